/*
 * Hosts a WebView that loads the URL from the fragment arguments, with the user's token, nickname,
 * avatar and a URL-encoded JSON user-info blob appended as query parameters. It also exposes a
 * JsBridge to page script under the name "callNative". loadPage needs webView from onViewCreated;
 * it sets pageLoaded and shows the empty view, onReceivedError clears the flag, and onPageFinished
 * reveals the WebView only while the flag holds. RxBus events and the soft keyboard closing push
 * data into the page as posted javascript: URLs. onDestroyView destroys and nulls webView, which
 * each posted runnable checks before running.
 */
package com.renrono.acg.video.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.BaseActivity;
import com.renrono.acg.video.bean.UserInfo;
import com.renrono.acg.video.model.LoginRequest;
import com.renrono.acg.video.model.ThreeFieldRecord;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.util.AppPrefs;
import com.renrono.acg.video.util.DeviceUtils;
import com.renrono.acg.video.util.SoftKeyboardWatcher;
import com.renrono.acg.video.util.TextHighlightUtil;
import com.renrono.acg.video.util.UserManager;
import com.renrono.acg.video.util.web.JsBridge;
import com.umeng.socialize.UMShareAPI;
import com.tianma.netdetector.lib.NetworkType;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class WebFragment extends BaseFragment {
    /**
     * Parsed from the "bannel_id" argument and passed to JsBridge; it keeps its previous value,
     * initially 0, when the argument is missing or fails to parse.
     */
    private long bannerId;
    /**
     * True from loadPage until an error is reported; it decides whether a finished load is
     * revealed and whether a reconnect reloads.
     */
    private boolean pageLoaded;
    /**
     * Rebuilt from the arguments on every loadPage, so a retry does not stack query parameters
     * onto the earlier URL.
     */
    private String url;
    private static final String DEFAULT_CHARSET = "UTF-8";
    private SoftKeyboardWatcher keyboardWatcher;


    /**
     * A null bundle leaves the arguments unset, and loadPage then loads nothing.
     */
    public static WebFragment newInstance(Bundle bundle) {
        WebFragment f = new WebFragment();
        if (bundle != null) f.setArguments(bundle);
        return f;
    }

    @Override
    public void trackPage() {
        setPageName("page_my_wallet");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_h5, container, false);
    }

    @Override
    protected void onViewCreated(View view) {
        initEmptyView(view);
        setupWebView(view);
        subscribeEvents();
    }

    private WebView webView;

    /**
     * The empty string is what Analytics receives as the second page name.
     */
    @Override
    public String getPageName() {
        return "";
    }

    /**
     * The keyboard watcher observes the activity's content view; closing the soft keyboard calls
     * the page's back() function.
     */
    private void setupWebView(View holder) {
        webView = (WebView) holder.findViewById(R.id.h5_wb);
        keyboardWatcher = new SoftKeyboardWatcher(getActivity().findViewById(android.R.id.content), getContext());
        keyboardWatcher.addListener(new SoftKeyboardWatcher.KeyboardListener() {
            @Override
            public void onShown(int height) {

            }

            @Override
            public void onHidden() {
                goBack();
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        // Caching is disabled, so each load fetches fresh content.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        // Text zoom is fixed at 100 so the system font scale does not resize page text.
        settings.setTextZoom(100);
        settings.setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebChromeClient(new WebChromeClient());
        // Any non-empty navigation is handed to JsBridge.load, and returning true stops the
        // WebView from loading it itself.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean res;
                if (!TextUtils.isEmpty(url)) {
                    JsBridge.load(view, url);
                    res = true;
                } else {
                    res = super.shouldOverrideUrlLoading(view, url);
                }
                return res;
            }

            // Hides the WebView and shows the failure view with a retry action; the cleared flag
            // stops onPageFinished from revealing the broken page.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                pageLoaded = false;
                webView.setVisibility(View.GONE);
                showError();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (pageLoaded) {
                    hideEmptyView();
                    webView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });
    }
    /**
     * Example: url "page" with token "abc", nickname "n" and avatar "a b" becomes
     * "page?token=abc&nickname=n&avatar=a+b&userInfo=<encoded JSON>".
     */
    public void loadPage() {
        if (!isAdded() || webView == null) return;
        pageLoaded = true;
        showEmptyView();

        final Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
            String bannerId = bundle.getString("bannel_id");
            bundle.getString("page_name");
            try {
                // A parse failure is caught and the catch still appends the token parameters, so
                // the load goes ahead either way.
                if (!TextUtils.isEmpty(bannerId)) this.bannerId = Long.parseLong(bannerId);
                appendTokenParams();
            } catch (Exception e) {
                appendTokenParams();
            }
            url = url+buildUserInfoParam();
            webView.loadUrl(url);
        }
    }

    /**
     * Serialises DeviceUtils.buildUserInfo with Gson and URL-encodes it. The result starts with
     * "&", which relies on appendTokenParams having already added "?" or "&" plus parameters.
     */
    private String buildUserInfoParam() {
        UserInfo userInfo = DeviceUtils.buildUserInfo();
        String josnUserInfo = new Gson().toJson(userInfo);
        String encodeStr = "&userInfo="+"";
        try {
            encodeStr = "&userInfo="+URLEncoder.encode(josnUserInfo, DEFAULT_CHARSET)  ;
        } catch (UnsupportedEncodingException e) {

        }
        return encodeStr;

    }

    /**
     * Registers the JsBridge before loadPage calls loadUrl, so the page script can reach it. A
     * user without a token sends "0" for token, nickname and avatar. Only the avatar is
     * URL-encoded, and the separator is "&" when the URL already has a query.
     */
    private void appendTokenParams() {
            if (webView != null) {
                //用于js给native传递参数
                // 判断增加参数到链接。
                webView.addJavascriptInterface(new JsBridge((BaseActivity) getActivity(), bannerId), "callNative");
                String token = UserManager.getInstance().getToken();
                String avatar = AppPrefs.getInstance().getUserAvatar();
                String name = AppPrefs.getInstance().getUserName();
                if (TextUtils.isEmpty(token)) {
                    avatar = "0";
                    name = "0";
                    token = "0";
                }

                if (url.contains("?")) {
                    url += "&";
                } else {
                    url += "?";
                }

                String tokenParam = "token=" + token + "&nickname=" + name + "&avatar=";
                url += tokenParam;
                try {
                    String encodeStr = URLEncoder.encode(avatar, DEFAULT_CHARSET);
                    url += encodeStr;

                } catch (UnsupportedEncodingException e) {

                }

        }
    }

    /**
     * Both subscriptions go through addDisposable, so onDestroy disposes them; their error
     * handlers ignore failures.
     */
    private void subscribeEvents() {
        addDisposable(RxBus.getInstance().eventsOnMain(ThreeFieldRecord.class)
                .subscribe(new Consumer<ThreeFieldRecord>() {
                    @Override
                    public void accept(ThreeFieldRecord focus) throws Exception {
                        sendFocus(focus.getTitle(), focus.getSubtitle(), focus.getUrl());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));


        addDisposable(RxBus.getInstance().eventsOnMain(LoginRequest.class)
                .subscribe(new Consumer<LoginRequest>() {
                    @Override
                    public void accept(LoginRequest focus) throws Exception {
                        sendUserInfo();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));


    }

    /**
     * 页面聚焦
     */
    private void sendFocus(final String id, final String name, final String coverUrl) {
        // The runnable checks webView again because onDestroyView may null it before the posted
        // task runs.
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // Example: a title of it's is escaped to it\'s, giving
                    // javascript:focus('it\'s', ...). A null value is formatted as null inside the
                    // quotes.
                    if (webView!=null)webView.loadUrl(String.format("javascript:focus('%s', '%s', '%s')",
                            escapeJs(id), escapeJs(name), escapeJs(coverUrl)));
                }
            });
        }
    }

    /**
     * Triggered by a LoginRequest event and pushes the current token, avatar and name to the
     * page's userInfo function.
     */
    private void sendUserInfo() {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (webView!=null)webView.loadUrl(String.format("javascript:userInfo('%s', '%s', '%s')",
                            escapeJs(UserManager.getInstance().getToken()),
                            escapeJs(AppPrefs.getInstance().getUserAvatar()),
                            escapeJs(AppPrefs.getInstance().getUserName())));
                }
            });
        }
    }

    // 转义后才能放进 js 的单引号字符串
    private static String escapeJs(String value) {
        // Backslashes are doubled first so the backslashes added for quotes and newlines are not
        // doubled again; for example, a'b becomes a\'b and a\b becomes a\\b.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    private void goBack() {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (webView!=null)webView.loadUrl("javascript:back()");
                }
            });
        }
    }
    /**
     * Passing a null adapter means the failure state is always shown; tapping it calls loadPage
     * again.
     */
    private void showError() {
        String errorText = TextHighlightUtil.getErrorText(getContext(), null);
        showEmptyViewWithAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage();
            }
        }, null, errorText);
    }

    /**
     * Runs the base class's permission recheck first, then forwards the result to the share SDK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // A blank page is loaded and the history cleared, and the WebView is detached from its
        // parent before destroy. Nulling webView makes loadPage and pending posted runnables do
        // nothing.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        UMShareAPI.get(getContext()).release();
        super.onDestroyView();
    }


    @Override
    public void onNetConnected(NetworkType networkState) {
        super.onNetConnected(networkState);
        // Reloads only when no load has succeeded, the fragment is not hidden, and it is not in
        // the resumed state.
        if (!pageLoaded&&!isHidden()&&!isResumed()) {
            loadPage();
        }

    }
}
