/*
 * Field-only record of title, channel, type, page, module, status, position and duration; its
 * fields match StayInfo by name and by type.
 */
package com.renrono.acg.video.event.model;

public class ExposureBatchInfo extends BaseEventInfo {

    public String title;

    public String channelName;

    public int contentType;

    public String pageName;
    public String moduleName;
    public int status;

    public long position;

    public long duration;

}
