/*
 * Keeps the content ids already exposed so that repeat exposures can be recognised. The singleton
 * is created lazily under a class lock. loadIds seeds it from strings, containsOrAdd both checks
 * and records an id, and reset discards both the ids and the instance.
 */
package com.renrono.acg.video.stats;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Process-wide record of content ids already exposed, backed by a list. Lookup is linear in the
 * number of ids seen, and nothing here synchronizes access to the list.
 */
public class SeenIdSet {

    private static SeenIdSet instance;
    private List<Long> seenIds = new ArrayList<>();

    private SeenIdSet() {
    }

    public static SeenIdSet getInstance() {
        if (instance == null) {
            synchronized (SeenIdSet.class) {
                if (instance == null) {
                    instance = new SeenIdSet();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true when e is already present, and adds it otherwise. A null e throws on the first
     * equals call once the list is non-empty.
     */
    public boolean containsOrAdd(Long e) {
        // An empty list needs no scan, so the id is recorded at once and reported as new.
        if (seenIds.size() == 0) {
            seenIds.add(e);
            return false;
        }

        // Every id is checked against e, so the cost grows with each new id.
        Iterator<Long> iterator = seenIds.iterator();
        while (iterator.hasNext()) {
            // Long.equals compares values, so two separate Long objects holding 5 count as the
            // same id.
            if (iterator.next().equals(e)) {
                return true;
            }
        }

        seenIds.add(e);
        return false;
    }

    /**
     * Ids are parsed in order. The first non-numeric entry stops the load, keeping ids added
     * before it and silently ignoring the rest. Duplicates are not filtered.
     */
    public void loadIds(String[] ids) {
        if (ids == null || ids.length == 0) return;

        try {
            for (String id : ids) {
                seenIds.add(Long.parseLong(id));
            }
        } catch (NumberFormatException e) {

        }
    }

    /**
     * Returns the live list, so callers' changes affect deduplication.
     */
    public List<Long> getSeenIds() {
        return seenIds;
    }

    /**
     * Clears the ids and drops the singleton, so the next getInstance builds a fresh empty set.
     */
    public void reset() {
        // A caller that kept this object afterwards works on a different list from the one the
        // next getInstance creates.
        seenIds = new ArrayList<>();
        instance = null;
    }

}
