/*
 * Each input call updates one flag, then update recomputes visibility and calls back only when the
 * result differs from the last one. fromLifecycle is true for every change except a
 * user-visible-hint change. The host must forward onCreate, onResume, onPause and
 * setUserVisibleHint for the flags to stay current, and isHidden is read from the fragment at each
 * recompute.
 */
package com.renrono.acg.video.fragment;

import android.support.v4.app.Fragment;

/**
 * Tells a fragment when it really becomes visible to the user or stops being so: resumed, its
 * user-visible hint set, not hidden, and not marked invisible by its host (setLifecycleVisible).
 * Each change is reported once through Callback.reportVisibility.
 */
public class VisibilityHelper {

    public interface Callback {
        void setLifecycleVisible(boolean visible);

        boolean isTrackingReady();

        void dispatchHiddenChanged(boolean isVisibleToUser);

        void reportVisibility(boolean visible, boolean fromLifecycle);
    }

    private final Fragment fragment;
    private final Callback callback;
    private boolean created;
    private boolean resumed;
    /**
     * Starts true, so a fragment that is never given a hint, as outside a pager, counts as visible
     * once resumed.
     */
    private boolean userVisible = true;
    private boolean lifecycleVisible = true;
    private boolean visible;

    public VisibilityHelper(Fragment fragment, Callback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    public void onCreate() {
        // Only records creation; nothing is reported until a later call recomputes.
        created = true;
    }

    public void onResume() {
        resumed = true;
        update(true);
    }

    public void onPause() {
        resumed = false;
        update(true);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisible = isVisibleToUser;
        update(false);
    }

    public void setLifecycleVisible(boolean visible) {
        lifecycleVisible = visible;
        update(true);
    }

    /**
     * True while the fragment is shown to the user, so its page events may be tracked.
     */
    public boolean isTrackingReady() {
        return visible;
    }

    private void update(boolean fromLifecycle) {
        // A pager tab resumed while its hint is false stays invisible; the later
        // setUserVisibleHint(true) then reports true with fromLifecycle false.
        boolean now = created && resumed && userVisible && lifecycleVisible && !fragment.isHidden();
        if (now != visible) {
            visible = now;
            callback.reportVisibility(now, fromLifecycle);
        }
    }
}
