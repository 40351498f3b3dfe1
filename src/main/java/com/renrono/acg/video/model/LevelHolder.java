/*
 * Wraps one int level in a public mutable field.
 */
package com.renrono.acg.video.model;

public class LevelHolder {

    public int level;

    public LevelHolder(int level) {
        this.level = level;
    }

}
