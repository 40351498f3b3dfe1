/*
 * Two plain fields from the feed JSON; nothing is derived here.
 */
package com.renrono.acg.video.bean;

/**
 * Subject card of a feed item: a cover image and the url it opens.
 */
public class Subject {

    public String imageUrl;
    public String actionValue;
}
