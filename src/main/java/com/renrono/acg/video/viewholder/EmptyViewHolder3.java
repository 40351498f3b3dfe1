/*
 * Holds a today-page header row that shows only its inflated layout; binding sets no data.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;

import com.renrono.acg.video.item.TodayHeaderItem;

public class EmptyViewHolder3 extends BaseViewHolder<TodayHeaderItem> {
    public EmptyViewHolder3(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(TodayHeaderItem item) {

    }
}
