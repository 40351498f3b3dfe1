/*
 * Field-only record of a video play: content, author, type, channel, duration, video and cover
 * urls, page, an int status, and start and end times.
 */
package com.renrono.acg.video.event.model;

/**
 * 视频播放详情
 */
public class VideoDetailInfo extends BaseEventInfo {
    public long contentId;
    public String title;

    public String authorName;

    public int contentType;

    public int channelId;

    public long duration;

    public String url;
    public String coverUrl;
    public String pageName;
    public int status; // 状态

    public long startTime;
    public long endTime;
}
