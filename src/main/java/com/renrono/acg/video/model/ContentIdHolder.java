/*
 * Carries one content id in a public field that can be reassigned after construction.
 */
package com.renrono.acg.video.model;

/**
 * Wraps a single long content id.
 */
public class ContentIdHolder {

    public long contentId;

    public ContentIdHolder(long contentId) {
        this.contentId = contentId;
    }
}
