/*
 * Binds a titled horizontal row of tag cards using one nested RecyclerView, whose FeedAdapter and
 * horizontal LinearLayoutManager are created once per holder. Each bind that has tags clears the
 * adapter, refills it with a leading spacer and one card per tag, and then reports a tag-card
 * exposure.
 */
package com.renrono.acg.video.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.adapter.FeedAdapter;
import com.renrono.acg.video.bean.Tag;
import com.renrono.acg.video.item.ContentItem;
import com.renrono.acg.video.item.NullItem;
import com.renrono.acg.video.item.TagCardItem;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.util.DeviceUtils;

import java.util.List;

public class TagListHolder extends BaseViewHolder<ContentItem> {
    private RecyclerView tagList;
    private TextView titleView;
    private LinearLayoutManager layoutManager;
    private FeedAdapter tagAdapter;

    public TagListHolder(View itemView) {
        super(itemView);
        tagList = (RecyclerView) itemView.findViewById(R.id.content_tags_rv);
        titleView = (TextView) itemView.findViewById(R.id.title_tv);
        layoutManager = new LinearLayoutManager(itemView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagList.setLayoutManager(layoutManager);
        tagAdapter = new FeedAdapter(itemView.getContext());
        tagList.setAdapter(tagAdapter);
        tagAdapter.clearItems();
    }

    @Override
    public void bind(ContentItem data) {
        if (data != null) {
            List<Tag> tagDatas = data.getContent().tags;
            // With null data or a null or empty tag list, bind changes nothing, so the title and
            // cards from an earlier bind stay in place.
            if (tagDatas != null && tagDatas.size() != 0) {
                titleView.setText(data.getContent().title);
                tagAdapter.clearItems();
                // leading spacer before the first tag card
                tagAdapter.addItem(NullItem.ofColumn(DeviceUtils.dpToPx(itemView.getContext(), 10.0F)));
                for (int i = 0; i < tagDatas.size(); i++) {
                    // The index i passed to each card counts tags from zero, while in the adapter
                    // tag i sits at position i + 1, after the spacer.
                    tagAdapter.addItem(TagCardItem.create(data.getContent().contentId, tagDatas.get(i), i, activity, imageRequester));
                }
                Analytics.reportCardExposure(data.getContent().contentId, "tag");
            }
        }
    }
}
