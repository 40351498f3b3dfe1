/*
 * Wraps one keyword behind a getter and setter; content stays null until set.
 */
package com.renrono.acg.video.bean;

/**
 * One past search keyword.
 */
public class SearchHistory {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
