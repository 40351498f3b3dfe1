/*
 * One static Handler on the main looper serves every caller. A task run inline finishes before
 * execute returns; a posted task runs later, in the order it was posted.
 */
package com.meizu.statsapp.v3;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the SDK's work on the main thread: at once when called there, else posted to its looper.
 */
public class MainThreadExecutor {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
