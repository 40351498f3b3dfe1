/*
 * Makes the whole row a button that posts a SearchHistoryState of type TYPE_RECENT with no history
 * entry set, leaving the handling to whichever RxBus subscriber receives it.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;

import com.renrono.acg.video.item.SearchDeleteHistoryItem;
import com.renrono.acg.video.model.SearchHistoryState;
import com.renrono.acg.video.net.RxBus;

/**
 * 搜索历史删除
 */
public class SearchMoreViewHolder extends BaseViewHolder<SearchDeleteHistoryItem> {
    private View rootView;

    public SearchMoreViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
    }

    @Override
    public void bind(SearchDeleteHistoryItem item) {
        // The listener does not read the item, so it behaves the same for every bound item.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchHistoryState state = new SearchHistoryState();
                state.setType(SearchHistoryState.TYPE_RECENT);
                RxBus.getInstance().post(state);
            }
        });
    }
}
