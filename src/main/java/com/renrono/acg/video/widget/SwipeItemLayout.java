/*
 * The row lays its menu out past its own right edge and shows it by scrolling its content left by
 * the menu's width. SwipeTouchListener, added to a RecyclerView whose item roots are
 * SwipeItemLayouts, follows each gesture. Down picks the row under the finger and closes any other
 * open row. A mostly horizontal move past the touch slop takes over the gesture, further moves
 * scroll the row, and up settles it open or shut.
 */
package com.renrono.acg.video.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row whose first child is the content and whose second child is a menu beside it on the
 * right; swiped left (through SwipeTouchListener on the list) the menu comes into view.
 */
public class SwipeItemLayout extends FrameLayout {

    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View menu = getChildAt(1);
            int width = right - left;
            // The menu keeps its measured width but starts at x = row width, so it stays
            // off-screen until the row scrolls.
            menu.layout(width, menu.getTop(), width + menu.getMeasuredWidth(), menu.getBottom());
        }
    }

    int getMenuWidth() {
        // Returns 0 for a row with no menu, which keeps that row from scrolling at all.
        return getChildCount() > 1 ? getChildAt(1).getMeasuredWidth() : 0;
    }

    void open(boolean open) {
        scrollTo(open ? getMenuWidth() : 0, 0);
    }

    /**
     * Moves the SwipeItemLayout row under a horizontal drag; one row is open at a time.
     */
    public static class SwipeTouchListener implements RecyclerView.OnItemTouchListener {

        private final int touchSlop;
        private SwipeItemLayout touched;
        private SwipeItemLayout opened;
        private float downX, downY;
        private int startScroll;
        private boolean swiping;

        public SwipeTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    swiping = false;
                    View child = rv.findChildViewUnder(downX, downY);
                    // findChildViewUnder returns a direct child of the list, so only rows whose
                    // root is a SwipeItemLayout can swipe.
                    touched = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    // Touching the open row again keeps it open; touching anywhere else shuts it.
                    if (opened != null && opened != touched) {
                        opened.open(false);
                        opened = null;
                    }
                    // A drag starts from the row's current scroll, so an open row can be dragged
                    // shut from where it is.
                    startScroll = touched == null ? 0 : touched.getScrollX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - downX;
                    // Example: with a slop of 16 px, a move of 20 px left and 5 px down starts a
                    // swipe, but 20 px left and 30 px down does not, which leaves vertical
                    // scrolling to the list.
                    if (touched != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                        swiping = true;
                        // Stops the list's parent from taking the gesture once the swipe has
                        // begun.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
            }
            // Once this returns true, the list sends the rest of the gesture to onTouchEvent.
            return swiping;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            if (touched == null) {
                return;
            }
            int menuWidth = touched.getMenuWidth();
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Example: with a 200 px menu, a closed row and the finger 120 px left, x = 0
                    // - (-120) = 120; a drag of 250 px gives 250, which is clamped to 200.
                    int x = startScroll - Math.round(e.getX() - downX);
                    touched.scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Settles at half the menu: with 200 px, a scroll of 120 opens fully and a
                    // scroll of 80 closes.
                    boolean open = touched.getScrollX() > menuWidth / 2;
                    touched.open(open);
                    // Remembered so the next down on another row can close it.
                    opened = open ? touched : null;
                    swiping = false;
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
