/*
 * Wraps one int score in a public mutable field.
 */
package com.renrono.acg.video.model;

public class ScoreHolder {

    public int score;

    public ScoreHolder(int score) {
        this.score = score;
    }

}
