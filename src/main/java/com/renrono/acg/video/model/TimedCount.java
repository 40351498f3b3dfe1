/*
 * Pairs a long timestamp with an int count in public mutable fields.
 */
package com.renrono.acg.video.model;

public class TimedCount {

    public long timestamp;
    public int count;

    public TimedCount(long timestamp, int count) {
        this.timestamp = timestamp;
        this.count = count;
    }

}
