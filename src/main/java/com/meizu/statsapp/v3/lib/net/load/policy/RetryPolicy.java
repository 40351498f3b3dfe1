/*
 * ThrottleImpl counts attempts in onRequest and compares that count in canRetry, so onRequest
 * belongs before each attempt and canRetry after it.
 */
package com.meizu.statsapp.v3.lib.net.load.policy;

import android.content.Context;

import com.meizu.statsapp.v3.lib.net.load.proxy.ProxyResult;

/**
 * Decides how a loader retries: how often, which URL next, and which proxy to fall back on.
 */
public interface RetryPolicy {
    void onRequest();

    boolean canRetry();

    /** The next URL to try, or null when there is none. */
    String nextUrl();

    void onRelocate();

    void onProxyAuthError();

    /** A proxy route for the URL, or null when none can be had. */
    ProxyResult requestProxy(Context context, String url);

    ProxyResult requestRelocatedProxy(Context context, String url);
}
