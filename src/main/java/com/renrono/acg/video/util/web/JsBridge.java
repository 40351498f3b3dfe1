/*
 * Exposes methods that JavaScript in a WebView page can call, and turns each call into an app
 * action: closing the hosting activity, sharing, following an author, opening an artwork, login or
 * settings, or updating the gold count. Several calls first check that the activity still exists
 * and is not destroyed, because the page can call after the screen is gone. Bridge methods run on
 * a WebView thread rather than the main thread, so UI work is posted with runOnUiThread. One
 * ShareDialog is shared by both share methods, and the marking flag allows one follow request at a
 * time.
 */
package com.renrono.acg.video.util.web;

import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.renrono.acg.video.activity.BaseActivity;
import com.renrono.acg.video.bean.Wrapper;
import com.renrono.acg.video.model.ThreeFieldRecord;
import com.renrono.acg.video.model.TimedPosition;
import com.renrono.acg.video.net.ErrorHandler;
import com.renrono.acg.video.net.ResponseConsumer;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.router.Router;
import com.renrono.acg.video.share.ShareData2;
import com.renrono.acg.video.share.ShareDialog;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.event.tracking.EventReporter;
import com.renrono.acg.video.usercenter.ActionType;
import com.renrono.acg.video.util.AppPrefs;
import com.renrono.acg.video.util.GoldStore;
import com.renrono.acg.video.util.UserManager;
import com.renrono.acg.video.util.focus.FocusCache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class JsBridge {

    /** The hosts of the app's own pages, which alone get the user's data and this bridge. */
    private static final String[] OWN_HOSTS = {"videoapp.example", "acg-video.example"};

    /**
     * Set once at construction and only passed to the analytics and event reports for follows and
     * artwork views.
     */
    private long sourceId;
    /**
     * Created on the first share and then reused, with its data replaced on each later share from
     * either share method.
     */
    private ShareDialog shareHelper;
    /**
     * True while a follow request is pending, so markAuthor ignores repeated calls; it is reset on
     * success, on error and when parsing fails.
     */
    private boolean marking = false;
    private BaseActivity activity;

    public JsBridge(BaseActivity activity, long sourceId) {
        this.activity = activity;
        this.sourceId = sourceId;
    }

    /** Whether the url is a web page on one of the app's own hosts. */
    public static boolean isOwnPage(String url) {
        // getHost is null for a url with no host part, such as a relative path; isNetworkUrl then
        // limits the match to http and https urls.
        String host = Uri.parse(url).getHost();
        if (host == null || !URLUtil.isNetworkUrl(url)) {
            return false;
        }
        for (String own : OWN_HOSTS) {
            // Matches the host itself or any subdomain; the leading dot stops a host such as
            // xvideoapp.example from matching videoapp.example.
            if (host.equals(own) || host.endsWith("." + own)) {
                return true;
            }
        }
        return false;
    }

    /** Loads an own page in the view; any other web page opens in the browser, away from this bridge. */
    public static void load(WebView view, String url) {
        // A url that is neither an own page nor http or https, such as a file or javascript url,
        // passes neither branch and is dropped.
        if (isOwnPage(url)) {
            view.loadUrl(url);
        } else if (URLUtil.isNetworkUrl(url)) {
            Router.openUrl(url);
        }
    }

    /**
     * H5退出
     */
    @JavascriptInterface
    public void goBack() {
        // The activity is finished only while it still exists and is not destroyed.
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        activity.finish();
    }

    /**
     * h5分享
     *
     * @param title       分享标题
     * @param description 分享描述
     * @param url         分享链接地址
     * @param imageUrl    分享显示的图片
     */
    @JavascriptInterface
    public void shareWeb(final String title, final String description, final  String url, final  String imageUrl) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        // The dialog is built and shown on the UI thread, because this method is called on the
        // WebView's bridge thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareData2 shareData = new ShareData2();
                shareData.url = url;
                shareData.title = title;
                shareData.description = description;
                shareData.imageUrl = imageUrl;
                shareData.action = "h5_share";
                if (shareHelper == null) {
                    shareHelper = new ShareDialog(activity, shareData);
                } else {
                    shareHelper.setShareData(shareData);
                }
                shareHelper.show();
            }
        });
    }

    /**
     * 分享图片
     *
     * @param description 分享描述
     * @param imageUrl    分享图片地址
     */
    @JavascriptInterface
    public void shareImage(final  String title, String extra, final  String url, final String description, final  String imageUrl) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareData2 shareData = new ShareData2();
                shareData.url = url;
                shareData.title = title;
                shareData.description = description;
                shareData.imageUrl = imageUrl;
                // The flow is the same as in shareWeb, except that the share is tagged as an
                // invite and given shareType 1.
                shareData.action = "gold_invite";
                shareData.shareType = 1;
                if (shareHelper == null) {
                    shareHelper = new ShareDialog(activity, shareData);
                } else {
                    shareHelper.setShareData(shareData);
                }
                shareHelper.show();
            }
        });
    }

    /**
     * h5关注
     */
    @JavascriptInterface
    public void markAuthor(final String u, final String f, final String url) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        if (!marking) {
            // The page passes ids as strings; a non-numeric u or f throws here, before marking is
            // set, so no request is sent.
            try {
                final long uid = Long.parseLong(u);
                final int focus = Integer.parseInt(f);
                marking = true;
                // The request is registered with the activity's disposables, and its result is
                // observed on the main thread, where both handlers run.
                activity.addDisposable(RetrofitClient.getApiService().postPersonalFocus(UserManager.getInstance().getToken(), System.currentTimeMillis(), uid, focus)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResponseConsumer<Wrapper<String>>() {
                            @Override
                            public void accept(@NonNull Wrapper<String> wrapper) throws Exception {
                                super.accept(wrapper);
                                // toFocus is the opposite of the requested value: an f of "1"
                                // gives 0 and any other number gives 1. The bus event carries
                                // toFocus, while the cache stores the requested focus.
                                int toFocus = focus == 1 ? 0 : 1;
                                Analytics.reportSpan(sourceId,uid);
                                EventReporter.reportActivityFollow(sourceId,uid);
                                FocusCache.getInstance().setFocus(uid, focus);
                                marking = false;
                                RxBus.getInstance().post(new ThreeFieldRecord("" + toFocus, "" + uid, url));
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                // Reset before calling ErrorHandler, so that the retry in
                                // onSuccess, which repeats the call with the same strings, is not
                                // ignored by the marking check.
                                marking = false;
                                ErrorHandler.handleError(activity, throwable, new ErrorHandler.CompletionCallback() {
                                    @Override
                                    public void onSuccess() {
                                        markAuthor(u, f, url);
                                    }

                                    @Override
                                    public void onFailure() {
                                        Router.getRouterApi().openLogin(activity.getPageName());
                                    }
                                });
                            }
                        }));
            } catch (Exception e) {
                marking = false;
            }
        }
    }

    /**
     * 跳转画作详情
     */
    @JavascriptInterface
    public void viewArt(final String id) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        try {
            // A non-numeric id is caught below and ignored, so nothing is reported and no detail
            // page opens.
            long artId = Long.parseLong(id);
            Analytics.reportPlayRange(sourceId,artId);
            EventReporter.reportActivityAuthorEntry(sourceId, artId);
            Router.getRouterApi().openGraphicDetail(artId, 201, "", "", -1, "", "");
        } catch (Exception e) {
        }
    }

    /**
     * 跳转登录页面
     */
    @JavascriptInterface
    public void login() {
        // Both stored tokens are cleared even when activity is null and no login screen opens.
        AppPrefs.getInstance().clearToken();
        AppPrefs.getInstance().clearRefreshToken();
        if (activity != null) {
            Router.getRouterApi().openLogin(activity.getPageName());
        }
    }

    /**
     * 金币变化通知
     *
     * @param num 金币数量
     */
    @JavascriptInterface
    public void goldNumChange(String num) {
        // Integer.valueOf needs a decimal integer string; any other value throws here, before the
        // store or the bus is touched.
        GoldStore.getInstance().setGold(Integer.valueOf(num));

        // Posted after setGold, so a listener that reads GoldStore when the event arrives sees the
        // new count.
        RxBus.getInstance().post(new TimedPosition(ActionType.SYNC.code));
    }

    /**
     * 跳转设置页面
     */
    @JavascriptInterface
    public void jumpToSetting() {
        if (activity != null) {
            Router.getRouterApi().openSetting(activity.getPageName());
        }
    }


    /**
     * 跳转
     */
    @JavascriptInterface
    public void jump(String url) {
        // The url goes to Router.openUrl as given; the null check only requires that an activity
        // is bound.
        if (activity != null) {
            Router.openUrl(url);
        }
    }

    @JavascriptInterface
    public String getToken(){
        // Returned to the page's JavaScript as a string. The access token comes from UserManager,
        // while getRefreshToken reads AppPrefs.
        return UserManager.getInstance().getToken();
    }

    @JavascriptInterface
    public String getRefreshToken(){
        return AppPrefs.getInstance().getRefreshToken();
    }
}
