/*
 * Process-wide store of row heights, grouped by an int key and then by a string row key, that can
 * be summed per group. A later put for the same group and key replaces the earlier height, so
 * re-measuring a row does not add to the total.
 */
package com.renrono.acg.video.util;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Measured row heights of a graphic page, grouped by the hash of the activity showing them and
 * keyed by row, so a repeat measure of one row replaces its earlier value.
 */
public class GoldRecordCache {

    /**
     * Created lazily by getInstance, under the class lock, so concurrent first calls get one
     * instance.
     */
    private static GoldRecordCache instance;

    /**
     * Outer key is the group id and inner key is the row id. An inner map is created on the first
     * put for its group.
     */
    private final SparseArray<Map<String, Integer>> groups = new SparseArray<>();
    /** Height of the details panel below the rows. */
    private int count;

    public static synchronized GoldRecordCache getInstance() {
        if (instance == null) {
            instance = new GoldRecordCache();
        }
        return instance;
    }

    public void putCount(int group, String key, int height) {
        Map<String, Integer> rows = groups.get(group);
        if (rows == null) {
            rows = new HashMap<>();
            groups.put(group, rows);
        }
        // HashMap.put overwrites. For example, putCount(7, "a", 100) followed by putCount(7, "a",
        // 120) leaves sumGroup(7) at 120.
        rows.put(key, height);
    }

    public void setCount(int count) {
        this.count = count;
    }

    /** Total height of the rows recorded for the group; 0 when none is. */
    public int sumGroup(int group) {
        int sum = 0;
        Map<String, Integer> rows = groups.get(group);
        if (rows != null) {
            // Unboxes each stored height; putCount only ever stores non-null ints.
            for (int height : rows.values()) {
                sum += height;
            }
        }
        return sum;
    }
}
