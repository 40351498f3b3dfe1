/*
 * Holds one String title, set in the constructor and later read or replaced through its getter and
 * setter.
 */
package com.renrono.acg.video.model;

public class TitleHolder {

    private String title;

    public TitleHolder(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
