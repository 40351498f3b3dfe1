/*
 * The attach call registers a global layout listener on the content child. On each layout pass the
 * listener compares the visible window height with the last one it saw and, on a change, sets the
 * child's height. Call attach after the content view is set, since the constructor reads child 0
 * of the content frame.
 */
package com.renrono.acg.video.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Resizes the first child of an activity's content frame to the area left visible
 * above the soft keyboard.
 */
public class SoftKeyboardResizer {
    private View contentView; //The underlying view hierarchy.
    private FrameLayout.LayoutParams contentLayoutParams; //Params for adjusting the height of the root content view.
    /**
     * Starts at 0, so the first layout pass always applies a height.
     */
    private int visibleHeight;

    private SoftKeyboardResizer(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustContentHeight();
            }
        });
        // Read once and mutated in place later; the cast assumes the child sits in a FrameLayout.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void attach(Activity activity) {
        new SoftKeyboardResizer(activity);
    }

    private void adjustContentHeight() {
        int newVisibleHeight = computeVisibleHeight();
        // Only a changed height triggers requestLayout. The layout pass that follows sees the same
        // height and stops.
        if (newVisibleHeight != visibleHeight) {
            int newHeight = contentView.getRootView().getHeight();
            int heightDiff = newHeight - newVisibleHeight;
            // With a root of 2000 and a visible height of 1200, the difference of 800 exceeds 500,
            // so the height becomes 1200. With a visible height of 1900, the difference of 100
            // keeps the full 2000.
            if (heightDiff > (newHeight / 4)) {
                contentLayoutParams.height = newHeight - heightDiff;
            } else {
                contentLayoutParams.height = newHeight;
            }
            contentView.requestLayout();
            visibleHeight = newVisibleHeight;
        }
    }

    private int computeVisibleHeight() {
        Rect r = new Rect();
        // The visible frame excludes the area the soft keyboard covers.
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
