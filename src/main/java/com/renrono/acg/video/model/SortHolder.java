/*
 * Wraps one int sort value in a public mutable field.
 */
package com.renrono.acg.video.model;

public class SortHolder {

    public int sort;

    public SortHolder(int sort) {
        this.sort = sort;
    }

}
