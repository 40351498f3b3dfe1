/*
 * Wraps one int index in a public mutable field.
 */
package com.renrono.acg.video.model;

public class IndexHolder {

    public int index;

    public IndexHolder(int index) {
        this.index = index;
    }

}
