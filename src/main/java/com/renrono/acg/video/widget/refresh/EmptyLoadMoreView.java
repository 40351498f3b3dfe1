/*
 * Provides a load-more footer that shows nothing: it holds one empty FrameLayout 40dp tall and
 * reports that layout's measured height as its content size, while every label setter and
 * pull-state callback does nothing.
 */
package com.renrono.acg.video.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import android.support.annotation.Nullable;

import com.renrono.acg.video.util.DeviceUtils;

public class EmptyLoadMoreView extends LoadingLayoutBase {

    /**
     * Empty placeholder whose height alone gives the footer its size.
     */
    private FrameLayout contentLayout;

    public EmptyLoadMoreView(Context context) {
        this(context, null);
    }

    public EmptyLoadMoreView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyLoadMoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        contentLayout = new FrameLayout(context);
        // The width matches the parent, and the 40dp height is converted to pixels for this
        // screen's density.
        addView(contentLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) DeviceUtils.dpToPx(context, 40f)));
    }

    @Override
    public int getContentSize() {
        // Reads the measured height, so this is 0 until the first measure pass.
        return contentLayout.getMeasuredHeight();
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {

    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {

    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {

    }

    @Override
    public void onPull(float scale) {

    }

    @Override
    public void onPullToRefresh() {

    }

    @Override
    public void onReleaseToRefresh() {

    }

    @Override
    public void onRefreshing() {

    }

    @Override
    public void onReset() {

    }
}
