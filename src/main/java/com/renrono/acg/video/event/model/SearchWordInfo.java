/*
 * Keyword and source page of a search; the field names match the two keys that
 * EventReporter.reportSearch sends.
 */
package com.renrono.acg.video.event.model;

/**
 * 搜索词信息
 */
public class SearchWordInfo extends BaseEventInfo {
    public String keyword;
    public String sourcePage;
}
