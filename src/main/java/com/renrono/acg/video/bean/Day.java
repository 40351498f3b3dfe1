/*
 * Plain holder of a checkin flag and a day number.
 */
package com.renrono.acg.video.bean;

public class Day {

    public int checkin;
    /**
     * Starts at -1, not Java's default 0, until something assigns it.
     */
    public int day = -1;
}
