/*
 * Holds two process-wide tab lists in static fields.
 */
package com.renrono.acg.video.util;

import com.renrono.acg.video.bean.Tab;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel tabs shown on the home and the ones the user can add; CacheWriter stores the shown
 * ones.
 */
public class TabManager {

    private static List<Tab> visibleTabs = new ArrayList<>();
    private static List<Tab> allTabs = new ArrayList<>();

    public static List<Tab> getVisibleTabs() {
        // Returns the live list, not a copy, so changes by the caller are seen by every later
        // reader.
        return visibleTabs;
    }

    public static void setVisibleTabs(List<Tab> tabs) {
        // Replaces the reference; anyone still holding the previous list will not see the new one.
        visibleTabs = tabs;
    }

    public static List<Tab> getAllTabs() {
        return allTabs;
    }

    public static void setAllTabs(List<Tab> tabs) {
        allTabs = tabs;
    }
}
