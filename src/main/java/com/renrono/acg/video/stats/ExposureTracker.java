/*
 * Keeps one lazily created instance holding a list of ids, so callers can ask whether an id has
 * been seen: markSeen adds a new id and returns false, returns true for a repeat, and clear starts
 * the record over.
 */
package com.renrono.acg.video.stats;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExposureTracker {
    private static ExposureTracker instance;

    private List<Long> seenIds = new ArrayList<>();

    private ExposureTracker() {

    }

    public static ExposureTracker getInstance() {
        if (instance == null) {
            synchronized (StatsManager.class) {
                if (instance == null) {
                    instance = new ExposureTracker();
                }
            }
        }
        return instance;
    }

    public boolean markSeen(Long id) {
        if (seenIds.size() == 0) {
            seenIds.add(id);
            return false;
        }
        // A linear scan using equals, so marking 7L twice returns false and then true.
        for (Long seen : seenIds) {
            if (seen.equals(id)) {
                return true;
            }
        }

        seenIds.add(id);
        return false;
    }

    public void clear() {
        seenIds = new ArrayList<>();
    }
}
