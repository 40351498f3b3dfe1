/*
 * Field-only analysis record with the same field names and types as ContentClickInfo: ids, author,
 * type, channel, page, module and source.
 */
package com.renrono.acg.video.event.model;

/**
 * 内容的分析信息
 */
public class ContentStatsInfo extends BaseEventInfo {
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
