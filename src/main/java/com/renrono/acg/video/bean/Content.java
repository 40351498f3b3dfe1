/*
 * Holds a feed card's fields as received, with one sub-object for each kind of card (video,
 * subject, ad, authors). requestId and algoVersion are kept alongside the card's data.
 */
package com.renrono.acg.video.bean;

import java.util.List;

/**
 * Feed card read from the server; type picks the card layout (video, images, subject, ad, authors, tags).
 */
public class Content {

    public long contentId;
    public String title;
    public int type;
    public String desc;
    public Author author;
    public List<Image> imageList;
    public ContentVideo video;
    public List<Tag> tags;
    public int viewCount;
    public String requestId;
    public String algoVersion;
    public Subject subject;
    public Advertise ad;
    public List<Author> authors;
}
