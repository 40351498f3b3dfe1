/*
 * Adds a settable wait between attempts to the loader's retry contract; ThrottleImpl implements
 * it.
 */
package com.meizu.statsapp.v3.update.util.net.retry;

/**
 * A loader retry policy whose pause between attempts can be set.
 */
public interface RetryPolicy extends com.meizu.statsapp.v3.lib.net.load.policy.RetryPolicy {
    void setRetryDelay(long delayMillis);
}
