/*
 * Carries a tag id and its focus value, both final and set once by the constructor.
 */
package com.renrono.acg.video.event;

/**
 * A tag was followed (focus 1) or unfollowed (focus 0).
 */
public class FocusChangedEvent {
    public final long tagId;
    public final int focus;

    public FocusChangedEvent(long tagId, int focus) {
        this.tagId = tagId;
        this.focus = focus;
    }
}
