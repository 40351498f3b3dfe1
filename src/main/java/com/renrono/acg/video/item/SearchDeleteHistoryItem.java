/*
 * Stateless row model that selects the delete-history layout; any two instances are equal under
 * ListItem.equals.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;

public class SearchDeleteHistoryItem extends ListItem {

    public static SearchDeleteHistoryItem create() {
        return new SearchDeleteHistoryItem();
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
        return R.layout.vh_search_delete_history;
    }
}
