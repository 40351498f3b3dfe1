/*
 * Answers canRetry from the count of onRequest calls alone; nextUrl, the relocation hooks and the
 * proxy requests do nothing or return null.
 */
package com.meizu.statsapp.v3.update.util.net.retry;

import android.content.Context;

import com.meizu.statsapp.v3.lib.net.load.proxy.ProxyResult;

/**
 * Allows a fixed number of retries of one URL, each request after the first waiting the retry
 * delay. There is no other URL and no proxy to fall back on.
 */
public class ThrottleImpl implements RetryPolicy {
    private final int maxRetries;
    private int requests;
    private long retryDelay;

    public ThrottleImpl(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public void setRetryDelay(long delayMillis) {
        this.retryDelay = delayMillis;
    }

    @Override
    public void onRequest() {
        // The post-increment lets the first call skip the wait: requests goes from 0 to 1 without
        // sleeping, and every later call sleeps retryDelay first. An interrupt ends the wait early
        // and restores the interrupt flag for the caller.
        if (requests++ > 0 && retryDelay > 0) {
            try {
                Thread.sleep(retryDelay);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public boolean canRetry() {
        // This counts requests, not failures: with maxRetries 2 it is true after the first and
        // second requests and false after the third, which allows one try plus two retries.
        return requests <= maxRetries;
    }

    @Override
    public String nextUrl() {
        return null;
    }

    @Override
    public void onRelocate() {
    }

    @Override
    public void onProxyAuthError() {
    }

    @Override
    public ProxyResult requestProxy(Context context, String url) {
        return null;
    }

    @Override
    public ProxyResult requestRelocatedProxy(Context context, String url) {
        return null;
    }
}
