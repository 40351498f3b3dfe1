/*
 * Pairs a Tag with an int position. It also declares state constants 0, 1 and 2, which no field
 * here holds.
 */
package com.renrono.acg.video.model;

import com.renrono.acg.video.bean.Tag;

public class TaggedPosition {

    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_FINISHED = 2;

    public Tag tag;
    public int position;

    public TaggedPosition(Tag tag, int position) {
        this.tag = tag;
        this.position = position;
    }
}
