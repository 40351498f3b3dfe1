/*
 * Switches a like control between a static icon and a Lottie animation. Liked state hides the icon
 * and plays the animation; unliked state picks the icon by mode and hides the animation.
 */
package com.renrono.acg.video.util;

import android.view.View;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.renrono.acg.video.R;

public class LikeViewHelper {

    public static final int modeOne = 1;
    public static final int modeTwo = 2;
    public static final int modeThree = 3;


    public static void updateLikeState(ImageView likeView, LottieAnimationView likeAnimView, boolean isLike, int mode) {
        if (isLike) {
            likeView.setVisibility(View.GONE);
            likeAnimView.setVisibility(View.VISIBLE);
            likeAnimView.playAnimation();
        } else {
            // modeOne and modeTwo share one drawable; any other mode value leaves the current
            // image in place but still shows the static view.
            switch (mode) {
                case modeOne:
                case modeTwo:
                    likeView.setImageResource(R.drawable.content_no_like_below);
                    break;
                case modeThree:
                    likeView.setImageResource(R.drawable.like_white);
                    break;
            }
            likeView.setVisibility(View.VISIBLE);
            likeAnimView.setVisibility(View.GONE);
        }
    }
}
