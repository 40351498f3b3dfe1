/*
 * Pairs a SearchHistory with an int type, each read and replaced through a getter and setter.
 */
package com.renrono.acg.video.model;

import com.renrono.acg.video.bean.SearchHistory;

/**
 * 搜索历史状态信息封装
 */
public class SearchHistoryState {

    /**
     * These TYPE_ constants are static but not final, so any code can reassign them. A new
     * instance's type is 0, which equals TYPE_RECENT.
     */
    public static int TYPE_RECENT = 0;
    public static int TYPE_SUGGEST = 1;
    public static int TYPE_CLEAR = 2;

    private int type;
    private SearchHistory history;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SearchHistory getHistory() {
        return history;
    }

    public void setHistory(SearchHistory history) {
        this.history = history;
    }
}
