/*
 * Tracks the scrollable view of the container set last and answers isTop and fling against it. The
 * container is asked for its view on every call, so it may return a different view each time. With
 * no container or no view, isTop reports true and fling does nothing.
 */
package com.renrono.acg.video.widget.viewpager;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

/**
 * The scrolling content under a HeaderViewPager's header: whether it is at its top, and where the
 * rest of a fling goes.
 */
public class ScrollHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer container;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    private View getScrollableView() {
        return container == null ? null : container.getScrollableView();
    }

    public boolean isTop() {
        View view = getScrollableView();
        // -1 asks whether the view can still scroll up. A missing view counts as being at the top.
        return view == null || !view.canScrollVertically(-1);
    }

    public void fling(int velocityY, int distance, int duration) {
        View view = getScrollableView();
        // Each kind takes the fling in its own way. RecyclerView and ScrollView take the velocity,
        // while a list takes the distance over the duration. Any other kind of view ignores the
        // fling.
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        } else if (view instanceof AbsListView) {
            ((AbsListView) view).smoothScrollBy(distance, duration);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocityY);
        }
    }
}
