/*
 * Shows one search history entry. Tapping the row posts a KeyValuePair with the entry's content
 * and the source "history_search" on the RxBus. Tapping the delete icon posts a SearchHistoryState
 * carrying that entry with type TYPE_SUGGEST. The subscribers decide what to do with either event.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.SearchHistory;
import com.renrono.acg.video.item.SearchHistoryItem;
import com.renrono.acg.video.model.KeyValuePair;
import com.renrono.acg.video.model.SearchHistoryState;
import com.renrono.acg.video.net.RxBus;

/**
 * 搜索历史列表
 */
public class SearchHistoryViewHolder extends BaseViewHolder<SearchHistoryItem> {
    private TextView contentTv;
    private ImageView deleteIv;
    private View rootView;

    public SearchHistoryViewHolder(View itemView) {
        super(itemView);

        contentTv = itemView.findViewById(R.id.content_tv);
        deleteIv = itemView.findViewById(R.id.delete_iv);
        rootView = itemView;
    }

    @Override
    public void bind(final SearchHistoryItem item) {
        final SearchHistory history = item.getHistory();
        // With a null history nothing is set, so a recycled holder keeps the previous text and
        // listeners.
        if (history != null) {
            contentTv.setText(history.getContent());
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转页面进行搜索
                    RxBus.getInstance().post(new KeyValuePair(history.getContent(), "history_search"));
                }
            });

            deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state names the single entry to act on, unlike SearchMoreViewHolder,
                    // which posts TYPE_RECENT with no entry.
                    SearchHistoryState state = new SearchHistoryState();
                    state.setHistory(history);
                    state.setType(SearchHistoryState.TYPE_SUGGEST);
                    RxBus.getInstance().post(state);
                }
            });

        }
    }
}
