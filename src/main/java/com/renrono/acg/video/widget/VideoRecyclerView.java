/*
 * A RecyclerView whose scrolling can be switched off with setCanScroll(false), which makes it
 * neither intercept nor handle touches; it starts enabled.
 */
package com.renrono.acg.video.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The video list; its scrolling is turned off while a video is full screen.
 */
public class VideoRecyclerView extends RecyclerView {

    private boolean canScroll = true;

    public VideoRecyclerView(Context context) {
        super(context);
    }

    public VideoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // With canScroll false, the short-circuit skips the superclass entirely, so touches go on
        // to the children and the list itself never starts a scroll.
        return canScroll && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return canScroll && super.onTouchEvent(e);
    }
}
