/*
 * Shows a post title and records the row's measured height after layout in GoldRecordCache, under
 * the activity hash code and the item timestamp.
 */
package com.renrono.acg.video.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.item.GraphicTitleItem;
import com.renrono.acg.video.util.GoldRecordCache;

public class TitleViewHolder extends BaseViewHolder<GraphicTitleItem> {
    private TextView titleView;

    public TitleViewHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.title_tv);
    }

    @Override
    public void bind(final GraphicTitleItem item) {
        String title = item.getTitle();
        // An empty or null title leaves the previous text in place on a recycled view.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // Posted so the height is read after the view has been measured, not before.
        itemView.post(new Runnable() {
            @Override
            public void run() {
                GoldRecordCache.getInstance().putCount(activity.hashCode(),item.getTimestamp() + "" ,itemView.getMeasuredHeight());
            }
        });
    }
}
