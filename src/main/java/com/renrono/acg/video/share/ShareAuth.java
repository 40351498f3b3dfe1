/*
 * Holds a single shared helper that forces a fresh OAuth login on one of three platforms through
 * the Umeng social SDK. Each reauthorize method first asks ShareInstallChecker whether the client
 * app is present, which also shows a toast when it is not. It then deletes any stored
 * authorization and, from the delete callback, starts a new verification whose result goes to the
 * caller's listener. The caller's listener is never called when the app is missing or when the
 * delete is cancelled.
 */
package com.renrono.acg.video.share;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 友盟SDK授权功能封装
 */
public class ShareAuth {

    /**
     * Created lazily on the first getInstance call and then shared by every caller.
     */
    private static ShareAuth instance;

    private ShareAuth() {
    }

    public static ShareAuth getInstance() {
        // The outer null test skips locking once the instance exists; the inner test, under the
        // class lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (ShareAuth.class) {
                if (instance == null) {
                    instance = new ShareAuth();
                }
            }
        }
        return instance;
    }

    /**
     * 重新授权QQ
     */
    public void reauthorizeQq(final Activity activity, final UMAuthListener listener) {
        // A false result here ends the call silently for the caller, because the checker has
        // already shown the install-needed toast. Otherwise the old QQ authorization is removed
        // before a new one is requested, so the verify step starts from no cached token.
        if (ShareInstallChecker.checkInstalled(activity, SHARE_MEDIA.QQ)) {
            UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.QQ, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    // The delete result is ignored: success and failure both lead to the same
                    // doOauthVerify call, so a failed delete still produces a fresh login attempt.
                    UMShareAPI.get(activity).doOauthVerify(activity, SHARE_MEDIA.QQ, listener);
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    UMShareAPI.get(activity).doOauthVerify(activity, SHARE_MEDIA.QQ, listener);
                }

                // A cancelled delete stops the flow here, and the caller's listener receives no
                // callback at all.
                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {

                }
            });
        }
    }


    /**
     * 重新授权微信
     */
    public void reauthorizeWeixin(final Activity activity, final UMAuthListener listener) {
        // Same delete-then-verify sequence as the QQ method, applied to SHARE_MEDIA.WEIXIN.
        if (ShareInstallChecker.checkInstalled(activity, SHARE_MEDIA.WEIXIN)) {
            UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    UMShareAPI.get(activity).doOauthVerify(activity, SHARE_MEDIA.WEIXIN, listener);
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    UMShareAPI.get(activity).doOauthVerify(activity, SHARE_MEDIA.WEIXIN, listener);
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {

                }
            });
        }
    }

    /**
     * 重新授权新浪
     */
    public void reauthorizeSina(final Activity activity, final UMAuthListener listener) {
        // Same delete-then-verify sequence as the QQ method, applied to SHARE_MEDIA.SINA.
        if (ShareInstallChecker.checkInstalled(activity, SHARE_MEDIA.SINA)) {
            UMShareAPI.get(activity).deleteOauth(activity, SHARE_MEDIA.SINA, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    UMShareAPI.get(activity).doOauthVerify(activity, SHARE_MEDIA.SINA, listener);
                }

                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    UMShareAPI.get(activity).doOauthVerify(activity, SHARE_MEDIA.SINA, listener);
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {

                }
            });
        }
    }
}
