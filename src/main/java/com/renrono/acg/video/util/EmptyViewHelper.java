/*
 * Drives a shared loading overlay, found by the id acg_loading_fl, and switches it between a
 * running frame animation, a tap-to-retry failure panel and hidden. Both factory methods find the
 * same child views, one inside a given view tree and the other in the activity. Each binds the
 * loading_layout drawable as the image background. Callers then use show, hide, showFailure or
 * showFailureWithText in any order. The show and failure calls set both the progress and failure
 * panels, so one of them is visible at a time while the overlay is up.
 */
package com.renrono.acg.video.util;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.BaseActivity;

/**
 * Constructors are private, so instances come only from the two create methods, each of which
 * builds a new helper over the views it finds.
 */
public class EmptyViewHelper {

    private FrameLayout loadingLayout;
    private ImageView  loadingImage;
    /**
     * Frame animation taken from the image background; it is started by show and stopped by hide
     * and the failure calls.
     */
    private AnimationDrawable animation;
    private RelativeLayout progressLayout;
    private LinearLayout failureLayout;
    private TextView promptText;

    private EmptyViewHelper(View view) {
        loadingLayout = view.findViewById(R.id.acg_loading_fl);
        loadingImage = loadingLayout.findViewById(R.id.loading_iv);
        loadingImage.setBackgroundResource(R.drawable.loading_layout);
        // The loading_layout drawable must be an animation-list: any other drawable makes this
        // cast throw ClassCastException, and the helper is never built.
        animation = (AnimationDrawable) loadingImage.getBackground();
        progressLayout = loadingLayout.findViewById(R.id.progress_rl);
        failureLayout = loadingLayout.findViewById(R.id.loading_failure_ll);
        promptText = loadingLayout.findViewById(R.id.subscribe_prompt_tv);
    }

    private EmptyViewHelper(BaseActivity activity) {
        // Searches the activity's view hierarchy rather than one subtree; otherwise the steps
        // match the View constructor.
        loadingLayout = activity.findViewById(R.id.acg_loading_fl);
        loadingImage = loadingLayout.findViewById(R.id.loading_iv);
        loadingImage.setBackgroundResource(R.drawable.loading_layout);
        animation = (AnimationDrawable) loadingImage.getBackground();
        progressLayout = loadingLayout.findViewById(R.id.progress_rl);
        failureLayout = loadingLayout.findViewById(R.id.loading_failure_ll);
        promptText = loadingLayout.findViewById(R.id.subscribe_prompt_tv);
    }

    public static EmptyViewHelper create(View view) {
        return new EmptyViewHelper(view);
    }

    public static EmptyViewHelper create(BaseActivity activity) {
        return new EmptyViewHelper(activity);
    }

    public void show() {
        loadingLayout.setVisibility(View.VISIBLE);
        // Only when the background gave no animation does this fall back to the image's foreground
        // drawable, which must then also be an AnimationDrawable.
        if (animation == null) {
            animation = (AnimationDrawable) loadingImage.getDrawable();
        }
        animation.start();
        failureLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (animation != null) {
            animation.stop();
        }
        loadingLayout.setVisibility(View.GONE);
        failureLayout.setVisibility(View.GONE);
    }

    public void showFailure(View.OnClickListener listener) {
        // The overlay stays visible but the spinner is stopped and hidden, so only the failure
        // panel shows.
        loadingLayout.setVisibility(View.VISIBLE);
        if (animation != null) {
            animation.stop();
        }
        failureLayout.setVisibility(View.VISIBLE);
        // The whole failure panel becomes the retry target; passing null removes any earlier click
        // handler.
        failureLayout.setOnClickListener(listener);
        progressLayout.setVisibility(View.GONE);
    }

    public void showFailureWithText(View.OnClickListener listener, String text) {
        // A null or empty text keeps whatever prompt was set before, so a custom message from an
        // earlier call stays on screen.
        if (!TextUtils.isEmpty(text)) {
            promptText.setText(text);
        }
        showFailure(listener);
    }

}
