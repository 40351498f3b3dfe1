package com.renrono.acg.video.model;

/**
 * Wraps a single long duration.
 */
public class DurationHolder {

    public long duration;

    public DurationHolder(long duration) {
        this.duration = duration;
    }

}
