/*
 * Holds three String values, a title, a subtitle and a url, set together in the constructor. Each
 * can be read and replaced through its own getter and setter, with no checks on any of them.
 */
package com.renrono.acg.video.model;

public class ThreeFieldRecord {

    private String title, subtitle, url;

    public ThreeFieldRecord(String title, String subtitle, String url) {
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
