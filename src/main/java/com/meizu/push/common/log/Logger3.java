/*
 * Static wrappers that pass a tag, a message and an optional throwable straight to
 * android.util.Log at info, debug, warn or error level, with no filtering, formatting or buffering
 * of their own.
 */
package com.meizu.push.common.log;

import android.util.Log;

/**
 * Static log facade of the push stack; each level goes to android.util.Log under the caller's tag.
 */
public class Logger3 {

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message, Throwable t) {
        Log.d(tag, message, t);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void error(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
