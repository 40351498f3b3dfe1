/*
 * Binds a NullFooterItem to its row without changing the view, so the row shows only its layout.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;

import com.renrono.acg.video.item.NullFooterItem;

public class BlankViewHolder extends BaseViewHolder<NullFooterItem>{
    public BlankViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(NullFooterItem item) {

    }
}
