/*
 * Wraps one String url in a public mutable field.
 */
package com.renrono.acg.video.model;

public class UrlHolder {

    public String url;

    public UrlHolder(String url) {
        this.url = url;
    }

}
