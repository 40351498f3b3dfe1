/*
 * Wraps one int count in a public mutable field.
 */
package com.renrono.acg.video.model;

public class CountHolder {

    public int count;

    public CountHolder(int count) {
        this.count = count;
    }

}
