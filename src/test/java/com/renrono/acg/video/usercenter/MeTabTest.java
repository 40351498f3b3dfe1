/*
 * Drives MainActivity under Robolectric against the backend started by MeTestSupport and checks
 * the user header: the row at adapter position 0 of the message_rv list, inside the
 * MessageFragment shown by the tab at index 3. Tests that need a session call login() before
 * showMeTab(), so the token is already in AppPrefs when the activity starts. Each test then polls
 * with waitUntil, because the header fills only after server replies are handled on the main
 * looper. signInWithQq goes through the LoginActivity that the header starts, and closeHome tears
 * the activity down after every test.
 */
package com.renrono.acg.video.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.LoginActivity;
import com.renrono.acg.video.activity.MainActivity;
import com.renrono.acg.video.fragment.MessageFragment;
import com.renrono.acg.video.model.LoginRequest;
import com.renrono.acg.video.util.AppPrefs;
import com.renrono.acg.video.util.UserManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends MeTestSupport {

    /**
     * Set by showMeTab; JUnit makes a new test instance per test, so this is null in closeHome
     * only when showMeTab failed before setup().
     */
    private ActivityController<MainActivity> controller;
    /**
     * Kept so signInWithQq can read the intent this activity starts.
     */
    private MainActivity home;

    @After
    public void closeHome() {
        // Walks the activity down through pause, stop and destroy so it does not stay alive into
        // the next test.
        if (controller != null) controller.pause().stop().destroy();
    }

    /** Starts the app and selects its Me tab. */
    private View showMeTab() {
        // Granted before the activity is built, so it starts with both permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
        ((TabLayout) home.findViewById(R.id.home_tl)).getTabAt(3).select();
        // Selecting the tab only queues work; idling the main looper runs it, so the fragment and
        // its view exist before the search below.
        shadowOf(Looper.getMainLooper()).idle();
        // Gives the view of the first attached MessageFragment, or null when none is attached, in
        // which case later header() calls throw.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageFragment) return f.getView();
        }
        return null;
    }

    private static View header(View tab) {
        // Position 0 is the header row; the holder is null until the list has laid it out, and
        // header() then gives null rather than throwing.
        RecyclerView.ViewHolder holder = ((RecyclerView) tab.findViewById(R.id.message_rv)).findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }

    private static boolean shows(View tab, int id, String text) {
        View header = header(tab);
        // Inside waitUntil a missing header just means not yet. The nickname is read from the
        // header as a whole, not from inside the block named by id, and a null text skips that
        // check.
        return header != null && header.findViewById(id).getVisibility() == View.VISIBLE
                && (text == null || text.equals(((TextView) header.findViewById(R.id.user_nickname_tv)).getText().toString()));
    }

    @Test
    public void meTabShowsTheSignedInUserFromTheServer() throws Exception {
        login("13800000001", "secret1");
        final View tab = showMeTab();
        // Waits for the signed-in block and the nickname the backend gives this account.
        waitUntil(() -> shows(tab, R.id.user_has_login_ll, "Mika"));
        assertEquals(View.GONE, header(tab).findViewById(R.id.user_no_login_ll).getVisibility());
        // The name from the server is written to AppPrefs as well as shown.
        assertEquals("Mika", AppPrefs.getInstance().getUserName());
    }

    @Test
    public void signedOutMeTabShowsTheLoginEntry() throws Exception {
        final View tab = showMeTab();
        waitUntil(() -> shows(tab, R.id.user_no_login_ll, null));
        assertEquals(View.GONE, header(tab).findViewById(R.id.user_has_login_ll).getVisibility());
    }

    @Test
    public void aTokenTheServerRejectsSignsOutAndTheHeaderFallsBackToStoredName() throws Exception {
        // A token the backend does not accept, plus a stored name, so the header can be seen
        // falling back to that name once the session is dropped.
        AppPrefs.getInstance().setToken("not-a-session");
        AppPrefs.getInstance().setUserName("Cached name");
        final View tab = showMeTab();
        // The token reads as an empty string after sign-out; both conditions must hold in the same
        // poll.
        waitUntil(() -> AppPrefs.getInstance().getToken().isEmpty() && shows(tab, R.id.user_no_login_ll, "Cached name"));
    }

    @Test
    public void logoutClearsTheSessionAndTellsListeners() throws Exception {
        login("13800000001", "secret1");
        final View tab = showMeTab();
        waitUntil(() -> shows(tab, R.id.user_has_login_ll, "Mika"));
        final List<LoginRequest> heard = new ArrayList<>();
        // Registered only once the signed-in header shows, so heard holds only what the logout
        // sends.
        UserManager.getInstance().addListener(heard::add);

        header(tab).findViewById(R.id.logout_tv).performClick();
        // Logout asks for confirmation first, and the latest shadow dialog is that prompt.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();

        waitUntil(() -> !heard.isEmpty() && shows(tab, R.id.user_no_login_ll, null));
        // The first event carries an empty token, and AppPrefs is reset to an empty token and uid
        // 0.
        assertEquals("", heard.get(0).token);
        assertEquals("", AppPrefs.getInstance().getToken());
        assertEquals(0, AppPrefs.getInstance().getUserId());
        // Confirming also dismisses the prompt.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The Me tab's login entry, then QQ on the login screen; answers the signed-in uid. */
    private long signInWithQq(View tab) throws Exception {
        // The click records an intent but Robolectric starts nothing, so the LoginActivity is
        // built by hand from that intent.
        header(tab).findViewById(R.id.user_no_login_ll).performClick();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.login_qq_iv).performClick();
        // The login screen finishes itself once sign-in is done, and the uid is read only after
        // that.
        waitUntil(login::isFinishing);
        return AppPrefs.getInstance().getUserId();
    }

    @Test
    public void qqSignInShowsThatUserAndASecondSignInIsTheSameUser() throws Exception {
        // Registers a package under the QQ client's package name, so the package manager lists it
        // as installed before the app starts.
        PackageInfo qq = new PackageInfo();
        qq.packageName = SHARE_MEDIA.QQ.getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        final View tab = showMeTab();
        waitUntil(() -> shows(tab, R.id.user_no_login_ll, null));

        final long uid = signInWithQq(tab);
        // The expected nickname is built from the uid; for example, uid 42 gives "qq user 42".
        waitUntil(() -> shows(tab, R.id.user_has_login_ll, "qq user " + uid));
        header(tab).findViewById(R.id.logout_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        waitUntil(() -> shows(tab, R.id.user_no_login_ll, null));
        // A second QQ sign-in after logout must land on the same uid.
        assertEquals(uid, signInWithQq(tab));
    }
}
