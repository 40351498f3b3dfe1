/*
 * AppBarLayout behavior that corrects fling direction from the last nested pre-scroll. For upward
 * flings in a RecyclerView, it reports the fling as consumed unless the list is near its top.
 * onNestedPreScroll records the direction in scrollingDown and onNestedFling reads it, so a
 * pre-scroll must come before the fling.
 */
package com.renrono.acg.video.util;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class FlingBehavior extends AppBarLayout.Behavior {
    /**
     * First-visible adapter position above which an upward fling counts as consumed.
     */
    private static final int childPositionLimit = 3;
    private boolean scrollingDown;

    public FlingBehavior() {
    }

    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, float velocityX, float velocityY, boolean consumed) {

        // flip the velocity when it disagrees with the last scroll direction
        if ((velocityY > 0 && !scrollingDown) || (velocityY < 0 && scrollingDown)) {
            // For example, after dy = 12 (scrolling down), a fling of -800 becomes 800. A zero
            // velocity is left as is.
            velocityY = velocityY * -1;
        }

        if (target instanceof RecyclerView && velocityY < 0) {
            final RecyclerView recyclerView = (RecyclerView) target;
            final View firstChild = recyclerView.getChildAt(0);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(firstChild);
            // If the first visible child is at position 5, consumed is true. At position 3 or
            // below it is false, so the superclass sees an upward fling that nothing has consumed.
            consumed = childAdapterPosition > childPositionLimit;
        }

        boolean b = super.onNestedFling(coordinatorLayout, appBarLayout, target, velocityX, velocityY, consumed);
        return b;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        // The direction is stored after the superclass handles the scroll, and a dy of zero counts
        // as not scrolling down.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);

        // remember the direction of the last scroll
        scrollingDown = dy > 0;
    }
}
