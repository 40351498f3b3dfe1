package com.renrono.acg.video.event.model;

/**
 * 内容曝光信息
 */
public class ContentExposureInfo extends BaseEventInfo {

    public long contentId;
    public String title;

    public int authorId;
    public String authorName;

    public int contentType;

    public String channelName;
    /**
     * Not sent by reportContentExposureInfo, which reports only channelName.
     */
    public int channelId;

    public long position;

    public String videoUrl;
    public String coverUrl;
    /**
     * Required: reportContentExposureInfo sends nothing when this is null or empty.
     */
    public String pageName;
}
