/*
 * Robolectric tests for H5Activity, the in-app web page opened through an internal_h5 deep link.
 * setUp signs in through the API service, stores the token and user name in AppPrefs, then builds
 * the activity and keeps the shadow of its WebView and the JsBridge registered as "callNative".
 * The tests check four things: the loaded URL carries the user's data, a page on another host goes
 * to a browser instead, each bridge call reaches the app, and markAuthor answers the page through
 * a javascript: URL.
 */
package com.renrono.acg.video.login;

import static com.renrono.acg.video.login.LoginActivityTest.await;
import static com.renrono.acg.video.usercenter.CheckInTest.openLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.H5Activity;
import com.renrono.acg.video.bean.User;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.router.Router;
import com.renrono.acg.video.util.AppConstants;
import com.renrono.acg.video.usercenter.MeTestSupport;
import com.renrono.acg.video.util.AppPrefs;
import com.renrono.acg.video.util.focus.FocusCache;
import com.renrono.acg.video.util.web.JsBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest extends MeTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();
    private String token;
    private H5Activity activity;
    private ShadowWebView web;
    private JsBridge bridge;

    @Before
    public void setUp() {
        Router.init(app);
        // blockingFirst makes the sign-in synchronous, so the token exists before the activity
        // builds its page URL from AppPrefs.
        User user = RetrofitClient.getApiService()
                .loginWithPassword("13800000001", System.currentTimeMillis(), "secret1").blockingFirst().data;
        token = user.token;
        AppPrefs.getInstance().setToken(token);
        // "Mika" is the nickname the URL assertions in pageLoadsWithTheUsersTokenAndInfo and
        // protocolLinkOpensTheUserAgreement look for.
        AppPrefs.getInstance().setUserName("Mika");
        // The target page goes in the url query parameter of the deep link. setup() drives the
        // activity through create, start and resume, so the WebView has already been given its URL
        // when get() returns.
        activity = Robolectric.buildActivity(H5Activity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("acg://com.renrono.acg.video/internal_h5?url=https://activity.videoapp.example/event.html&bannel_id=7")))
                .setup().get();
        web = shadowOf((WebView) activity.findViewById(R.id.h5_wb));
        // "callNative" is the name the bridge is registered under. The other tests call its
        // methods directly, as the page's script would.
        bridge = (JsBridge) web.getJavascriptInterface("callNative");
    }

    @Test
    public void pageLoadsWithTheUsersTokenAndInfo() {
        String url = web.getLastLoadedUrl();
        // Only the prefix up to avatar= is fixed, because the avatar value comes from the
        // signed-in user and is not set here.
        assertTrue(url, url.startsWith("https://activity.videoapp.example/event.html?token=" + token + "&nickname=Mika&avatar="));
        assertTrue(url, url.contains("&userInfo="));
        assertEquals("page_activity_h5", activity.getPageName());
    }

    @Test
    public void anOutsidePageOpensInTheBrowserWithoutTheBridgeOrTheUsersData() {
        String outside = "https://elsewhere.example/page.html";
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(outside)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "a.browser";
        browser.activityInfo.name = "a.browser.Main";
        // Gives the package manager an activity that handles the VIEW intent for the outside URL,
        // so the hand-off to a browser resolves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(browse, browser);

        H5Activity linked = Robolectric.buildActivity(H5Activity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("acg://com.renrono.acg.video/internal_h5?url=" + outside))).setup().get();
        ShadowWebView linkedWeb = shadowOf((WebView) linked.findViewById(R.id.h5_wb));
        // For a page on another host, nothing is loaded and no bridge is added. The activity
        // finishes and passes the URL on as the data of the next started activity.
        assertNull(linkedWeb.getLastLoadedUrl());
        assertNull(linkedWeb.getJavascriptInterface("callNative"));
        assertTrue(linked.isFinishing());
        assertEquals(outside, shadowOf(app).getNextStartedActivity().getDataString());

        // a link from an own page to an outside one leaves the own page in the view
        String own = web.getLastLoadedUrl();
        // true from shouldOverrideUrlLoading means the WebView does not load the link itself,
        // which is why the last loaded URL stays the own page.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading((WebView) activity.findViewById(R.id.h5_wb), outside));
        assertEquals(own, web.getLastLoadedUrl());
        // getNextStartedActivity takes the intent off the queue, so each assertion here reads a
        // different started activity, in the order they were started.
        assertEquals(outside, shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void bridgeCallsReachTheApp() {
        assertEquals(token, bridge.getToken());

        bridge.jump("acg://com.renrono.acg.video/internal_login?source.page=h5");
        assertEquals("acg://com.renrono.acg.video/internal_login?source.page=h5",
                shadowOf(app).getNextStartedActivity().getDataString());

        bridge.shareWeb("Event", "an event", "http://127.0.0.1/event.html", "");
        // The share dialog is only showing after the queued main-thread work has run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        bridge.login();
        // login() empties the stored token and opens the login page. Its source.page is the page
        // name asserted in pageLoadsWithTheUsersTokenAndInfo.
        assertEquals("", AppPrefs.getInstance().getToken());
        assertEquals("acg://com.renrono.acg.video/internal_login?source.page=page_activity_h5",
                shadowOf(app).getNextStartedActivity().getDataString());

        bridge.goBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void markAuthorFollowsThroughTheServerAndTellsThePage() throws Exception {
        bridge.markAuthor("201", "1", "http://127.0.0.1/event.html");
        // The follow goes through the server, so the test polls until the bridge has written its
        // javascript:focus call into the WebView.
        await(() -> web.getLastLoadedUrl().startsWith("javascript:focus("));
        assertEquals("javascript:focus('0', '201', 'http://127.0.0.1/event.html')", web.getLastLoadedUrl());
        assertTrue(FocusCache.getInstance().isFocused(201));
    }

    @Test
    public void protocolLinkOpensTheUserAgreement() {
        H5Activity page = openLink("acg://com.renrono.acg/protocol", H5Activity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.h5_wb)).getLastLoadedUrl();
        // The protocol link loads AppConstants.videoProtocolUrl with the same user query as the
        // event page, under its own page name.
        assertTrue(url, url.startsWith(AppConstants.videoProtocolUrl + "?token=" + token + "&nickname=Mika&avatar="));
        assertEquals("Page_protocol", page.getPageName());
    }
}
