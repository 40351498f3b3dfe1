/*
 * A plain mutable holder whose fields are null and 0 until set.
 */
package com.renrono.acg.video.video;

/**
 * The video a player shows: its URL, cover image and file size in bytes.
 */
public class VideoSource {

    public String url;
    public String coverUrl;
    public long fileSize;
}
