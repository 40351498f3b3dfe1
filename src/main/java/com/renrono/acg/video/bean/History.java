/*
 * Two plain fields as stored or sent; nothing is derived here.
 */
package com.renrono.acg.video.bean;

/**
 * One read-history row: the content id and the time it was read, in milliseconds.
 */
public class History {

    public long contentId;
    public long time;
}
