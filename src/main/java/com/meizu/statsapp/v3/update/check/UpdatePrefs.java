/*
 * Keeps the time of the last update check and the last known update status in the shared settings
 * store, and uses both to decide whether a new check is due. A stored forced-update status, or a
 * check time of 0 or less, always makes a check due.
 */
package com.meizu.statsapp.v3.update.check;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.meizu.statsapp.v3.update.util.SettingsStore;

public class UpdatePrefs {
    private static final String KEY_CHECK_UPDATE_TIME = "check_update_time";
    public static final int STATUS_FORCE_UPDATE = 1;
    public static final int STATUS_OPTIONAL_UPDATE = 2;
    public static final int STATUS_NO_UPDATE = 3;
    private static final String KEY_CUR_NEED_UPDATE = "cur_need_update";

    /**
     * A check is not due only when the status is not forced, a positive time is stored, and no
     * more than interval ms have passed. For example, last 1000, now 5000 and interval 3000 give a
     * diff of 4000 > 3000, so the result is true. A negative interval is treated as 0.
     */
    public static boolean isCheckNeeded(Context context, long interval) {
        boolean checkNeeded = true;
        long lastCheckTime = getLastCheckTime(context);
        int curHasUpdate = getNeedUpdate(context);
        if (curHasUpdate != STATUS_FORCE_UPDATE && lastCheckTime > 0) {
            if (interval < 0) {
                interval = 0;
            }
            long now = System.currentTimeMillis();
            // The absolute value means a stored time in the future, as after a clock change, also
            // counts as elapsed time.
            long diff = Math.abs(now - lastCheckTime);
            checkNeeded = diff > interval ? true : false;
        }
        return checkNeeded;
    }

    public static long getLastCheckTime(Context context) {
        long result = 0;
        SharedPreferences prefences = SettingsStore.getPreferences(context);
        if (null != prefences) {
            result = prefences.getLong(KEY_CHECK_UPDATE_TIME, 0);
        }
        return result;
    }

    public static void saveCheckTime(Context context) {
        long now = System.currentTimeMillis();
        writeCheckTime(context, now);
    }

    private static void writeCheckTime(Context context, long time) {
        SharedPreferences prefences = SettingsStore.getPreferences(context);
        Editor editor = prefences.edit();
        editor.putLong(KEY_CHECK_UPDATE_TIME, time);
        editor.apply();
    }

    public static void clearCheckTime(Context context) {
        // Writing 0 rather than removing the key makes isCheckNeeded return true on its next call.
        writeCheckTime(context, 0);
    }

    private static int getNeedUpdate(Context context) {
        SharedPreferences preferences = SettingsStore.getPreferences(context);
        int status = 0;
        if (null != preferences) {
            status = preferences.getInt(KEY_CUR_NEED_UPDATE, 0);
        }
        return status;
    }

    public static void setNeedUpdate(Context context, int hasUpdate) {
        SharedPreferences prefences = SettingsStore.getPreferences(context);
        Editor editor = prefences.edit();
        editor.putInt(KEY_CUR_NEED_UPDATE, hasUpdate);
        editor.apply();
    }
}
