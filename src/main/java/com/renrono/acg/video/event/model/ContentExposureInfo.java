/*
 * Field-only exposure record for one item. EventReporter.reportContentExposureInfo drops the event
 * when the record is null or its pageName is null or empty, and otherwise sends only authorName,
 * title, contentType, channelName and pageName.
 */
package com.renrono.acg.video.event.model;

/**
 * 内容曝光信息
 */
public class ContentExposureInfo extends BaseEventInfo {

    public long contentId;
    public String title;

    public int channelId;
    public String authorName;

    public int contentType;

    public String channelName;
    /**
     * Not sent by reportContentExposureInfo.
     */
    public int position;

    public long authorId;

    public String algoVersion;
    public String requestId;
    public String pageName;
}
