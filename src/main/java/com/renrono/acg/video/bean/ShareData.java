package com.renrono.acg.video.bean;

/**
 * Plain holder for a content id, a cover and a share string.
 */
public class ShareData {

    public long contentId;
    public String cover;
    public String share;
}
