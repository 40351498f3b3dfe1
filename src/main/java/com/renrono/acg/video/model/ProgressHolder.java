/*
 * Wraps one int progress value in a public mutable field.
 */
package com.renrono.acg.video.model;

public class ProgressHolder {

    public int progress;

    public ProgressHolder(int progress) {
        this.progress = progress;
    }
}
