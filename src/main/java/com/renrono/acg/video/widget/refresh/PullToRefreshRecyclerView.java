/*
 * Wraps a RecyclerView in the pull-to-refresh base so that a pull at the list's top or end can
 * start a refresh or a load. The overridden hooks give the base the inner list and tell it, before
 * a gesture, whether a pull may begin at either edge. They decide this from the list's own
 * vertical scroll limits, so a pull is allowed only when the list can scroll no further toward
 * that edge.
 */
package com.renrono.acg.video.widget.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.renrono.acg.video.R;

/**
 * A RecyclerView that is pulled at its top to refresh and at its end to load more.
 */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected View createView(Context context, AttributeSet attrs) {
        return createRefreshableView(context, attrs);
    }

    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        RecyclerView recyclerView = new RecyclerView(context, attrs);
        // A fixed id lets the framework save and restore the inner list's state under that id.
        recyclerView.setId(R.id.recycler_view);
        return recyclerView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // -1 asks about scrolling up, so this is true only when the first row is fully shown. An
        // empty list also counts as ready.
        return !refreshableView.canScrollVertically(-1);
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // 1 asks about scrolling down. An empty or short list cannot scroll either way, so it is
        // ready for both pulls at once.
        return !refreshableView.canScrollVertically(1);
    }
}
