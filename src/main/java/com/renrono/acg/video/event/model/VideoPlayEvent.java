/*
 * Holds one play report in public, assignable fields on top of BaseEventInfo's. Ids, rate,
 * duration and count are numbers, while complete and the page names are strings.
 */
package com.renrono.acg.video.event.model;

/**
 * One video play as the video_play event reports it.
 */
public class VideoPlayEvent extends BaseEventInfo {
    public int channelId;
    public long contentId;
    public String contentTitle;
    public long authorId;
    public int rate;
    public long duration;
    public int count;
    public String requestId;
    public String algoVersion;
    public String complete;
    public String sourcePage;
    public String pageName;
}
