/*
 * Shows an animated progress indicator; the animation starts once when the holder is created, and
 * bind does nothing.
 */
package com.renrono.acg.video.viewholder;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.item.FooterItem;

public class LoadingViewHolder extends BaseViewHolder<FooterItem> {

    private ImageView progressView;

    public LoadingViewHolder(View itemView) {
        super(itemView);
        // The progress view's background must be an AnimationDrawable, or the cast that starts it
        // throws ClassCastException.
        progressView = (ImageView) itemView.findViewById(R.id.progress_iv);
        ((AnimationDrawable)progressView.getBackground()).start();
    }

    @Override
    public void bind(FooterItem item) {

    }
}
