/*
 * Pairs an int position with a long time; the one-argument constructor leaves time at 0.
 */
package com.renrono.acg.video.model;

public class TimedPosition {

    public int position;
    public long time;

    public TimedPosition(int position, long time) {
        this.position = position;
        this.time = time;
    }

    public TimedPosition(int position) {
        this.position = position;
    }
}
