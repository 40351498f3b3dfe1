/*
 * Field-only refresh record: content id and title, duration, page and source.
 */
package com.renrono.acg.video.event.model;

/**
 * 刷新类型信息
 */
public class RefreshInfo extends BaseEventInfo {
    public long contentId;
    public String title;

    public long duration;
    public String pageName;
    public String source;
}
