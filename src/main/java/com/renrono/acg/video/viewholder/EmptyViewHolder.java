/*
 * Holds a row shown exactly as inflated; bind ignores its NullCommentItem, so every position looks
 * the same.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;

import com.renrono.acg.video.item.NullCommentItem;

public class EmptyViewHolder extends BaseViewHolder<NullCommentItem> {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(NullCommentItem item) {
        
    }
}
