package com.renrono.acg.video.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.renrono.acg.video.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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
        assertEquals("acg://com.renrono.acg.video/internal_author?authorId=42&source.page=home", intent.getDataString());
        assertEquals("com.renrono.acg.video.activity.AuthorActivity",
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    }

    @Test
    public void deepLinkMapsExternalPathToInternalRoute() {
        DeepLinkHandler.handleIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("acg://com.renrono.acg/contentDetail_video?contentId=5")), false);

        Intent intent = shadowApp.getNextStartedActivity();
        assertEquals("acg://com.renrono.acg/internal_contentDetail_video?contentId=5", intent.getDataString());
        assertEquals("com.renrono.acg.video.activity.VideoActivity",
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
    }

    @Test
    public void schemeRouterFallsBackToHomeAndLoginAsTheCodeDoes() {
        SchemeRouter.route("acg://com.renrono.acg/unknown?id=1", false);
        assertEquals("com.renrono.acg.video.activity.MainActivity",
                shadowApp.getNextStartedActivity().getComponent().getClassName());

        SchemeRouter.route("acg://com.renrono.acg/checkIn", false);
        assertEquals("acg://com.renrono.acg.video/internal_login?source.page=",
                shadowApp.getNextStartedActivity().getDataString());
        assertNull(shadowApp.getNextStartedActivity());

        AppPrefs.getInstance().setToken("t");
        SchemeRouter.route("acg://com.renrono.acg/checkIn", false);
        assertNull(shadowApp.getNextStartedActivity());
    }
}
