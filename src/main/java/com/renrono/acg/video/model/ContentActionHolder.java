/*
 * Carries one action string in a public field that callers may reassign.
 */
package com.renrono.acg.video.model;

/**
 * Wraps a single String content detail page action.
 */
public class ContentActionHolder {

    public String action;

    public ContentActionHolder(String action) {
        this.action = action;
    }

}
