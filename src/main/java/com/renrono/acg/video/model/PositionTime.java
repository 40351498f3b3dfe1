/*
 * Pairs an int position with a long time in public mutable fields.
 */
package com.renrono.acg.video.model;

public class PositionTime {

    public int position;
    public long time;

    public PositionTime(int position, long time) {
        this.position = position;
        this.time = time;
    }

}
