/*
 * Plain fields filled from the feed JSON; nothing is derived here.
 */
package com.renrono.acg.video.bean;

/**
 * Ad card of a feed item: a cover image, a page url and a download url.
 */
public class Advertise {

    public String imageUrl;
    public String adUrl;
    public String downloadUrl;
}
