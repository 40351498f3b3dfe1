/*
 * Builds the pull header from an inflated layout and updates it as the pull-to-refresh base
 * reports state changes. onPull turns the icon in step with the pull, and the state callbacks
 * switch the label among three texts. onRefreshing starts the refresh_rotate animation, and
 * onReset clears it. The labels are read from resources once and can be replaced through the
 * setters, but a new label shows only at the next state change, because the setters do not touch
 * labelView.
 */
package com.renrono.acg.video.widget.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.renrono.acg.video.R;

/**
 * The pull-to-refresh header: a label that follows the pull, and an icon that turns while
 * refreshing.
 */
public class RefreshView extends LoadingLayoutBase {

    private final View contentView;
    private final View iconView;
    private final TextView labelView;
    private CharSequence pullLabel;
    private CharSequence releaseLabel;
    private CharSequence refreshingLabel;

    public RefreshView(Context context) {
        super(context);
        // Inflated with attachToRoot false and added on the next line, so contentView is the
        // layout's own root and not this view.
        contentView = LayoutInflater.from(context).inflate(R.layout.refresh_view, this, false);
        addView(contentView);
        iconView = contentView.findViewById(R.id.refresh_icon_iv);
        labelView = (TextView) contentView.findViewById(R.id.refresh_label_tv);
        pullLabel = context.getString(R.string.refresh_pull);
        releaseLabel = context.getString(R.string.refresh_release);
        refreshingLabel = context.getString(R.string.refresh_refreshing);
    }

    @Override
    public int getContentSize() {
        // This is the content's measured height, so it stays 0 until a measure pass has run.
        return contentView.getMeasuredHeight();
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    @Override
    public void onPull(float scale) {
        // The scale maps linearly to degrees: 0.25 gives 90 and 1 gives a full turn. Values above
        // 1 keep turning the icon.
        iconView.setRotation(scale * 360f);
    }

    @Override
    public void onPullToRefresh() {
        labelView.setText(pullLabel);
    }

    @Override
    public void onReleaseToRefresh() {
        labelView.setText(releaseLabel);
    }

    @Override
    public void onRefreshing() {
        labelView.setText(refreshingLabel);
        // A new animation is loaded on every refresh, and it runs until onReset calls
        // clearAnimation.
        iconView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.refresh_rotate));
    }

    @Override
    public void onReset() {
        // Returns to the pull text so that the next pull starts from the first state.
        labelView.setText(pullLabel);
        iconView.clearAnimation();
    }
}
