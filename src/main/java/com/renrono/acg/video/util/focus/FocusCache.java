/*
 * Holds follow state in memory for the whole app and broadcasts every change. It keeps a single
 * shared instance with a list of uid and focus entries plus a list of listeners. Reads fill in
 * missing entries with the caller's default. Writes update or add an entry, then call
 * onFocusChanged on every listener. resetAll clears the state and tells listeners to reset, while
 * release drops everything without notifying anyone.
 */
package com.renrono.acg.video.util.focus;

import java.util.ArrayList;
import java.util.List;

public class FocusCache {

    /**
     * A sentinel uid that resetAll sends so listeners apply the change to every author; listeners
     * compare against it.
     */
    public static final int ALL_UIDS = -2;

    private static FocusCache instance;

    /**
     * A plain list searched from the start, with at most one entry per uid, because both setFocus
     * and getFocus search before they add.
     */
    private List<FocusEntry> entries;
    private List<FocusListener> listeners;

    private FocusCache() {
        entries = new ArrayList<>();
        listeners = new ArrayList<>();
    }

    public static FocusCache getInstance() {
        if (instance == null) {
            synchronized (FocusCache.class) {
                if (instance == null) {
                    instance = new FocusCache();
                }
            }
        }
        return instance;
    }

    /**
     * Null is ignored and duplicates are not checked, so a listener added twice is notified twice.
     * The list is recreated if release has cleared it.
     */
    public void addListener(FocusListener l) {
        if (l != null) {
            if (listeners == null) {
                listeners = new ArrayList<>();
            }
            listeners.add(l);
        }
    }

    public void removeListener(FocusListener l) {
        if (l != null && listeners != null && listeners.size() != 0)
            listeners.remove(l);
    }

    public void removeListeners(List<FocusListener> tobeRemoved) {
        if (tobeRemoved == null || tobeRemoved.size() == 0)
            return;
        if (listeners == null || listeners.size() == 0)
            return;
        for (int i = 0; i < tobeRemoved.size(); i++) {
            listeners.remove(tobeRemoved.get(i));
        }
    }

    /**
     * Set focus for a user
     */
    public void setFocus(long uid, int focus) {
        // A write always notifies, even when the value is unchanged, and it notifies every
        // listener whatever the uid; the listeners filter for themselves.
        boolean found = false;
        if (entries == null) {
            entries = new ArrayList<>();
        }
        for (int i = 0; i < entries.size(); i++) {
            FocusEntry entry = entries.get(i);
            if (entry.uid == uid) {
                found = true;
                // update focus only
                entry.focus = focus;
                break;
            }
        }
        if (!found) {
            entries.add(new FocusEntry(uid, focus));
        }
        if (listeners != null && listeners.size() != 0) { // notify listeners of the focus change
            for (FocusListener l : listeners) {
                l.onFocusChanged(uid, focus);
            }
        }
    }

    /**
     * Get focus for a user
     *
     * @param uid the user id
     * @param defaultFocus defaultFocus if there is no entry found for the user
     */
    public int getFocus(long uid, int defaultFocus) {
        // A miss stores defaultFocus, so the first caller's default wins: getFocus(7, 1) on an
        // empty cache returns 1, and a later getFocus(7, 0) also returns 1.
        if (entries == null) {
            entries = new ArrayList<>();
        }
        for (int i = 0; i < entries.size(); i++) {
            FocusEntry entry = entries.get(i);
            if (entry.uid == uid) {
                return entry.focus;
            }
        }
        FocusEntry entry = new FocusEntry(uid, defaultFocus);
        entries.add(entry);
        return entry.focus;
    }

    /**
     * Get if the user has been followed or not.
     */
    public boolean isFocused(long uid) {
        // Unlike getFocus, this never adds an entry, and an unknown uid counts as not followed.
        if (entries == null || entries.size() == 0)
            return false;

        for (FocusEntry entry : entries) {
            if (entry.uid == uid && entry.focus == 1)
                return true; // return true if the user is being followed
        }
        return false;
    }

    /**
     * Clear entries. And it will notify all listeners to update.
     */
    public void resetAll() {
        // Sets entries to null; the next getFocus or setFocus creates a new list.
        if (entries != null) {
            entries.clear();
            entries = null;
        }
        if (listeners != null && listeners.size() != 0) { // notify listeners of the focus change
            for (FocusListener l : listeners) {
                l.onFocusChanged(ALL_UIDS, 0);
            }
        }
    }

    /**
     * Listeners get no callback here, and any buttons still bound keep showing what they showed
     * before.
     */
    public void release() {
        if (entries != null) {
            entries.clear();
            entries = null;
        }
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
    }
}
