package com.renrono.acg.video.model;

/**
 * Wraps a single int width.
 */
public class WidthHolder {

    public int width;

    public WidthHolder(int width) {
        this.width = width;
    }

}
