/*
 * Pairs an author uid with the follow state; both fields are final and set by the constructor.
 */
package com.renrono.acg.video.event;

/**
 * An author was followed (state 1) or unfollowed (state 0).
 */
public class FollowEvent {
    public final long uid;
    public final int state;

    public FollowEvent(long uid, int state) {
        this.uid = uid;
        this.state = state;
    }
}
