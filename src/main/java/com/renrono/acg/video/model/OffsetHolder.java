package com.renrono.acg.video.model;

/**
 * Wraps a single long offset.
 */
public class OffsetHolder {

    public long offset;

    public OffsetHolder(long offset) {
        this.offset = offset;
    }
}
