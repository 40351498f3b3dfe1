/*
 * Exercises the two ways a screen is opened: RouterApi calls, which start activities by internal
 * URLs on the com.renrono.acg.video host, and SchemeRouter.route, which turns external links on
 * the com.renrono.acg host into those screens. Each test reads the intents started on the
 * application's shadow and resolves them through the package manager to the activity that would
 * handle them. Router.init runs first because both paths start activities from the application it
 * is given.
 */
package com.renrono.acg.video.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.renrono.acg.video.activity.BaseActivity;
import com.renrono.acg.video.activity.SchemeActivity;
import com.renrono.acg.video.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowApplication shadowApp;

    @Before
    public void setUp() {
        Router.init(app);
        shadowApp = shadowOf(app);
    }

    @Test
    public void routerApiCallOpensItsInternalUrl() {
        Router.getRouterApi().openAuthor(42, "home");

        Intent intent = shadowApp.getNextStartedActivity();
        // The author id and the source both become query parameters of the internal author URL,
        // with the source written under the key source.page.
        assertEquals("acg://com.renrono.acg.video/internal_author?authorId=42&source.page=home", intent.getDataString());
        assertEquals("com.renrono.acg.video.activity.AuthorActivity",
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        // a value with the query's own characters arrives whole
        Router.getRouterApi().openSearch("Q&A #1", 3, -1, "", -1, "", -1, "tag_card", true);
        // getQueryParameter decodes the value, so this matches only when '&' and '#' were encoded
        // rather than read as a parameter separator and the start of a fragment.
        assertEquals("Q&A #1", shadowApp.getNextStartedActivity().getData().getQueryParameter("search_keyword"));
    }

    @Test
    public void deepLinkForEachExternalPathOpensItsScreenWithItsParameters() throws Exception {
        // path?query, screen started (null: its route has no screen here), a parameter and the value
        // the screen reads (source.page through BaseActivity, the others from the route's URI)
        String[][] links = {
                {"author?authorId=7", "AuthorActivity", "authorId", "7"},
                {"h5?url=http://127.0.0.1/a.html", "H5Activity", "url", "http://127.0.0.1/a.html"},
                {"contentDetail_video?contentId=5", "VideoActivity", "contentId", "5"},
                {"contentDetail_graphics?contentId=6", "GraphicDetailActivity", "contentId", "6"},
                {"login?source.page=push", "LoginActivity", "source.page", "push"},
                {"protocol", "H5Activity", null},
                {"mySubscribe", "LoginActivity", null}, // logged out: the login screen
                {"about?source.page=push", "AboutActivity", "source.page", "push"},
                {"setting", "SettingActivity", null},
                {"feedback", "FeedBackActivity", null},
                {"search?search_keyword=mecha", "SearchActivity", "search_keyword", "mecha"},
        };
        for (String[] link : links) {
            // Every external path must first resolve to SchemeActivity, the entry point for links.
            // Here the router is then called directly with the same string.
            Intent external = new Intent(Intent.ACTION_VIEW, Uri.parse("acg://com.renrono.acg/" + link[0]));
            assertEquals(SchemeActivity.class.getName(), screenOf(external));
            SchemeRouter.route(external.getDataString(), false);
            Intent opened = shadowApp.getNextStartedActivity();
            if (link[1] == null) {
                assertNull(link[0], opened);
                continue;
            }
            String screen = "com.renrono.acg.video.activity." + link[1];
            assertEquals(link[0], screen, screenOf(opened));
            // source.page is checked through getSourcePage on the created screen. The other
            // parameters are checked on the started URI.
            if ("source.page".equals(link[2])) {
                BaseActivity page = Robolectric.buildActivity(
                        Class.forName(screen).asSubclass(BaseActivity.class), opened).create().get();
                assertEquals(link[0], link[3], page.getSourcePage());
            } else if (link[2] != null) {
                assertEquals(link[0], link[3], opened.getData().getQueryParameter(link[2]));
            }
        }
    }

    /**
     * Returns the class name of the activity the intent resolves to. If no activity handles the
     * intent, resolveActivity returns null and this throws.
     */
    private String screenOf(Intent intent) {
        return app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void schemeRouterFallsBackToHomeAndLoginAsTheCodeDoes() {
        // An unknown path falls back to the home screen, started by explicit component rather than
        // by URL.
        SchemeRouter.route("acg://com.renrono.acg/unknown?id=1", false);
        assertEquals("com.renrono.acg.video.activity.MainActivity",
                shadowApp.getNextStartedActivity().getComponent().getClassName());

        SchemeRouter.route("acg://com.renrono.acg/checkIn", false);
        // While logged out, checkIn opens the internal login URL with no source page value, and
        // the next assertion shows nothing else was started.
        assertEquals("acg://com.renrono.acg.video/internal_login?source.page=",
                shadowApp.getNextStartedActivity().getDataString());
        assertNull(shadowApp.getNextStartedActivity());

        // Any stored token counts as logged in here, so the same link now reaches the check-in
        // screen.
        AppPrefs.getInstance().setToken("t");
        SchemeRouter.route("acg://com.renrono.acg/checkIn", false);
        assertEquals("com.renrono.acg.video.activity.CheckInActivity", screenOf(shadowApp.getNextStartedActivity()));
    }
}
