/*
 * Keeps one image url: getUrl returns the constructor's value until setUrl replaces it.
 */
package com.renrono.acg.video.model;

/**
 * Mutable holder for a single String image url.
 */
public class ImageUrlHolder {

    private String url;

    public ImageUrlHolder(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
