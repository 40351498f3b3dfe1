/*
 * Holds a row shown exactly as inflated; bind ignores its RelatedItem, so every position looks the
 * same.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;

import com.renrono.acg.video.item.RelatedItem;

public class SpacerViewHolder extends BaseViewHolder<RelatedItem> {

    public SpacerViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(RelatedItem item) {

    }
}
