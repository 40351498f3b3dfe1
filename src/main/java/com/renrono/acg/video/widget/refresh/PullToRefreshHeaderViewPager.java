/*
 * Wraps a LinearLayout in the pull-to-refresh base and pulls vertically. A pull from the start is
 * allowed only when the HeaderViewPager placed as the layout's first child says it can scroll at
 * the top. A pull from the end is allowed only when the layout's own scroll has reached the bottom
 * of that child.
 */
package com.renrono.acg.video.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.renrono.acg.video.R;
import com.renrono.acg.video.widget.viewpager.HeaderViewPager;

public class PullToRefreshHeaderViewPager extends PullToRefreshBase<LinearLayout> {
    public PullToRefreshHeaderViewPager(Context context) {
        super(context);
    }

    public PullToRefreshHeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshHeaderViewPager(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshHeaderViewPager(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    /**
     * Builds the refreshable LinearLayout with the given attributes and a fixed id.
     */
    protected LinearLayout createScrollContent(Context context, AttributeSet attrs) {
        LinearLayout linearLayout = new LinearLayout(context,attrs);
        linearLayout.setId(R.id.linearlayout);
        return linearLayout;
    }

    @Override
    protected View createView(Context context, AttributeSet attrs){
        return createScrollContent(context,attrs);
    }
    @Override
    protected boolean isReadyForPullStart() {
        // Requires the first child to exist and to be a HeaderViewPager, otherwise the cast or the
        // call throws.
        return ((HeaderViewPager)refreshableView.getChildAt(0)).isScrollableAtTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        boolean readyForPullEnd = false;
        View scrollViewChild = refreshableView.getChildAt(0);
        if (scrollViewChild != null) {
            // Example: a child 1500px tall in this 1000px-high view is ready once scrollY reaches
            // 500.
            readyForPullEnd =  refreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }

        return readyForPullEnd;
    }

}
