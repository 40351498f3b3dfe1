/*
 * Record of a content id, title and url, plus the inherited timestamp.
 */
package com.renrono.acg.video.event.model.range;

import com.renrono.acg.video.event.model.BaseEventInfo;

public class DetailedEventInfo extends BaseEventInfo {
    public long contentId;
    public String title;
    public String url;
}
