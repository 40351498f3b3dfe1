/*
 * An AppCompatEditText that, on every touch event, asks its parent not to intercept the gesture
 * and lifts that request when the gesture ends.
 */
package com.renrono.acg.video.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An input that keeps its touches: while a finger is on it, no parent takes the gesture over (so
 * its text can be scrolled and selected inside a scrolling dialog).
 */
public class TouchEditText extends AppCompatEditText {

    public TouchEditText(Context context) {
        super(context);
    }

    public TouchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action other than UP or CANCEL, DOWN and MOVE included, keeps the request on; UP
        // and CANCEL pass false, so the parent can intercept the next gesture again.
        getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
                && event.getAction() != MotionEvent.ACTION_CANCEL);
        return super.onTouchEvent(event);
    }
}
