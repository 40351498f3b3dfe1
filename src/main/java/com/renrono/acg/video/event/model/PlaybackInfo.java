/*
 * Field-only playback record: quality, start and end times, duration, position, video url, network
 * type and title.
 */
package com.renrono.acg.video.event.model;

/**
 * 播放信息
 */
public class PlaybackInfo extends BaseEventInfo {
    public int quality;
    public long startTime;
    public long endTime;
    public long duration;
    public long position;
    public String url;
    public String netType; // 播放视频的网络
    public String title;
}
