/*
 * Logs under the fixed tag StatsUpdate at four levels. It shares its simple name with the loader's
 * log class, so the import decides which tag a line gets.
 */
package com.meizu.statsapp.v3.update.util;

import android.util.Log;

/**
 * Log of the plugin update classes.
 */
public class Logger2 {
    private static final String TAG = "StatsUpdate";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
