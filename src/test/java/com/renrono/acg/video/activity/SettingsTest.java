/*
 * Drives the settings, about and feedback screens under Robolectric against the `server` inherited
 * from MeTestSupport. It checks that UI actions reach the stored preferences, the update download
 * and its install intent, page tracking and stored feedback. Work that finishes later is polled
 * with the local await helper, which advances the main looper so posted callbacks run. Each test
 * builds its own activity. The update test also wires storage and the download service binding
 * before that activity starts.
 */
package com.renrono.acg.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.renrono.acg.video.R;
import com.renrono.acg.video.router.Router;
import com.renrono.acg.video.usercenter.MeTestSupport;
import com.renrono.acg.video.util.AppPrefs;
import com.renrono.acg.video.util.DownloadUtils;
import com.renrono.acg.video.widget.SwitchButton;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends MeTestSupport {

    /**
     * Polls the condition up to 500 times. Each round advances the main looper's clock by 20 ms
     * and also sleeps 20 ms of real time, so both delayed posts and background threads get a
     * chance to finish: about 10 s of each at most. The closing assertTrue calls the condition
     * once more and fails the test if it still does not hold, so conditions must be free of side
     * effects.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            // FileDownloader posts its callbacks to the main thread with a delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Idling the looper alone would not wait for other threads, so the real sleep is
            // needed as well.
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    @Test
    public void theWifiRowTogglesTheStoredWifiOnlySetting() {
        // A fresh activity is expected to start with wifi-only off, which the first assertion
        // checks before the click changes it.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SwitchButton wifi = activity.findViewById(R.id.ams_sb_wifi_mode);
        assertFalse(wifi.isChecked());

        // The click goes to the parent row, not the switch, and must both flip the switch and
        // persist the flag in AppPrefs.
        activity.findViewById(R.id.ams_rl_wifi_parent).performClick();

        assertTrue(wifi.isChecked());
        assertTrue(AppPrefs.getInstance().isWifiOnly());
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        // Publishes version name 1.2.0 with code 10020000. The same code, as a string, later
        // locates the downloaded APK through DownloadUtils.
        server.publishVersion("1.2.0", 10020000, 0);
        Application app = RuntimeEnvironment.getApplication();
        // Permission and a mounted storage state are set before the activity is built, so the
        // update flow can save the APK file checked at the end.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric binds no service by itself: hand FileDownloader's download service over.
        ComponentName service = new ComponentName(app, FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(service, Robolectric
                .setupService(FileDownloadService.SeparateProcessService.class).onBind(new Intent().setComponent(service)));
        final SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.findViewById(R.id.ams_rl_app_update_parent).performClick();
        // The update dialog appears only after the version check answers, hence the poll rather
        // than an immediate lookup.
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1.2.0", ((TextView) dialog.findViewById(R.id.update_version_tv)).getText().toString());

        dialog.findViewById(R.id.update_confirm_tv).performClick();
        // Confirming starts the download, and the install intent is started only afterwards. peek
        // leaves that intent queued for getNextStartedActivity on the next line.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file at the version code's APK path must exist with some content, proving the
        // download was written before the install was started.
        assertTrue(new File(DownloadUtils.getApkPath("10020000")).length() > 0);
    }

    @Test
    public void routedAboutShowsTheVersionAndIsTrackedAsAPage() {
        Application app = RuntimeEnvironment.getApplication();
        // Router needs the application before getRouterApi can route. openAbout receives the
        // caller's page name, which the about page then reports as its source.
        Router.init(app);
        Router.getRouterApi().openAbout("Page_setting");
        ActivityController<AboutActivity> controller =
                Robolectric.buildActivity(AboutActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        AboutActivity activity = controller.get();
        assertEquals("1.0.1", ((TextView) activity.findViewById(R.id.about_version_tv)).getText().toString());
        assertEquals("Page_setting", activity.getSourcePage());
        assertEquals("Page_about", activity.getPageName());
        // Resumed pages are recorded by class name: resuming adds the about activity and pausing
        // removes it, as the assertion after pause checks.
        assertTrue(MobclickAgent.getResumedPages().contains(AboutActivity.class.getName()));

        controller.pause();
        assertFalse(MobclickAgent.getResumedPages().contains(AboutActivity.class.getName()));
    }

    @Test
    public void emptyFeedbackIsRefusedAndAWrittenOneIsStored() throws Exception {
        final FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // With both fields empty, submitting must only toast the prompt and send nothing, so the
        // server's feedback list stays empty.
        activity.findViewById(R.id.action_tv).performClick();
        assertEquals(activity.getString(R.string.feedback_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(server.feedback().isEmpty());

        ((EditText) activity.findViewById(R.id.feed_back_ev)).setText("the video stalls");
        ((EditText) activity.findViewById(R.id.contact_way_ev)).setText("mail");
        activity.findViewById(R.id.action_tv).performClick();
        // A successful submit finishes the activity, so isFinishing marks the point where the
        // server has stored the feedback.
        await(activity::isFinishing);
        assertEquals(1, server.feedback().size());
        // The feedback text is expected in the request's suggest field.
        assertEquals("the video stalls", server.feedback().get(0).get("suggest").getAsString());
    }
}
