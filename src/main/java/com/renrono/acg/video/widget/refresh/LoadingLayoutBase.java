/*
 * An abstract FrameLayout that PullToRefreshBase drives through these callbacks as a pull goes on,
 * is let go, refreshes and completes.
 */
package com.renrono.acg.video.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A header or footer of a PullToRefreshBase: it is told how far it is pulled and which refresh
 * state it is in.
 */
public abstract class LoadingLayoutBase extends FrameLayout {

    public LoadingLayoutBase(Context context) {
        this(context, null);
    }

    public LoadingLayoutBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayoutBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The height that, pulled past, lets go into refreshing. */
    public abstract int getContentSize();

    public abstract void setPullLabel(CharSequence pullLabel);

    public abstract void setRefreshingLabel(CharSequence refreshingLabel);

    public abstract void setReleaseLabel(CharSequence releaseLabel);

    /**
     * scale is the pulled distance divided by getContentSize(): 1 at the threshold and more past
     * it. onPullToRefresh or onReleaseToRefresh follows it on every move.
     */
    public abstract void onPull(float scale);

    public abstract void onPullToRefresh();

    public abstract void onReleaseToRefresh();

    public abstract void onRefreshing();

    /**
     * Called when a pull is let go short of the threshold and when a refresh completes.
     */
    public abstract void onReset();
}
