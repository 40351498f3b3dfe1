/*
 * Wraps one String label in a public mutable field.
 */
package com.renrono.acg.video.model;

public class LabelHolder {

    public String label;

    public LabelHolder(String label) {
        this.label = label;
    }

}
