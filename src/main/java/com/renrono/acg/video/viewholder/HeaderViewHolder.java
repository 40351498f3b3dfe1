/*
 * Holds a row shown exactly as inflated; bind ignores its NullSubscribeItem2, so every position
 * looks the same.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;

import com.renrono.acg.video.item.NullSubscribeItem2;

public class HeaderViewHolder extends BaseViewHolder<NullSubscribeItem2> {

    public HeaderViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(NullSubscribeItem2 item) {

    }
}
