/*
 * Fills a horizontal strip of author cards for related search results. Each bind with authors
 * replaces the adapter's rows with a 10 dp leading spacer followed by one SearchAuthorItem per
 * author.
 */
package com.renrono.acg.video.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrono.acg.video.R;
import com.renrono.acg.video.adapter.FeedAdapter;
import com.renrono.acg.video.bean.Author;
import com.renrono.acg.video.item.NullItem;
import com.renrono.acg.video.item.SearchAuthorItem;
import com.renrono.acg.video.item.SearchRelatedAuthorItem;
import com.renrono.acg.video.util.DeviceUtils;

import java.util.List;

/**
 * 关联搜索： 横向 作者部分
 */
public class AuthorListViewHolder extends BaseViewHolder<SearchRelatedAuthorItem> {
    private LinearLayoutManager layoutManager;
    private RecyclerView authorRecycler;
    private FeedAdapter adapter3;

    public AuthorListViewHolder(final View itemView) {
        super(itemView);
        authorRecycler = itemView.findViewById(R.id.author_search_rv);

        layoutManager = new LinearLayoutManager(itemView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        authorRecycler.setLayoutManager(layoutManager);

        // This adapter receives imageRequester, and each SearchAuthorItem is also created with the
        // activity and imageRequester.
        adapter3 = new FeedAdapter(itemView.getContext(), imageRequester);
        authorRecycler.setAdapter(adapter3);
    }

    @Override
    public void bind(final SearchRelatedAuthorItem item) {
        List<Author> authors = item.getAuthors();
        // A null or empty author list changes nothing, so whatever rows the adapter held from an
        // earlier bind stay in place.
        if (authors != null && authors.size() != 0) {
            // Clearing first keeps rows from a previously bound item out of the strip.
            adapter3.clearItems();
            // 加左边白边
            adapter3.addItem(NullItem.ofColumn(DeviceUtils.dpToPx(itemView.getContext(), 10.0F)));
            for (Author author : authors) {
                adapter3.addItem(SearchAuthorItem.create(author, activity, imageRequester));
            }
        }
    }
}
