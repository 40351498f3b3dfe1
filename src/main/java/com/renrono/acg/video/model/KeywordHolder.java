/*
 * Wraps one String keyword in a public mutable field.
 */
package com.renrono.acg.video.model;

public class KeywordHolder {

    public String keyword;

    public KeywordHolder(String keyword) {
        this.keyword = keyword;
    }

}
