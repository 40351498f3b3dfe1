/*
 * Shows the hot search header: a FlexboxLayout of hot keyword tags plus two refresh controls. Tags
 * are reused, inflated or hidden by index the same way as in HotTagsFlexViewHolder, but a tap
 * posts a LabelHolder with the key instead of a KeyValuePair. The holder itself is the click
 * listener for the refresh text, the refresh icon and the subscribe refresh text. Each of these
 * posts a StatusHolder on the RxBus for a subscriber to act on.
 */
package com.renrono.acg.video.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Hot;
import com.renrono.acg.video.item.SearchHeaderItem;
import com.renrono.acg.video.model.LabelHolder;
import com.renrono.acg.video.model.StatusHolder;
import com.renrono.acg.video.net.RxBus;

import java.util.List;

public class HotTagsViewHolder extends BaseViewHolder<SearchHeaderItem> implements View.OnClickListener{
    private FlexboxLayout tagContainer;
    private TextView refreshTv;
    private TextView subscribeRefreshTv;
    private ImageView refreshIv;

    public HotTagsViewHolder(View itemView) {
        super(itemView);
        tagContainer = itemView.findViewById(R.id.search_hot_fbl);
        refreshTv = itemView.findViewById(R.id.hot_refresh_tv);
        subscribeRefreshTv  = itemView.findViewById(R.id.subscribe_refresh_tv);
        refreshIv = itemView.findViewById(R.id.hot_refresh_iv);

        refreshTv.setOnClickListener(this);
        subscribeRefreshTv.setOnClickListener(this);
        refreshIv.setOnClickListener(this);
    }

    @Override
    public void bind(final SearchHeaderItem item) {
        List<Hot> hots = item.getHotList();
        // Null or empty hot lists leave the current tags untouched.
        if (hots != null && hots.size() != 0) {
            addHotTags(hots);
        }
    }

    private void addHotTags(List<Hot> hots) {
        if (hots.size() != 0) {
            int count = tagContainer.getChildCount();
            int hotSize = hots.size();
            View tagView;
            for (int i = 0; i < hotSize; i++) {
                Hot hot = hots.get(i);
                // i + 1 <= count means a child already exists at index i; otherwise a new tag view
                // is inflated and appended, so the container grows only to the longest list seen.
                if (i + 1 <= count) {
                    tagView = tagContainer.getChildAt(i);
                    tagView.setVisibility(View.VISIBLE);
                } else {
                    tagView = LayoutInflater.from(activity).inflate(R.layout.tag_item, null);
                    tagContainer.addView(tagView);
                }

                TextView tagTextView = tagView.findViewById(R.id.tag_tv);
                tagTextView.setText(hot.key);
                tagView.setTag(hot.key);
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String key = (String) v.getTag();
                        RxBus.getInstance().post(new LabelHolder(key));
                    }
                });
            }

            // Children beyond the new list are hidden rather than removed, so they stay available
            // for a later, longer list.
            if (count > hotSize) {
                for (int j = hotSize; j < count; j++) {
                    tagContainer.getChildAt(j).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hot_refresh_tv:
            case R.id.hot_refresh_iv:
                // The refresh text and the refresh icon both trigger this path. The icon spins
                // with the refresh_rotate animation, and StatusHolder(1) is posted 400 ms later
                // through the icon's message queue.
                Animation animation = AnimationUtils.loadAnimation(imageRequester.getContext(), R.anim.refresh_rotate);
                refreshIv.startAnimation(animation);
                refreshIv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RxBus.getInstance().post(new StatusHolder(1));
                    }
                }, 400);
                break;
            case R.id.subscribe_refresh_tv:
                // The subscribe refresh posts StatusHolder(2) at once, with no animation or delay.
                RxBus.getInstance().post(new StatusHolder(2));
                break;
        }
    }
}
