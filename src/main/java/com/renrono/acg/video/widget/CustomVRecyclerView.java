/*
 * RecyclerView that stops intercepting a gesture once it becomes mainly horizontal, so children
 * can handle sideways swipes. onInterceptTouchEvent records the down position. On each move it
 * compares the distance from that point against the system touch slop, and small or mostly
 * vertical moves go through normal RecyclerView interception.
 */
package com.renrono.acg.video.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 横向滑动时不拦截触摸事件，交给子View处理
 */

public class CustomVRecyclerView extends RecyclerView {
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Minimum travel in pixels before a move counts as a drag, scaled for display density. Every
     * constructor sets it.
     */
    private final int touchSlop;

    public CustomVRecyclerView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CustomVRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CustomVRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getAction();
        switch(action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = e.getX();
                lastTouchY = e.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float currentX = e.getX();
                float currentY = e.getY();
                // lastTouchX and lastTouchY are not updated on move, so each distance is measured
                // from the down point.
                float xDiff = Math.abs(currentX - lastTouchX);
                float yDiff = Math.abs(currentY - lastTouchY);
                // Example with a slop of 16: a move of 30 px sideways and 10 px down returns false
                // and leaves the event to the child. A move of 10 px sideways is under the slop
                // and falls through to super.
                if (xDiff > touchSlop && xDiff > yDiff) {
                    return false;
                }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return super.onTouchEvent(motionEvent);
    }
}
