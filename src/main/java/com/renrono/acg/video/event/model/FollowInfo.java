/*
 * Field-only follow record: content and author ids and names, an int type and status, plus page,
 * module, source and tag name.
 */
package com.renrono.acg.video.event.model;

/**
 * 关注信息
 */
public class FollowInfo extends BaseEventInfo {
    public long contentId;
    public String title;

    public long authorId;
    public String authorName;


    public int contentType;

    public int status;

    public String pageName;
    public String moduleName;
    public String source;

    public String tagName;
}
