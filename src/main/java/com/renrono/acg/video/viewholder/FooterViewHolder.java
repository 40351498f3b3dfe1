/*
 * Holds a row shown exactly as inflated; bind ignores the NullItem and changes nothing.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;

import com.renrono.acg.video.item.NullItem;

public class FooterViewHolder extends BaseViewHolder<NullItem> {

    public FooterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(NullItem item) {

    }
}
