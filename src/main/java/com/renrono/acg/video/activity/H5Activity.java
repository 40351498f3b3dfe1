/*
 * Shows a web page named by the launching URI in a WebView. Pages that JsBridge does not count as
 * its own are handed straight to JsBridge and the activity closes. For its own pages, it adds the
 * "callNative" bridge and appends the user's token, nickname, avatar and encoded user info to the
 * address. Three RxBus streams turn app events into JavaScript calls (focus, userInfo) or share
 * reports, and hiding the soft keyboard calls the page's back(). initWebView must run before
 * readSourcePage, which uses webView; onDestroy tears the WebView down before BaseActivity
 * disposes the subscriptions.
 */
package com.renrono.acg.video.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.ContentDetail;
import com.renrono.acg.video.bean.UserInfo;
import com.renrono.acg.video.model.LoginRequest;
import com.renrono.acg.video.model.RecordRow;
import com.renrono.acg.video.model.ThreeFieldRecord;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.event.tracking.EventReporter;
import com.renrono.acg.video.stats.TrackingConstants;
import com.renrono.acg.video.util.AppConstants;
import com.renrono.acg.video.util.AppPrefs;
import com.renrono.acg.video.util.DeviceUtils;
import com.renrono.acg.video.util.ShareUtils;
import com.renrono.acg.video.util.SoftKeyboardWatcher;
import com.renrono.acg.video.util.UserManager;
import com.renrono.acg.video.util.web.JsBridge;
import com.umeng.socialize.UMShareAPI;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class H5Activity extends BaseActivity {

    private static final String CHARSET_UTF8 = "UTF-8";
    private WebView webView;
    private String url;
    private SoftKeyboardWatcher keyboardHelper;
    /**
     * Set from the "bannel_id" URI parameter; it stays 0 when that parameter is absent or
     * unparseable, and it is passed to JsBridge and to the share reports.
     */
    private long bannerId;

    @Override
    public void trackPage() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate runs BaseActivity's setup, including that class's own private source-page
        // read and the empty overrides here; the layout must be set before initWebView looks up
        // the WebView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        initWebView();
        readSourcePage();
        subscribeEvents();
    }

    @Override
    protected void startStateHelper() {
        // 此页面不处理状态栏
    }

    /**
     * Separate from BaseActivity's private method of the same name; only intents with a data URI
     * load anything.
     */
    private void readSourcePage() {
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            url = uri.getQueryParameter("url");
            String channelBannerId = uri.getQueryParameter("bannel_id");
            String isLoadNew = uri.getQueryParameter("page_name");
            if (TextUtils.isEmpty(url)) { // the protocol route names no page: the user agreement
                url = AppConstants.videoProtocolUrl;
                isLoadNew = TrackingConstants.PageNames.PAGE_PROTOCOL;
            }
            if (!JsBridge.isOwnPage(url)) { // an outside page gets neither the bridge nor the user's data
                JsBridge.load(webView, url);
                finish();
                return;
            }
            // A bannel_id that fails to parse leaves bannerId at 0, but the parameters are still
            // appended.
            try {
                if (!TextUtils.isEmpty(channelBannerId)) {
                    bannerId = Long.parseLong(channelBannerId);
                }
                loadUrlWithParams();
            } catch (Exception e) {
                loadUrlWithParams();
            }
            // page_name from the URI names the page for stay-time and exposure reports, falling
            // back to page_activity_h5.
            if (!TextUtils.isEmpty(isLoadNew)) {
                setPageName(isLoadNew);
            } else {
                setPageName("page_activity_h5");
            }
            // loadUrlWithParams always leaves the address with a query, so the "&userInfo=" suffix
            // joins it; e.g. when logged out, path p becomes
            // p?token=0&nickname=0&avatar=0&userInfo=….
            url = url + releaseSubscriptions();
            webView.loadUrl(url);
        }
    }

    /**
     * Returns "&userInfo=" followed by the URL-encoded JSON of the built user info; every Java
     * platform supports UTF-8, so the empty catch is not expected to run.
     */
    private String releaseSubscriptions() {
        String info = "&userInfo=";
        UserInfo myInfo = DeviceUtils.buildUserInfo();
        String gson = new Gson().toJson(myInfo);
        try {
            info += URLEncoder.encode(gson, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return info;
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.h5_wb);
        // Watches the content view, so that hiding the keyboard calls the page's back() through
        // sendBackEvent.
        keyboardHelper = new SoftKeyboardWatcher(findViewById(android.R.id.content), this);
        keyboardHelper.addListener(new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onShown(int height) {
                //nothing to do
            }

            @Override
            public void onHidden() {
                sendBackEvent();
            }
        });
        WebSettings indexSettings = webView.getSettings();
        indexSettings.setBuiltInZoomControls(false);
        indexSettings.setDisplayZoomControls(false);
        // Turns off the cache, so each visit fetches the page again; JavaScript must be on for the
        // callNative bridge and the javascript: calls below to work.
        indexSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        indexSettings.setSupportZoom(false);
        indexSettings.setAllowFileAccess(true);
        indexSettings.setDomStorageEnabled(true);
        indexSettings.setDatabaseEnabled(true);
        indexSettings.setPluginState(WebSettings.PluginState.ON);
        indexSettings.setJavaScriptEnabled(true);
        indexSettings.setUseWideViewPort(true);
        indexSettings.setLoadWithOverviewMode(true);
        indexSettings.setLoadsImagesAutomatically(true);
        indexSettings.setTextZoom(100);
        indexSettings.setDefaultTextEncodingName(CHARSET_UTF8);
        //5.0以上设置混合内容模式
        if (Build.VERSION.SDK_INT >= 21) {
            indexSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every non-empty navigation is passed to JsBridge.load, and returning true stops
                // the WebView from loading it itself.
                if (!TextUtils.isEmpty(url)) {
                    JsBridge.load(view, url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    private void loadUrlWithParams() {
        // Added before loadUrl, since a WebView exposes an added interface only to pages loaded
        // afterwards.
        JsBridge mine = new JsBridge(H5Activity.this, bannerId);
        webView.addJavascriptInterface(mine, "callNative");
        String token = UserManager.getInstance().getToken();
        String avatar = AppPrefs.getInstance().getUserAvatar();
        String name = AppPrefs.getInstance().getUserName();
        // Logged out means no token; all three values are then sent as "0".
        if (TextUtils.isEmpty(token)) {
            token = "0";
            avatar = "0";
            name = "0";
        }
        // Picks "?" or "&" so the parameters extend any existing query.
        if (url.contains("?")) {
            url += "&";
        } else {
            url += "?";
        }
        url = url + "token=" + token + "&nickname=" + name + "&avatar=";
        try {
            // The avatar value is URL-encoded before it is appended.
            url += URLEncoder.encode(avatar, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
    }

    private void subscribeEvents() {
        // Each subscription goes through addDisposable, so BaseActivity.onDestroy disposes it; the
        // empty error consumers keep stream errors from reaching RxJava's global error handler.
        addDisposable(RxBus.getInstance()
                .eventsOnMain(ThreeFieldRecord.class)
                .subscribe(new Consumer<ThreeFieldRecord>() {
                    @Override
                    public void accept(ThreeFieldRecord threeFieldRecord) throws Exception {
                        sendFocusEvent(threeFieldRecord.getTitle(),
                                threeFieldRecord.getSubtitle(), threeFieldRecord.getUrl());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));

        addDisposable(RxBus.getInstance()
                .eventsOnMain(LoginRequest.class)
                .subscribe(new Consumer<LoginRequest>() {
                    @Override
                    public void accept(LoginRequest loginRequest) throws Exception {
                        sendUserInfoEvent();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));

        addDisposable(RxBus.getInstance()
                .eventsOnMain(RecordRow.class)
                .subscribe(new Consumer<RecordRow>() {
                               @Override
                               public void accept(RecordRow recordRow) throws Exception {
                                   // Only records with id 1 count as a share; the channel name
                                   // from ShareUtils is reported to three trackers under the
                                   // current page name.
                                   if (recordRow.getId() == 1) {
                                       Analytics.reportDetailedEvent(bannerId, ShareUtils
                                               .shareChannelName(recordRow.getType(), H5Activity
                                                       .this), getPageName());
                                       EventReporter.reportActivityShare(bannerId, ShareUtils
                                               .shareChannelName(recordRow.getType(), H5Activity
                                                       .this), getPageName());
                                       Analytics.reportContentShare(new ContentDetail(),
                                               ShareUtils.shareChannelName
                                                       (recordRow.getType(), H5Activity.this),
                                               1, "", getPageName(), "", "");
                                   }
                               }
                           }

                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                            }
                        }));
    }

    // 转义后再拼入 JS 字符串
    private static String escapeJs(String value) {
        // Backslashes are escaped first, so the backslashes added for quotes and line breaks are
        // not doubled; e.g. it's becomes it\'s. A null stays null, and String.format then writes
        // it as null.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    private void sendFocusEvent(final String title, final String subtitle, final String url) {
        if (webView != null) {
            // Posted to the WebView's thread; the second null check covers onDestroy running
            // before the runnable does.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.loadUrl(String.format("javascript:focus('%s', '%s', '%s')",
                                escapeJs(title), escapeJs(subtitle), escapeJs(url)));
                    }
                }
            });
        }
    }

    private void sendUserInfoEvent() {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        // Reads the token, avatar and name when the script runs, so the page
                        // receives the state as it is after the login event.
                        webView.loadUrl(String.format("javascript:userInfo('%s', '%s', '%s')",
                                escapeJs(UserManager.getInstance().getToken()),
                                escapeJs(AppPrefs.getInstance().getUserAvatar()),
                                escapeJs(AppPrefs.getInstance().getUserName())));
                    }
                }
            });
        }
    }

    private void sendBackEvent() {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.loadUrl("javascript:back()");
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Blanks the page and clears history before detaching and destroying the view, then
            // nulls the field so posted scripts skip it.
            webView.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        // Releases the share SDK instance tied to this activity before BaseActivity's teardown.
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results go to UMShareAPI after BaseActivity has handled its permission re-check.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
