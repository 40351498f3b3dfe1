/*
 * Binds the search history header row without changing anything, so the inflated layout is shown
 * as it is and the item's data is ignored.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;

import com.renrono.acg.video.item.SearchHistoryHeaderItem;

public class EmptyViewHolder2 extends BaseViewHolder<SearchHistoryHeaderItem> {
    private View rootView;
    public EmptyViewHolder2(View itemView) {
        super(itemView);

        rootView = itemView;
    }

    @Override
    public void bind(SearchHistoryHeaderItem item) {

    }
}
