/*
 * Warnings and errors reach both outputs whatever sDebug says. setHook with null turns the file
 * copy off, and the hook can be replaced at any time.
 */
package com.meizu.statsapp.v3.utils.log;

import android.util.Log;

/**
 * The SDK's log: android.util.Log, plus the file hook when one is set. Debug lines are written only
 * while sDebug is on.
 */
public class Logger {
    public static boolean sDebug = false;
    private static EncryptLogger hook;

    public static void setHook(EncryptLogger logger) {
        hook = logger;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, msg);
            toHook("D", tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
        toHook("W", tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        toHook("E", tag, msg);
    }

    private static void toHook(String level, String tag, String msg) {
        // The hook is read once into a local, so a concurrent setHook between the null check and
        // the write cannot lead to a call on null.
        EncryptLogger h = hook;
        if (h != null) {
            h.write(level, tag, msg);
        }
    }
}
