/*
 * Keeps a static list of live BaseActivity instances so their number can be capped and all of them
 * finished at once. Entries leave the list only through remove.
 */
package com.renrono.acg.video.router;

import com.renrono.acg.video.activity.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ActivityStack {

    private static List<BaseActivity> activities;

    public static void push(BaseActivity activity) {
        if (activities == null) {
            activities = new ArrayList<>();
        }
        // When six or more are held, the entry at index 1 is finished and dropped before the new
        // one is added. The count therefore stays at six, and index 0 is never evicted here.
        if (activities.size() > 5) {
            activities.get(1).finish();
            activities.remove(1);
        }
        activities.add(activity);
    }

    public static void remove(BaseActivity activity) {
        if (activities == null) return;
        if (activities.size() == 0) return;
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    public static void finishAll() {
        if (activities != null && activities.size() > 0) {
            // Iterates over a copy, so a remove call made while finishing cannot disturb the loop.
            for (BaseActivity activity : new LinkedList<>(activities)) {
                activity.finish();
            }
        }
    }

}
