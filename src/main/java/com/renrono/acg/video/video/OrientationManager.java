/*
 * Keeps at most one live listener per activity. On each orientation event it requests the
 * landscape side matching how the device is held; callers switch it on and off through the
 * inherited enable and disable.
 */
package com.renrono.acg.video.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * While enabled (full screen), turns the activity to whichever landscape side the device is held
 * in.
 */
public class OrientationManager extends OrientationEventListener {

    /**
     * Values are weak because each manager holds its activity strongly; a strong value would keep
     * the WeakHashMap key reachable forever.
     */
    private static final Map<Activity, WeakReference<OrientationManager>> MANAGERS = new WeakHashMap<>();

    private final Activity activity;

    private OrientationManager(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public static OrientationManager get(Activity activity) {
        WeakReference<OrientationManager> ref = MANAGERS.get(activity);
        OrientationManager manager = ref != null ? ref.get() : null;
        // Also builds a new manager when the earlier one has been collected.
        if (manager == null) {
            manager = new OrientationManager(activity);
            MANAGERS.put(activity, new WeakReference<>(manager));
        }
        return manager;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // From 46 to 134 degrees (e.g. 90) this requests reverse landscape, and from 226 to 314
        // (e.g. 270) landscape; near-portrait angles, the exact bounds and the unknown value -1
        // leave the orientation as it is.
        if (orientation > 45 && orientation < 135) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else if (orientation > 225 && orientation < 315) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
