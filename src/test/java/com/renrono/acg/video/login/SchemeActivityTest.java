/*
 * Checks that SchemeActivity, a trampoline for outside deep links, rewrites a public link into its
 * internal form, starts the matching screen and finishes itself. Router.init must run first so the
 * rewritten link resolves. Only create() is driven, which shows the routing and the finish both
 * happen during creation.
 */
package com.renrono.acg.video.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.renrono.acg.video.activity.SchemeActivity;
import com.renrono.acg.video.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// A push click to SchemeActivity: push/ups/UpsReceiverTest.
@RunWith(RobolectricTestRunner.class)
public class SchemeActivityTest {

    @Test
    public void deepLinkIsRoutedToItsScreenAndTheTrampolineCloses() {
        Application app = RuntimeEnvironment.getApplication();
        Router.init(app);
        SchemeActivity activity = Robolectric.buildActivity(SchemeActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("acg://com.renrono.acg/h5?url=http://127.0.0.1/event.html"))).create().get();

        Intent opened = shadowOf(app).getNextStartedActivity();
        // The path gains the internal_ prefix while the query is kept as is, and the package
        // manager resolves the result to H5Activity.
        assertEquals("acg://com.renrono.acg/internal_h5?url=http://127.0.0.1/event.html", opened.getDataString());
        assertEquals("com.renrono.acg.video.activity.H5Activity",
                app.getPackageManager().resolveActivity(opened, 0).activityInfo.name);
        assertTrue(activity.isFinishing());
    }
}
