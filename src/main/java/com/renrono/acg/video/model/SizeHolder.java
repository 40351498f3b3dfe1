/*
 * Wraps one int size in a public mutable field.
 */
package com.renrono.acg.video.model;

public class SizeHolder  {

    public int size;

    public SizeHolder(int size) {
        this.size = size;
    }

}
