/*
 * Queues tasks onto the main looper through one shared Handler.
 */
package com.renrono.acg.video.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread, after what is already queued there.
 */
public class MainThreadRunner {

    public interface Task {
        void run();
    }

    private static MainThreadRunner instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized MainThreadRunner instance() {
        if (instance == null) {
            instance = new MainThreadRunner();
        }
        return instance;
    }

    public void post(final Task task) {
        // Always posts, even when the caller is already on the main thread, so the task runs after
        // the current message and never inline.
        handler.post(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }
}
