/*
 * Keeps one ContentRecommend per contentId in a process-wide map. A later put with the same id
 * replaces the earlier entry, while update only refreshes ids already present.
 */
package com.renrono.acg.video.video;

import com.renrono.acg.video.bean.ContentRecommend;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The contents the video list shows, by content id, so a holder's content can be found again
 * with its latest state (likes, danmaku).
 */
public class ContentCache {

    private static final ContentCache INSTANCE = new ContentCache();

    private final Map<Long, ContentRecommend> contents = new HashMap<>();

    public static ContentCache getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null for an id that was never put.
     */
    public ContentRecommend getContent(long contentId) {
        return contents.get(contentId);
    }

    public void put(ContentRecommend content) {
        contents.put(content.contentId, content);
    }

    /**
     * Within one list, a later entry with a repeated contentId wins.
     */
    public void putAll(List<ContentRecommend> list) {
        for (ContentRecommend content : list) {
            put(content);
        }
    }

    /** Replaces the cached copy; a content not cached stays out. */
    public void update(ContentRecommend content) {
        if (contents.containsKey(content.contentId)) {
            put(content);
        }
    }
}
