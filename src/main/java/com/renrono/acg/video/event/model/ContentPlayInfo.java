/*
 * Field-only play record in which contentType is a long, not an int.
 */
package com.renrono.acg.video.event.model;

/**
 * 内容播放信息
 */
public class ContentPlayInfo extends BaseEventInfo {

    public long contentId;
    public String title;
    public long contentType;
    public String authorName;
}
