/*
 * Small touch and keyboard helpers: one tests whether a touch lies outside an EditText's on-screen
 * bounds, and the other asks the input method manager to hide the soft keyboard for a view's
 * window. Neither keeps state.
 */
package com.renrono.acg.video.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class TouchUtils {

    /**
     * Returns true only for an EditText and a point outside its bounds; any other view, or null,
     * gives false. The event coordinates are compared with window positions, so they must be in
     * the same frame. With left 0, top 100, width 200 and height 50, point (50, 120) gives false
     * and (50, 160) gives true. A point exactly on an edge counts as outside.
     */
    public static boolean isOutsideEditText(View view, MotionEvent event) {
        boolean outsideEditText = false;
        if (view != null && (view instanceof EditText)) {
            int[] viewLocation = {0, 0};
            view.getLocationInWindow(viewLocation);
            int left = viewLocation[0];
            int top = viewLocation[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (!(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom)) {
                outsideEditText = true;
            }
        }
        return outsideEditText;
    }

    /**
     * Returns whatever hideSoftInputFromWindow reports, or false when no input method manager is
     * available.
     */
    public static @NonNull Boolean hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            boolean hidden = imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            return hidden;
        }
        return false;
    }
}
