/*
 * Field-only exposure record with page, module and source context. Its authorId is an int, while
 * the other records in this package hold authorId as a long.
 */
package com.renrono.acg.video.event.model;

/**
 * 曝光信息
 */
public class ExposureInfo extends BaseEventInfo {

    public long contentId;
    public String title;
    public int authorId;
    public String authorName;
    public int contentType;
    public int channelId;
    public long position;

    public String pageName;
    public String moduleName; // 页面模块
    public String source;
    public long duration;   // 停留时长
}
