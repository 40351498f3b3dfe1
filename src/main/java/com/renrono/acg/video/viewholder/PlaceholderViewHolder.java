/*
 * Holds a row shown exactly as inflated; bind ignores its RelatedAuthorItem, so every position
 * looks the same.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;

import com.renrono.acg.video.item.RelatedAuthorItem;

public class PlaceholderViewHolder extends BaseViewHolder<RelatedAuthorItem> {

    public PlaceholderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(RelatedAuthorItem item) {

    }
}
