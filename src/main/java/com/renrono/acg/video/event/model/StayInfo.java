/*
 * Field-only stay record with the same fields as ExposureBatchInfo; position and duration are both
 * longs.
 */
package com.renrono.acg.video.event.model;

/**
 * 停留信息
 */
public class StayInfo extends BaseEventInfo {

    public String title;

    public String channelName;

    public int contentType;

    public String pageName;
    public String moduleName;
    public int status;

    public long position;

    public long duration;

}
