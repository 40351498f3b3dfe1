/*
 * Adapts the push stack's computation schedule to java.util.concurrent.Executor, so any code that
 * takes an Executor can hand work to that schedule through one shared instance.
 */
package com.meizu.push.common.async;

import java.util.concurrent.Executor;

/**
 * Serial executor of the push stack: tasks run one after another, in order, on the computation
 * schedule's thread.
 */
public class AsyncExecutor implements Executor {
    private static final AsyncExecutor instance = new AsyncExecutor();

    public static AsyncExecutor getInstance() {
        return instance;
    }

    @Override
    public void execute(Runnable runnable) {
        Schedules.getComputationSchedule().post(runnable);
    }
}
