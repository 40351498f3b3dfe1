/*
 * Fills a horizontal strip of tag cards for related search results. Each bind with a non-empty tag
 * list clears the adapter, adds a 10 dp leading spacer, then adds one SearchSubTagItem per tag.
 */
package com.renrono.acg.video.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrono.acg.video.R;
import com.renrono.acg.video.adapter.FeedAdapter;
import com.renrono.acg.video.bean.Tag;
import com.renrono.acg.video.item.NullItem;
import com.renrono.acg.video.item.SearchRelatedTagsItem;
import com.renrono.acg.video.item.SearchSubTagItem;
import com.renrono.acg.video.util.DeviceUtils;

import java.util.List;

/**
 * 关联搜索： 横向 标签部分
 */
public class TagListViewHolder extends BaseViewHolder<SearchRelatedTagsItem> {
    private LinearLayoutManager layoutManager;
    private RecyclerView tagRecycler;
    private FeedAdapter adapter2;

    public TagListViewHolder(final View itemView) {
        super(itemView);

        tagRecycler = itemView.findViewById(R.id.tag_search_rv);

        layoutManager = new LinearLayoutManager(itemView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL); //横向
        tagRecycler.setLayoutManager(layoutManager);

        //tag横向recyclerView
        adapter2 = new FeedAdapter(itemView.getContext());
        tagRecycler.setAdapter(adapter2);
        adapter2.clearItems();

    }

    @Override
    public void bind(SearchRelatedTagsItem item) {
        List<Tag> tags = item.getTags();
        // A null or empty list leaves the rows from the previous bind in place.
        if (tags != null && tags.size() != 0) {
            adapter2.clearItems();
            //第1项 左边留白
            adapter2.addItem(NullItem.ofColumn(DeviceUtils.dpToPx(itemView.getContext(), 10.0F)));
            for (int j = 0; j < tags.size(); j++) {
                // The loop index j is handed to each item along with the tag, counting from 0 for
                // the first tag; the spacer row is not counted.
                adapter2.addItem(SearchSubTagItem.create(tags.get(j), j, activity, imageRequester));
            }

        }
    }
}
