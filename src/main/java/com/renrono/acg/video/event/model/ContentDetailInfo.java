/*
 * Field-only content detail record. Unlike the click record, its contentType is a String, and it
 * holds no content or author ids.
 */
package com.renrono.acg.video.event.model;

/**
 * 上报内容详情
 */
public class ContentDetailInfo extends BaseEventInfo {
    public String title;
    public String authorName;
    public String contentType;
    public String channelName;

    public String pageName;
    public String moduleName;
    public String tagName;
}
