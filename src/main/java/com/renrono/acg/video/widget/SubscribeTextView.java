/*
 * Text view that shows a follow state. setSubscribe switches text, background and text color
 * between the not-followed look (status 0) and the followed look, with a separate background set
 * when isVideo is true. setAddText does the same for the add/cancel wording, using only the
 * non-video backgrounds. Both methods replace all three properties on each call, so a call to
 * either one fully overwrites the look left by the other.
 */
package com.renrono.acg.video.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.renrono.acg.video.R;

/**
 *  upper level follow button
 */

public class SubscribeTextView extends AppCompatTextView {
    public SubscribeTextView(Context context) {
        this(context,null);
    }

    public SubscribeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SubscribeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * update the follow status
     * @param status
     *          0:unfollow,
     *          otherwise:followed
     * @param isVideo
     *          whether the video style background is used
     */
    public void setSubscribe(int status,boolean isVideo){
        // Only 0 counts as not followed; any other value, negatives included, shows the followed
        // state.
        if(status == 0){
            setText(getResources().getString(R.string.common_subscribe));
            if(isVideo){
                setBackground(getResources().getDrawable(R.drawable.selector_subscribe_video_bg));
            }else{
                setBackground(getResources().getDrawable(R.drawable.selector_subscribe_bg));
            }

            // The not-followed text color is the same for both styles; only the followed state
            // picks its color by isVideo.
            setTextColor(getResources().getColor(R.color.color_0AD8F0));
        }else{
            setText(getResources().getString(R.string.common_subscribed));
            if(isVideo){
                setBackground(getResources().getDrawable(R.drawable.author_no_video_bg));
                setTextColor(getResources().getColor(R.color.white_alpha_80));
            }else{
                setBackground(getResources().getDrawable(R.drawable.selector_no_subscribe_bg));
                setTextColor(getResources().getColor(R.color.color_bdbdbd));
            }
        }

    }

    public void setAddText(int status){
        // Same 0-or-other rule; the backgrounds and colors match setSubscribe(status, false), and
        // only the strings differ.
        if(status == 0){
            setText(getResources().getString(R.string.add_author));
            setBackground(getResources().getDrawable(R.drawable.selector_subscribe_bg));
            setTextColor(getResources().getColor(R.color.color_0AD8F0));
        }else{
            setText(getResources().getString(R.string.cancel_add_author));
            setBackground(getResources().getDrawable(R.drawable.selector_no_subscribe_bg));
            setTextColor(getResources().getColor(R.color.color_bdbdbd));
        }
    }



    /**
     * Only delegates to the superclass, so click handling is the standard TextView behavior.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        super.setOnClickListener(l);
    }
}
