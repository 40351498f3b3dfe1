/*
 * Carries one year in a public field that can be reassigned after construction.
 */
package com.renrono.acg.video.model;

/**
 * Wraps a single int year.
 */
public class YearHolder {

    public int year;

    public YearHolder(int year) {
        this.year = year;
    }

}
