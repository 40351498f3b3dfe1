/*
 * Field-only tag record: content id and title, author id and name, and an int type.
 */
package com.renrono.acg.video.event.model;

/**
 * 标签信息
 */
public class TagInfo extends BaseEventInfo {

    public long contentId;
    public String title;

    public long authorId;
    public String authorName;

    public int contentType;
}
