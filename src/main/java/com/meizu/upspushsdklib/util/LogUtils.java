/*
 * Wraps android.util.Log at four levels, working out the tag on each call.
 */
package com.meizu.upspushsdklib.util;

import android.util.Log;

/**
 * The SDK's log: the tag is a name or the object that logs.
 */
public class LogUtils {

    public static void debug(Object tag, String msg) {
        Log.d(tag(tag), msg);
    }

    public static void info(Object tag, String msg) {
        Log.i(tag(tag), msg);
    }

    public static void warn(Object tag, String msg) {
        Log.w(tag(tag), msg);
    }

    public static void error(Object tag, String msg) {
        Log.e(tag(tag), msg);
    }

    private static String tag(Object tag) {
        // A String tag is used as given; any other object gives its class's simple name, so an
        // instance of a class named MyReceiver logs as MyReceiver.
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }
}
