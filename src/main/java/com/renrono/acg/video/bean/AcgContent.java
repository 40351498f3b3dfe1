/*
 * Holds one content card's fields as received; cover pickers try video first, then imageList.
 * getAuthor returns the author field as it is, possibly null.
 */
package com.renrono.acg.video.bean;

import java.util.List;

/**
 * A content card of the tag, author, album, rank and like lists.
 */
public class AcgContent {

    public long contentId;
    public String title;
    public int type;
    public String desc;
    public Author author;
    public ContentVideo video;
    public List<Image> imageList;
    public int viewCount;
    public int likeCount;
    public String algorithm;
    public long navId;

    public Author getAuthor() {
        return author;
    }
}
