/*
 * Checks that a clicked push notification handed to XMUpsPushMessageReceiver becomes a PUSH-action
 * intent that carries the link in push_url and resolves to SchemeActivity. It also checks that
 * SchemeActivity, given that intent, opens the linked screen with MainActivity started beneath it.
 * Each test builds a MiPushMessage whose content is the link, runs the main looper, and reads the
 * started intents from the application's shadow.
 */
package com.renrono.acg.video.push.ups;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.meizu.upspushsdklib.receiver.XMUpsPushMessageReceiver;
import com.renrono.acg.video.activity.SchemeActivity;
import com.renrono.acg.video.router.Router;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class UpsReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Routing needs the application before any click arrives, so the router is initialised for
        // every test.
        Router.init(app);
    }

    @Test
    public void xiaomiClickReachesUpsReceiverAsPushIntentForSchemeActivity() {
        Intent push = clickXiaomi("acg://com.renrono.acg/author?authorId=9");

        assertEquals("com.renrono.acg.video.action.PUSH", push.getAction());
        assertEquals("acg://com.renrono.acg/author?authorId=9", push.getStringExtra("push_url"));
        assertEquals(SchemeActivity.class.getName(),
                app.getPackageManager().resolveActivity(push, 0).activityInfo.name);
    }

    @Test
    public void notificationClickWithUrlOpensThatScreenOverHome() {
        Intent push = clickXiaomi("acg://com.renrono.acg/author?authorId=9");
        // Only create() runs, so whatever is started here comes from SchemeActivity's onCreate.
        // The external author path arrives there as internal_author with the same query.
        Robolectric.buildActivity(SchemeActivity.class, push).create();

        // the most recent start first: the author page, then the home page under it
        assertEquals("acg://com.renrono.acg/internal_author?authorId=9",
                shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals("com.renrono.acg.video.activity.MainActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private Intent clickXiaomi(String url) {
        MiPushMessage message = new MiPushMessage();
        message.setContent(url);
        new XMUpsPushMessageReceiver().onNotificationMessageClicked(app, message);
        // Runs work queued on the main looper, so a start posted by the receiver is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }
}
