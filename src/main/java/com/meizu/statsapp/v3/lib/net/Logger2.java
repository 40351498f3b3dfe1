/*
 * Logs error and debug lines under the fixed tag StatsLoader, so callers pass only the message.
 */
package com.meizu.statsapp.v3.lib.net;

import android.util.Log;

/**
 * Log of the loader classes.
 */
public class Logger2 {
    private static final String TAG = "StatsLoader";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
