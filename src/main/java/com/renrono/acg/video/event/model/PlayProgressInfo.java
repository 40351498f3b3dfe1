/*
 * Field-only record of a play's start time, length and current position.
 */
package com.renrono.acg.video.event.model;

/**
 * 播放进度信息
 */
public class PlayProgressInfo extends BaseEventInfo {
    public long startTime; // 播放起始时间
    public long duration;  // 播放时长
    public long playPosition; // 播放时点
}
