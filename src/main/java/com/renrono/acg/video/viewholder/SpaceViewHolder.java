/*
 * Shows blank space whose pixel size is supplied by the bound item.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import com.renrono.acg.video.item.NullItem;

public class SpaceViewHolder extends BaseViewHolder<NullItem> {

    public SpaceViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(final NullItem item) {
        // getColumn becomes the width and getRow the height, both in pixels, replacing any earlier
        // layout params.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(item.getColumn(), item.getRow());
        itemView.setLayoutParams(layoutParams);
    }
}
