/*
 * Wraps one String text in a public mutable field.
 */
package com.renrono.acg.video.model;

public class TextHolder {

    public String text;

    public TextHolder(String text) {
        this.text = text;
    }

}
