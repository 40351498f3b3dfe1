/*
 * Sets the status bar to white with dark icons on API 23 and up. It can optionally mark the first
 * content child as fitting system windows. The held activity can be dropped with destroyStatusBar,
 * after which every call does nothing.
 */
package com.renrono.acg.video.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours an activity's status bar white with dark icons (API 23 and up; below that the bar keeps
 * its colour). "NoFit" leaves the content under the bar as it is; the title variant makes the
 * content start below the bar.
 */
public class StatusBarTinter {
    private Activity activity;

    public StatusBarTinter(Activity activity) {
        this.activity = activity;
    }

    public void setWhiteStatusBarNoFit() {
        tintWhite();
    }

    public void setWhiteTitleStatusBar() {
        // fitsSystemWindows is set only when the tint was applied, so the layout is left alone
        // below API 23 or after destroyStatusBar.
        if (tintWhite()) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                content.getChildAt(0).setFitsSystemWindows(true);
            }
        }
    }

    public void destroyStatusBar() {
        // Releases the activity reference; tintWhite returns false from then on.
        activity = null;
    }

    private boolean tintWhite() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), hence the version check.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only while the window draws the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        View decor = window.getDecorView();
        // ORs in the light flag so the other system UI flags already set are kept.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }
}
