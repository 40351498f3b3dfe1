/*
 * Three public, reassignable fields, set in constructor order: content id, like state and source.
 */
package com.renrono.acg.video.model;

/**
 * Bus event for a content like sent from a like panel: the content, its new like state and where
 * the like was made.
 */
public class LikeEvent {

    public long contentId;
    public int selfLike;
    public String source;

    public LikeEvent(long contentId, int selfLike, String source) {
        this.contentId = contentId;
        this.selfLike = selfLike;
        this.source = source;
    }
}
