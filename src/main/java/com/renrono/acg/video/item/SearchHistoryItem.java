/*
 * Row model holding one SearchHistory entry for the history layout. Every key is 0, so two history
 * rows holding different entries still compare equal under ListItem.equals.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.SearchHistory;

public class SearchHistoryItem extends ListItem {

    private SearchHistory history;

    private SearchHistoryItem(SearchHistory history) {
        this.history = history;
    }

    public static SearchHistoryItem create(SearchHistory history) {
        return new SearchHistoryItem(history);
    }

    public SearchHistory getHistory() {
        return history;
    }

    @Override
    public long getItemId() {
        return 0;
    }

    @Override
    public long getItemKey() {
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.vh_search_history;
    }
}
