/*
 * Tracks the soft keyboard as a two-state flag updated on each global layout of the view tree.
 * Listeners are called only when the state flips.
 */
package com.renrono.acg.video.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches a view's window for the soft keyboard: when the visible frame shrinks by more than a
 * quarter of the root height the keyboard counts as shown (with the hidden height), and when it
 * grows back as hidden.
 */
public class SoftKeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onShown(int height);

        void onHidden();
    }

    private final View rootView;
    /**
     * Copy-on-write, so a listener may add another listener during dispatch without breaking the
     * loop.
     */
    private final List<KeyboardListener> listeners = new CopyOnWriteArrayList<>();
    private boolean shown;

    public SoftKeyboardWatcher(View rootView, Context context) {
        this.rootView = rootView;
        // Registered once in the constructor; the context argument is not used.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int height = rootView.getRootView().getHeight();
        // For example, a root height of 2000 and a visible frame of 1200 give a hidden height of
        // 800. That is above 2000 / 4 = 500, so the keyboard counts as shown with 800.
        int hidden = height - (r.bottom - r.top);
        // The shown flag makes each change fire once; repeated layouts with the keyboard still up
        // call no listener.
        if (!shown && hidden > height / 4) {
            shown = true;
            for (KeyboardListener l : listeners) {
                l.onShown(hidden);
            }
        } else if (shown && hidden <= height / 4) {
            shown = false;
            for (KeyboardListener l : listeners) {
                l.onHidden();
            }
        }
    }
}
