/*
 * Field-only record of a search history entry: content and author ids and names, the page name and
 * the list position.
 */
package com.renrono.acg.video.event.model;

/**
 * 搜索历史记录
 */
public class SearchHistoryInfo extends BaseEventInfo {

    public long contentId;
    public String title;
    public long authorId;
    public String authorName;
    public String pageName;
    public int position;
}
