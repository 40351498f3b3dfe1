/*
 * A mutable uid-to-focus pair; a focus of 1 means the user is followed.
 */
package com.renrono.acg.video.util.focus;

class FocusEntry {

    public long uid;
    public int focus = 0;

    public FocusEntry(long uid, int focus) {
        this.uid = uid;
        this.focus = focus;
    }
}
