/*
 * Holds a padding row for tag lists; it shows only its inflated layout, and binding changes
 * nothing.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;

import com.renrono.acg.video.item.TagPaddingItem;

public class PlaceholderViewHolder2 extends BaseViewHolder<TagPaddingItem> {

    public PlaceholderViewHolder2(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(TagPaddingItem item) {

    }
}
