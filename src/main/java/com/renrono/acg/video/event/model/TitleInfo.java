/*
 * Minimal record that adds only a title to the inherited timestamp.
 */
package com.renrono.acg.video.event.model;

/**
 * 标题信息
 */
public class TitleInfo extends BaseEventInfo {
    public String title;
}
