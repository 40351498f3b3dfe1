/*
 * Shows a content detail panel by passing the item's ContentDetail to a DetailPanelManager built
 * once in the constructor with the activity the base class found. After each bind it records the
 * item view's measured height in GoldRecordCache.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;

import com.renrono.acg.video.bean.ContentDetail;
import com.renrono.acg.video.item.ExtraContentItem;
import com.renrono.acg.video.util.GoldRecordCache;
import com.renrono.acg.video.util.detail.DetailPanelManager;

//专用于显示详情内容的view
public class DetailViewHolder extends BaseViewHolder<ExtraContentItem> {
    private DetailPanelManager detailHelper;

    public DetailViewHolder(View itemView) {
        super(itemView);
        detailHelper = new DetailPanelManager(itemView, activity);
    }

    @Override
    public void bind(ExtraContentItem item) {
       ContentDetail detail =  item.getDetail();
        detailHelper.bindDetail(detail);
        // Posting to the view defers the height read until after the pending layout pass, so the
        // measured height reflects the detail that was just bound rather than an earlier one.
        itemView.post(new Runnable() {
            @Override
            public void run() {
                GoldRecordCache.getInstance().setCount(itemView.getMeasuredHeight());
            }
        });
    }
}
