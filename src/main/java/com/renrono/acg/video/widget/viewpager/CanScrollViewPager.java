/*
 * Provides a ViewPager whose swiping can be switched off. While noScroll is set, the pager neither
 * intercepts nor consumes touches, so pages change through setCurrentItem rather than swipes. The
 * other overrides only pass through to ViewPager.
 */
package com.renrono.acg.video.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import android.support.v4.view.ViewPager;

public class CanScrollViewPager extends ViewPager{
    /**
     * Starts as true, so swiping stays off until setNoScroll(false) is called.
     */
    private boolean noScroll = true ;

    public CanScrollViewPager(Context context) {
        super(context);
    }

    public CanScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
            // Returning false means the pager does not consume the touch, and it goes back to the
            // parent.
            return false;
        }else {
            return super.onTouchEvent(ev);
        }

    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting lets the pages' own views receive the gesture.
        if (noScroll) {
            return false;
        }else {
            return super.onInterceptTouchEvent(ev);
        }
    }
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
