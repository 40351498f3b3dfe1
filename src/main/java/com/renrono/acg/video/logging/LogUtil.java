/*
 * Forwards tagged messages to Android logcat at five levels, and each overload first asks
 * LogConfig whether logging is disabled. setEnabled(false) suppresses all of them, while the
 * silent flag, which only LogCache reads, has no effect here. Nothing is written to files.
 */
package com.renrono.acg.video.logging;

import android.util.Log;

/**
 * 日志输出
 * */
public class LogUtil {


    /**
     * Writes to logcat only while logging is enabled in LogConfig; by default enabled is true, so
     * output is printed.
     */
    public static void verbose(String tag, String msg) {
        if (!LogConfig.getInstance().isDisabled()) {
            Log.v(tag, msg);
        }
    }

    /**
     * isDisabled is read on every call, so toggling the setting takes effect on the next message.
     */
    public static void debug(String tag, String msg) {
        if(!LogConfig.getInstance().isDisabled()) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if(!LogConfig.getInstance().isDisabled()) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if(!LogConfig.getInstance().isDisabled()) {
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if(!LogConfig.getInstance().isDisabled()) {
            Log.e(tag, msg);
        }
    }

    /**
     * The Throwable overloads let logcat append the throwable's stack trace after the message.
     */
    public static void verbose(String tag, String msg, Throwable tr) {
        if(!LogConfig.getInstance().isDisabled()) {
            Log.v(tag, msg, tr);
        }
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if(!LogConfig.getInstance().isDisabled()) {
            Log.d(tag, msg, tr);
        }
    }

    public static void info(String tag, String msg, Throwable tr) {
        if(!LogConfig.getInstance().isDisabled()) {
            Log.i(tag, msg, tr);
        }
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if(!LogConfig.getInstance().isDisabled()) {
            Log.w(tag, msg, tr);
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if(!LogConfig.getInstance().isDisabled()) {
            Log.e(tag, msg, tr);
        }
    }
}
