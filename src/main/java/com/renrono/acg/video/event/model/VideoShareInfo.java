/*
 * Field-only share record with the same fields as PlaylistInfo except status.
 */
package com.renrono.acg.video.event.model;

/**
 * 分享信息
 */
public class VideoShareInfo extends BaseEventInfo {
    public long contentId;
    public String title;

    public long authorId;
    public String authorName;

    public int contentType;

    public String channelName;

    public String pageName;
    public String moduleName;
}
