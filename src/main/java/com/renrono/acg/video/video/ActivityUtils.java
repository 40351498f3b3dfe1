/*
 * Static helpers for video screens: finding the Activity behind a context, toggling full-screen
 * system bars, formatting a playback time, and keeping one process-wide boolean flag.
 */
package com.renrono.acg.video.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.WindowManager;

import java.util.Locale;

/**
 * Helpers the players share: the activity behind a view's context, the system bars in full
 * screen, a duration as text, and the skip-preview flag of the feed cards.
 */
public class ActivityUtils {

    /**
     * Static, so its value is shared by every caller in the process until it is set again.
     */
    private static boolean skipPreview;

    public static Activity getActivity(Context context) {
        // Unwraps ContextWrapper layers, for example a ContextThemeWrapper around an activity,
        // until an Activity is reached.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Reached when the chain ends without an Activity, as with the application context.
        return null;
    }

    public static void hideSystemUi(Context context) {
        Activity activity = getActivity(context);
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // IMMERSIVE_STICKY lets a swipe reveal the bars for a short time without clearing the
            // hidden state.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    public static void showSystemUi(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every system UI flag, not only the ones
        // hideSystemUi set.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /** Milliseconds as mm:ss, or h:mm:ss from an hour on. */
    public static String formatTime(long millis) {
        // Negative input is clamped to 0 and shows as 00:00; the division drops the leftover
        // milliseconds.
        long seconds = Math.max(0, millis) / 1000;
        long h = seconds / 3600;
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        // 65,000 ms gives 65 s and prints 01:05; 3,725,000 ms gives 3725 s, which is h=1, m=2, s=5
        // and prints 1:02:05. Locale.US keeps the digits ASCII whatever the device locale.
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static boolean isSkipPreview() {
        return skipPreview;
    }

    public static void setSkipPreview(boolean skip) {
        skipPreview = skip;
    }
}
