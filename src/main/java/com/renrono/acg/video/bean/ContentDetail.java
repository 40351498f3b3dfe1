/*
 * Holds one content item's detail as received, including the like and selfLike values and the list
 * of users. Nothing is computed here.
 */
package com.renrono.acg.video.bean;

import java.util.List;

/**
 * Full detail of one content item, with its like state and the users who liked it.
 */
public class ContentDetail {

    public long contentId;
    public String title;
    public int type;
    public String desc;
    public Author author;
    public ContentVideo video;
    public List<Tag> tags;
    public int viewCount;
    public int like;
    public int selfLike;
    public long createTime;
    public List<UserDetail> user;
    public String requestId;
    public String algoVersion;
}
