/*
 * Exposes the UMID and Flyme UID to JavaScript running in a WebView. Each call logs, then returns
 * the value from the IdentityProvider singleton.
 */
package com.meizu.statsapp.v3;

import android.webkit.JavascriptInterface;

import com.meizu.statsapp.v3.utils.log.Logger;

public class UsageStatsJsInterface {

    private final String tag = "MzUsageStatsJavascriptInterface";

    public static UsageStatsJsInterface create() {
        return new UsageStatsJsInterface();
    }

    /**
     * Without this annotation, page scripts cannot call the method on current Android versions.
     */
    @JavascriptInterface
    public String getUMID() {
        Logger.d(tag, "getUMID");

        String umID = IdentityProvider.getInstance().getUmid();

        return umID;
    }

    @JavascriptInterface
    public String getFlymeUid() {
        Logger.d(tag, "getFlymeUid");

        String uid = IdentityProvider.getInstance().getFlymeUid();

        return uid;
    }
}
