package com.renrono.acg.video.model;

/**
 * A year picked in the birthday dialog's year list.
 */
public class YearSelectedEvent {

    public int year;

    public YearSelectedEvent(int year) {
        this.year = year;
    }

}
