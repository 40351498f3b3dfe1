/*
 * Field-only record of a content click: content and author ids and names, an int type, the channel
 * name, and page, module and source context.
 */
package com.renrono.acg.video.event.model;

/**
 * 内容点击信息
 */
public class ContentClickInfo extends BaseEventInfo {
    public long contentId;
    public String title;

    public long authorId;
    public String authorName;

    public int contentType;

    public String channelName;

    public String pageName;
    public String moduleName;
    public String source;
}
