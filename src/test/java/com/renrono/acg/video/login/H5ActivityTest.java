/*
 * Checks the in-app web page: the URL it loads carries the session token and user info, and the JS
 * bridge reaches the app's token, routing, share, login, back and follow logic. setUp logs in
 * through the API, stores the token and name in AppPrefs, then opens H5Activity from a deep link,
 * so every test sees that session. Router.init runs first so the links the bridge opens resolve.
 * The bridge is taken from the WebView shadow and called directly, as page script would call it.
 */
package com.renrono.acg.video.login;

import static com.renrono.acg.video.login.LoginActivityTest.await;
import static com.renrono.acg.video.usercenter.CheckInTest.openLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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
        User user = RetrofitClient.getApiService()
                .loginWithPassword("13800000001", System.currentTimeMillis(), "secret1").blockingFirst().data;
        token = user.token;
        AppPrefs.getInstance().setToken(token);
        AppPrefs.getInstance().setUserName("Mika");
        activity = Robolectric.buildActivity(H5Activity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("acg://com.renrono.acg.video/internal_h5?url=http://127.0.0.1/event.html&bannel_id=7")))
                .setup().get();
        web = shadowOf((WebView) activity.findViewById(R.id.h5_wb));
        // The bridge is looked up under the name page script uses; any other name gives null.
        bridge = (JsBridge) web.getJavascriptInterface("callNative");
    }

    @Test
    public void pageLoadsWithTheUsersTokenAndInfo() {
        String url = web.getLastLoadedUrl();
        // Token and nickname are appended as query parameters, ahead of avatar and userInfo.
        assertTrue(url, url.startsWith("http://127.0.0.1/event.html?token=" + token + "&nickname=Mika&avatar="));
        assertTrue(url, url.contains("&userInfo="));
        assertEquals("page_activity_h5", activity.getPageName());
    }

    @Test
    public void bridgeCallsReachTheApp() {
        assertEquals(token, bridge.getToken());

        // jump starts an activity with the link passed through unchanged.
        bridge.jump("acg://com.renrono.acg.video/internal_login?source.page=h5");
        assertEquals("acg://com.renrono.acg.video/internal_login?source.page=h5",
                shadowOf(app).getNextStartedActivity().getDataString());

        bridge.shareWeb("Event", "an event", "http://127.0.0.1/event.html", "");
        // The share dialog shows through a main looper post, so the looper is idled first.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // login() clears the token before routing to login, and names this page as the source.
        bridge.login();
        assertEquals("", AppPrefs.getInstance().getToken());
        assertEquals("acg://com.renrono.acg.video/internal_login?source.page=page_activity_h5",
                shadowOf(app).getNextStartedActivity().getDataString());

        bridge.goBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void markAuthorFollowsThroughTheServerAndTellsThePage() throws Exception {
        // markAuthor follows author 201 through the server and then reports back by loading a
        // javascript:focus call. The answer is async, hence the wait.
        bridge.markAuthor("201", "1", "http://127.0.0.1/event.html");
        await(() -> web.getLastLoadedUrl().startsWith("javascript:focus("));
        assertEquals("javascript:focus('0', '201', 'http://127.0.0.1/event.html')", web.getLastLoadedUrl());
        assertTrue(FocusCache.getInstance().isFocused(201));
    }

    @Test
    public void protocolLinkOpensTheUserAgreement() {
        // The public protocol link is opened through CheckInTest's helper and lands on H5Activity.
        H5Activity page = openLink("acg://com.renrono.acg/protocol", H5Activity.class);
        String url = shadowOf((WebView) page.findViewById(R.id.h5_wb)).getLastLoadedUrl();
        // The user agreement URL gets the same token and nickname query as any other web page.
        assertTrue(url, url.startsWith(AppConstants.videoProtocolUrl + "?token=" + token + "&nickname=Mika&avatar="));
        assertEquals("Page_protocol", page.getPageName());
    }
}
