/*
 * Holds one refresh report in public, assignable fields on top of those BaseEventInfo declares;
 * every field but channelId is a string, so the content id list travels as a single string.
 */
package com.renrono.acg.video.event.model;

/**
 * One refresh of a channel's content list as the content_refresh event reports it.
 */
public class ContentRefreshEvent extends BaseEventInfo {
    public int channelId;
    public String channelName;
    public String refreshId;
    public String contentIdList;
    public String requestId;
    public String algoVersion;
    public String refreshType;
    public String pageName;
}
