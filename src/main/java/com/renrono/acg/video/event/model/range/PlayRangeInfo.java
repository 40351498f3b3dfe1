/*
 * Start and end time pair of a play range, plus the inherited timestamp.
 */
package com.renrono.acg.video.event.model.range;

import com.renrono.acg.video.event.model.BaseEventInfo;

public class PlayRangeInfo extends BaseEventInfo {
    public long startTime;
    public long endTime;
}
