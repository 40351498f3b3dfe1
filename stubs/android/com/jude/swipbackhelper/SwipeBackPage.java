// Stand-in for com.jude.swipbackhelper (not served): one activity's swipe-back settings and the
// layout that slides its content. A drag that starts within the edge percent of the left side moves
// the content; let go past a third of the width and the activity finishes, else it springs back.
package com.jude.swipbackhelper;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackPage {

    /**
     * Fixed in this stub, while the library lets setClosePercent change this threshold.
     */
    private static final float CLOSE_PERCENT = 0.3f;

    private final Activity activity;
    private boolean enable = true;
    private boolean disallowIntercept;
    private float edgePercent = 0.1f;
    private float sensitivity = 0.5f;
    private SwipeLayout layout;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
    }

    void attach() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (layout != null || decor.getChildCount() == 0) {
            return;
        }
        View content = decor.getChildAt(0);
        decor.removeView(content);
        layout = new SwipeLayout(activity);
        layout.addView(content);
        decor.addView(layout);
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public SwipeBackPage setSwipeEdgePercent(float edgePercent) {
        this.edgePercent = edgePercent;
        return this;
    }

    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
        return this;
    }

    /** Moving the page below along with this one: the stand-in moves only this page. */
    public SwipeBackPage setSwipeRelateEnable(boolean relateEnable) {
        return this;
    }

    public SwipeBackPage setDisallowInterceptTouchEvent(boolean disallow) {
        this.disallowIntercept = disallow;
        return this;
    }

    private class SwipeLayout extends FrameLayout {
        private final int slop;
        private float downX;
        private float downY;
        private boolean fromEdge;
        private boolean dragging;

        SwipeLayout(Context context) {
            super(context);
            slop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!enable || disallowIntercept) {
                return false;
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    fromEdge = downX <= getWidth() * edgePercent;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - downX;
                    dragging = fromEdge && dx > slop / Math.max(sensitivity, 0.1f)
                            && dx > Math.abs(ev.getY() - downY);
                    break;
                default:
                    break;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!dragging || getChildCount() == 0) {
                return super.onTouchEvent(ev);
            }
            View content = getChildAt(0);
            float dx = Math.max(0, ev.getX() - downX);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    content.setTranslationX(dx);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    if (dx > getWidth() * CLOSE_PERCENT) {
                        // Finishes at once, leaving the page where the finger let go, whereas the
                        // library first slides the page fully off screen.
                        activity.finish();
                    } else {
                        content.animate().translationX(0).start();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
