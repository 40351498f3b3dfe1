/*
 * Wraps a Looper and a Handler bound to it, so callers can post Runnables to that looper's thread
 * now or after a delay. The thread id lets callers check whether they already run there.
 */
package com.meizu.push.common.async;

import android.os.Handler;
import android.os.Looper;

public class Schedule {
    private Handler handler;
    private Looper  looper;

    public Schedule(Looper looper) {
        this.looper = looper;
        handler = new Handler(this.looper);
    }

    public enum Type {
        MAIN, IO, EVENT, COMPUTATION;
    }

    public long getThreadId() {
        return looper.getThread().getId();
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public Handler getHandler() {
        return handler;
    }
}
