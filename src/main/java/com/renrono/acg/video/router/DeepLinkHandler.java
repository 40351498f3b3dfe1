/*
 * Turns an incoming external link into the matching internal route and opens it through Router.
 * Each RouterPaths prefix is tested in a fixed order with contains. The first hit rewrites the
 * first occurrence of its path word into the internal_ form. Two of the paths need a login token
 * before they are rewritten. The rewritten text then goes to Router.openWithMainBack or
 * Router.openUrl.
 */
package com.renrono.acg.video.router;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renrono.acg.video.util.UserManager;

public class DeepLinkHandler {
    /**
     * Opens the internal route of an external link (over the home page when withMainBack); false
     * when the link names no known path.
     */
    public static boolean handleIntent(Intent intent, boolean withMainBack) {
        // An intent that carries no data URI counts as unhandled and reaches the final return
        // false.
        Uri uri = intent.getData();
        if (uri != null) {
            String httpUrl = uri.toString();
            boolean flag = false;
            if (httpUrl.contains(RouterPaths.AUTHOR)) {
                httpUrl = httpUrl.replaceFirst("author", "internal_author");
                flag = true;
            } else if (httpUrl.contains(RouterPaths.H5)) {
                httpUrl = httpUrl.replaceFirst("h5", "internal_h5");
                flag = true;
            } else if (httpUrl.contains(RouterPaths.CONTENT_DETAIL_VIDEO)) {
                httpUrl = httpUrl.replaceFirst("contentDetail_video", "internal_contentDetail_video");
                flag = true;
            } else if (httpUrl.contains(RouterPaths.CONTENT_DETAIL_GRAPHICS)) {
                httpUrl = httpUrl.replaceFirst("contentDetail_graphics", "internal_contentDetail_graphics");
                flag = true;
            } else if (httpUrl.contains(RouterPaths.CHECK_IN)) {
                // Without a token the link is dropped and the login route opens instead. True is
                // still returned, so callers treat the link as handled; the mySubscribe branch
                // below behaves the same way.
                if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                    Router.getRouterApi().openLogin("");
                    return true;
                } else {
                    httpUrl = httpUrl.replaceFirst("checkIn", "internal_checkIn");
                    flag = true;
                }
            } else if (httpUrl.contains(RouterPaths.LOGIN)) {
                httpUrl = httpUrl.replaceFirst("login", "internal_login");
                flag = true;
            } else if (httpUrl.contains(RouterPaths.PROTOCOL)) {
                httpUrl = httpUrl.replaceFirst("protocol", "internal_protocol");
                flag = true;
            } else if (httpUrl.contains(RouterPaths.MY_SUBSCRIBE)) {
                if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                    Router.getRouterApi().openLogin("");
                    return true;
                } else {
                    httpUrl = httpUrl.replaceFirst("mySubscribe", "internal_mySubscribe");
                    flag = true;
                }
            } else if (httpUrl.contains(RouterPaths.ABOUT)) {
                httpUrl = httpUrl.replaceFirst("about", "internal_about");
                flag = true;
            } else if (httpUrl.contains(RouterPaths.SETTING)) {
                httpUrl = httpUrl.replaceFirst("setting", "internal_setting");
                flag = true;
            } else if (httpUrl.contains(RouterPaths.FEEDBACK)) {
                httpUrl = httpUrl.replaceFirst("feedback", "internal_feedback");
                flag = true;
            } else if (httpUrl.contains(RouterPaths.SEARCH)) {
                httpUrl = httpUrl.replaceFirst("search", "internal_search");
                flag = true;
            }

            // flag is true only when a branch rewrote the URL. Router may still open nothing if no
            // activity resolves the URL, and the returned value does not reflect that.
            if (flag && withMainBack) {
                Router.openWithMainBack(httpUrl);
            } else if (flag) {
                Router.openUrl(httpUrl);
            }
            return flag;
        }
        return false;
    }
}
