/*
 * Lays out hot search keywords as tag views inside a FlexboxLayout. addHotTags reuses existing
 * child views by index and inflates new ones only when the list is longer than before. It hides
 * leftover children when the list is shorter. A tap posts the tag's key on the RxBus with the
 * source "tag_hot".
 */
package com.renrono.acg.video.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Hot;
import com.renrono.acg.video.item.SearchHotItem;
import com.renrono.acg.video.model.KeyValuePair;
import com.renrono.acg.video.net.RxBus;

import java.util.List;

/**
 * 热门搜索： 所有的热门tag
 */
public class HotTagsFlexViewHolder extends BaseViewHolder<SearchHotItem> {
    private FlexboxLayout hotTagContainer;

    public HotTagsFlexViewHolder(View itemView) {
        super(itemView);

        hotTagContainer = itemView.findViewById(R.id.search_hot_fbl);
    }

    @Override
    public void bind(final SearchHotItem item) {
        List<Hot> hots = item.getHots();
        // A null or empty list skips the update, leaving whatever tags were shown before.
        if (hots != null && hots.size() != 0) {
            addHotTags(hots);
        }
    }

    /**
     * 加入热门tags
     * @param hots itemList
     */
    private void addHotTags(List<Hot> hots) {
        if (hots.size() != 0) {
            int count = hotTagContainer.getChildCount(); //标签容器的child的个数
            int hotSize = hots.size();
            View tagView;
            for (int i = 0; i < hotSize; i++) {
                Hot hot = hots.get(i);
                // Example: with 5 existing children and 3 hots, indices 0 to 2 reuse children and
                // indices 3 and 4 are hidden below; with 2 children and 3 hots, index 2 is
                // inflated and added.
                if (i + 1 <= count) { //重新加载标签
                    tagView = hotTagContainer.getChildAt(i);
                    tagView.setVisibility(View.VISIBLE);
                } else { //第一次加载标签
                    tagView = LayoutInflater.from(activity).inflate(R.layout.tag_item, null);
                    hotTagContainer.addView(tagView);
                }

                //更新或者添加 每个tag标签文字
                TextView tagTextView = tagView.findViewById(R.id.tag_tv);
                tagTextView.setText(hot.key);
                // The listener reads the key back from the clicked view's tag, so a reused view
                // always posts the key it was last bound to.
                tagView.setTag(hot.key);
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String key = (String) v.getTag();
                        RxBus.getInstance().post(new KeyValuePair(key, "tag_hot"));
                    }
                });
            }

            if (count > hotSize) {
                for (int j = hotSize; j < count; j++) {
                    hotTagContainer.getChildAt(j).setVisibility(View.GONE);
                }
            }
        }
    }
}
