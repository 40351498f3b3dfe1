/*
 * Plain mutable record of a channel's id, name and sort order.
 */
package com.renrono.acg.video.event.model;

/**
 * 频道信息
 */
public class ChannelInfo extends BaseEventInfo {
    public int channelId;
    public String channelName;
    public int sortOrder;
}
