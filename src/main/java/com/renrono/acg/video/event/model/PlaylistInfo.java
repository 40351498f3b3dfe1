/*
 * Field-only record of a playlist item: content and author ids and names, type, status, channel,
 * page and module.
 */
package com.renrono.acg.video.event.model;

/**
 * 播单中的内容信息
 */
public class PlaylistInfo extends BaseEventInfo {

    public long contentId;
    public String title;

    public long authorId;
    public String authorName;

    public int contentType;

    public int status;

    public String channelName;

    public String pageName;
    public String moduleName;
}
