/*
 * Wraps a ResourceLoader in a retry loop driven by a RetryPolicy: each round points the loader at
 * the current url, loads, and sorts any failure by exception type. Redirects switch the url and
 * retry at once, while an illegal file moves to the policy's next url or, when none is left, to a
 * proxy url. After the switch to the proxy, a 401 response fetches a fresh proxy. Ordinary retries
 * pause three seconds, or wait up to ten seconds for connectivity first. cancel() sets a flag that
 * is checked at each round and after every sleep, and also cancels the loader, so the loop ends
 * with AbortException.
 */
package com.meizu.statsapp.v3.net.retry;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.statsapp.v3.lib.io.checker.FileChecker;
import com.meizu.statsapp.v3.lib.net.Logger2;
import com.meizu.statsapp.v3.lib.net.NetworkUtil;
import com.meizu.statsapp.v3.lib.net.load.AbortException;
import com.meizu.statsapp.v3.lib.net.load.ConnectException;
import com.meizu.statsapp.v3.lib.net.load.HttpStatusException;
import com.meizu.statsapp.v3.lib.net.load.IllegalFileException;
import com.meizu.statsapp.v3.lib.net.load.RedirectException;
import com.meizu.statsapp.v3.lib.net.load.ResourceLoader;
import com.meizu.statsapp.v3.lib.net.load.policy.RetryPolicy;
import com.meizu.statsapp.v3.lib.net.load.proxy.ProxyResult;

public class RetryingLoader {
    public static final int MAX_NETWORK_WAIT_ROUNDS = 10;
    public static final int MAX_RETRY_WAIT_ROUNDS = 3;
    /**
     * Kept so that ProxyResult objects obtained later in the loop get the same checker as the
     * loader.
     */
    private FileChecker fileChecker;
    private boolean cancelled;
    private String tag;
    private ResourceLoader loader;
    private RetryPolicy retryPolicy;
    private String url;

    /**
     * Rejects an empty url or a null loader or policy with IllegalArgumentException.
     */
    public RetryingLoader(Context context, String tag, String url, ResourceLoader loader, RetryPolicy retryPolicy) {
        if (TextUtils.isEmpty(url) || loader == null || retryPolicy == null) {
            throw new IllegalArgumentException("Params cant be null!");
        }
        this.url = url;
        this.tag = tag;
        this.loader = loader;
        this.cancelled = false;
        this.retryPolicy = retryPolicy;
    }

    public void setFileChecker(FileChecker checker) {
        this.fileChecker = checker;
        this.loader.setFileChecker(checker);
    }

    public void cancel() {
        this.cancelled = true;
        this.loader.cancel();
    }

    /**
     * Returns true on the first successful load. It returns false when the policy, proxy or
     * network wait gives up, rethrows the last HttpStatusException if retries run out after one,
     * and throws AbortException once cancelled.
     */
    public boolean loadWithRetry(Context context) throws AbortException, HttpStatusException {
        RetryPolicy retryPolicy = this.retryPolicy;
        // strurl is the url currently tried, while this.url stays the original and is the one
        // handed to requestProxy.
        String strurl = this.url;
        // set once requests have been switched to the proxy server
        boolean usingProxy = false;

        while (true) {
            throwIfCancelled();

            if (retryPolicy != null) {
                retryPolicy.onRequest();
            }

            // These flags are reset every round and tell the code after the try block how the
            // round failed.
            HttpStatusException exception = null;
            boolean relocated = false;
            boolean hasNewUrl = false;
            boolean loaded;

            try {
                this.loader.setUrl(strurl);
                loaded = this.loader.load(true);
            } catch (ConnectException e) {
                // A connection failure carries no state and just takes the ordinary retry path
                // below.
                loaded = false;
            } catch (HttpStatusException localHttpStatusException) {
                int errorCode = localHttpStatusException.getCode();
                logError("LoadException: " + errorCode);
                // Under the proxy, a 401 is read as a proxy authentication failure, so a new proxy
                // is requested for the original url. If none comes back, strurl is left as it was.
                if (usingProxy && errorCode == 401) {
                    logError("Proxy auth exception:" + errorCode);
                    this.retryPolicy.onProxyAuthError();
                    throwIfCancelled();
                    ProxyResult proxyResult = retryPolicy.requestProxy(context, this.url);
                    throwIfCancelled();
                    if (proxyResult != null) {
                        proxyResult.setFileChecker(this.fileChecker);
                        strurl = proxyResult.url;
                        if (proxyResult.proxyConfig != null) {
                            this.loader.setProxyConfig(proxyResult.proxyConfig);
                        }
                        logError("Re proxy success");
                    }
                }
                // Remembered so that it can be rethrown if the policy refuses further retries.
                exception = localHttpStatusException;
                loaded = false;
            } catch (RedirectException localRedirectException) {
                // the exception message carries the new location
                strurl = localRedirectException.getMessage();
                logError("Relocate to: " + strurl);
                if (retryPolicy != null && usingProxy) {
                    ProxyResult proxyResult = retryPolicy.requestRelocatedProxy(context, strurl);
                    if (proxyResult != null) {
                        logError("Relocate and re proxy success");
                        strurl = proxyResult.url;
                        if (proxyResult.proxyConfig != null) {
                            this.loader.setProxyConfig(proxyResult.proxyConfig);
                        }
                    }
                }
                // Marks the round as a redirect, so the nextUrl call and the wait are skipped and
                // onRelocate is reported instead.
                relocated = true;
                loaded = false;
            } catch (IllegalFileException fileException) {
                logError("Handle FileIllegalException!");
                if (retryPolicy == null) {
                    return false;
                }
                // hasNewUrl stops the retry path from calling nextUrl a second time in the same
                // round.
                strurl = retryPolicy.nextUrl();
                hasNewUrl = !TextUtils.isEmpty(strurl);
                if (!hasNewUrl) {
                    // no other url left, fall back to the proxy server
                    throwIfCancelled();
                    ProxyResult proxyResult = retryPolicy.requestProxy(context, this.url);
                    throwIfCancelled();
                    if (proxyResult == null) {
                        return false;
                    }
                    proxyResult.setFileChecker(this.fileChecker);
                    strurl = proxyResult.url;
                    if (proxyResult.proxyConfig != null) {
                        this.loader.setProxyConfig(proxyResult.proxyConfig);
                    }
                    logError("Trans to proxy server request");
                    // The only place the loop switches to proxy mode, which enables the 401 and
                    // redirect re-proxy handling above.
                    usingProxy = true;
                }
                loaded = false;
            }

            if (loaded) {
                return true;
            }
            if (retryPolicy == null) {
                if (exception != null) {
                    throw exception;
                }
                return false;
            }

            // Checked only after a failed round, so the first attempt always runs, whatever the
            // policy says.
            if (!retryPolicy.canRetry()) {
                logError("Over max retry count, error end!");
                if (exception != null) {
                    throw exception;
                }
                return false;
            }
            if (!relocated) {
                if (!hasNewUrl) {
                    String nextUrl = retryPolicy.nextUrl();
                    // An empty next url keeps the previous strurl, so the same address is tried
                    // again.
                    if (!TextUtils.isEmpty(nextUrl)) {
                        strurl = nextUrl;
                    }
                }
                // Polls once a second, at most ten times. For example, if the network returns on
                // the third poll, about three seconds pass and the next round starts at once,
                // without the three-second pause.
                if (!NetworkUtil.isNetworkConnected(context)) {
                    boolean networkAvailable = false;
                    int i = 0;
                    while (i < 10) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException interruptedException2) {
                        }
                        throwIfCancelled();
                        networkAvailable = NetworkUtil.isNetworkConnected(context);
                        logInfo("Wait network count: " + (i + 1));
                        if (networkAvailable) {
                            break;
                        }
                        i++;
                    }

                    if (!networkAvailable) {
                        logError("Wait network failed.");
                        return false;
                    }
                    logInfo("Wait network success, go on.");
                    continue;
                }
                int i = 0;
                // A fixed pause of three one-second sleeps with a cancel check after each, so
                // cancel() takes effect within about a second.
                while (i < 3) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException interruptedException) {
                    }
                    throwIfCancelled();
                    i++;
                }
            } else {
                retryPolicy.onRelocate();
            }
        }
    }

    /**
     * Turns the cancel flag into AbortException, which propagates out of loadWithRetry to the
     * caller.
     */
    private void throwIfCancelled() throws AbortException {
        if (this.cancelled) {
            throw new AbortException();
        }
    }

    private void logError(String msg) {
        Logger2.e(msg);
    }

    private void logInfo(String msg) {
        Logger2.d(msg);
    }

}
