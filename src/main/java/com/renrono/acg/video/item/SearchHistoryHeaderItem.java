/*
 * Stateless row model that selects the search history header layout; any two instances are equal
 * under ListItem.equals.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;

public class SearchHistoryHeaderItem extends ListItem {

    public static SearchHistoryHeaderItem create() {
        return new SearchHistoryHeaderItem();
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
        return R.layout.vh_search_history_header;
    }
}
