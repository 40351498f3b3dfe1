/*
 * Minimum and maximum bounds of a reported range, plus the inherited timestamp.
 */
package com.renrono.acg.video.event.model.range;

import com.renrono.acg.video.event.model.BaseEventInfo;

/**
 * 上报范围信息
 */
public class SpanInfo extends BaseEventInfo {
    public long minValue;
    public long maxValue;
}
