/*
 * One eager instance holds a HashSet of ids that are never removed. isDuplicate is synchronized,
 * so two threads reporting the same id at once get one false and one true.
 */
package com.renrono.acg.video.stats;

import java.util.HashSet;
import java.util.Set;

/**
 * Content ids whose play error was already reported, so each content's error is reported once per
 * process.
 */
public class VideoErrorIdSet {
    private static final VideoErrorIdSet instance = new VideoErrorIdSet();
    private final Set<Long> reported = new HashSet<>();

    public static VideoErrorIdSet getInstance() {
        return instance;
    }

    /**
     * True when the id was seen before; otherwise records it and returns false.
     */
    public synchronized boolean isDuplicate(long contentId) {
        // Set.add returns false when the id is already present: the first call for 42 adds it and
        // returns false, and the second returns true.
        return !reported.add(contentId);
    }
}
