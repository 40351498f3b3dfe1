/*
 * Shows a titled, horizontal strip of recommended authors taken from a content item. A nested
 * FeedAdapter, created once per holder, is emptied and refilled on every bind: first a 10dp spacer
 * column, then one AuthorCardItem per author. An exposure is reported after the strip is filled.
 */
package com.renrono.acg.video.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.adapter.FeedAdapter;
import com.renrono.acg.video.bean.Author;
import com.renrono.acg.video.item.AuthorCardItem;
import com.renrono.acg.video.item.ContentItem;
import com.renrono.acg.video.item.NullItem;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.util.DeviceUtils;

import java.util.List;

//单独用于处理content中批量推荐的作者的view
public class AuthorsViewHolder extends BaseViewHolder<ContentItem> {
    private TextView titleView;
    private RecyclerView authorsView;
    private LinearLayoutManager layoutManager;
    private FeedAdapter adapter4;

    public AuthorsViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.title_tv);
        authorsView = (RecyclerView) itemView.findViewById(R.id.content_authors_rv);
        layoutManager = new LinearLayoutManager(itemView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        authorsView.setLayoutManager(layoutManager);
        // The nested adapter receives the imageRequester value that the field holds at
        // construction time, not any value set later through setImageRequester.
        adapter4 = new FeedAdapter(itemView.getContext(), imageRequester);
        authorsView.setAdapter(adapter4);
    }

    @Override
    public void bind(ContentItem item) {
        if (item == null) {
            return;
        }
        List<Author> authors = item.getContent().authors;
        // A missing or empty author list returns before the title, the strip or the exposure
        // report are touched.
        if (authors == null || authors.size() == 0) {
            return;
        }
        titleView.setText(item.getContent().title);
        adapter4.clearItems();
        // The leading spacer insets the first author card by 10dp from the edge of the strip.
        adapter4.addItem(NullItem.ofColumn(DeviceUtils.dpToPx(itemView.getContext(), 10)));

        for (Author author : authors) {
            // Each card carries the parent contentId, so a card can be traced back to the content
            // it was recommended in.
            adapter4.addItem(AuthorCardItem.create(item.getContent().contentId, author,activity, imageRequester));
        }

        // 数据汇报
        Analytics.reportCardExposure(item.getContent().contentId, "author");
    }
}
