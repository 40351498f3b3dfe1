/*
 * Reports whether an optional system class exists, so callers can skip code that would touch it.
 */
package com.renrono.acg.video.util;

/**
 * Checks for optional platform parts before code reaches into them.
 */
public class CompatUtils {

    /**
     * Whether this system has the GestureBoostManager that LeakFixer clears.
     */
    public static boolean isGestureBoostAvailable() {
        try {
            // Only a ClassNotFoundException counts as absent; any other failure propagates to the
            // caller.
            Class.forName("android.gestureboost.GestureBoostManager");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
