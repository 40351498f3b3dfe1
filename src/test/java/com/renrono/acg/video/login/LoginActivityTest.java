/*
 * Exercises the phone and code login screen: input formatting, asking for a code, the successful
 * path and the refusals. Each test builds a fresh LoginActivity started from page_main and
 * destroys it afterwards. await is shared with the other login tests. It idles the main looper
 * without moving time forward and sleeps 20 ms of real time per round, for up to 500 rounds. So it
 * waits for answers posted from network threads, but does not run delayed posts.
 */
package com.renrono.acg.video.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.LoginActivity;
import com.renrono.acg.video.model.LoginRequest;
import com.renrono.acg.video.router.Router;
import com.renrono.acg.video.usercenter.MeTestSupport;
import com.renrono.acg.video.util.AppPrefs;
import com.renrono.acg.video.util.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends MeTestSupport {

    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;

    @Before
    public void setUp() {
        Router.init(RuntimeEnvironment.getApplication());
        // The source page given here must come back in the result intent after a login.
        controller = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("source.page", "page_main")).setup();
        activity = controller.get();
    }

    /** Ends the code countdown, which would otherwise tick into the next tests. */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails the test if the condition never held within the rounds.
        assertTrue(condition.call());
    }

    private void enter(String phone, String code) {
        ((EditText) activity.findViewById(R.id.login_phone_et)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_code_et)).setText(code);
    }

    @Test
    public void phoneAndCodeLoginStoresTheSessionTellsListenersAndReturnsToTheCaller() throws Exception {
        final List<LoginRequest> heard = new ArrayList<>();
        // Listeners get a LoginRequest holding the new token and the mode.
        UserManager.getInstance().addListener(heard::add);
        enter("13800000001", "123456");
        // The field reformats the typed digits into groups of 3, 4 and 4, split by spaces.
        assertEquals("138 0000 0001", ((EditText) activity.findViewById(R.id.login_phone_et)).getText().toString());

        activity.findViewById(R.id.login_send_code_tv).performClick();
        // The code request must be answered before login is tried.
        await(() -> activity.getString(R.string.login_code_sent).equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.login_btn).performClick();
        // A successful login finishes the screen, which marks the end of the whole async path.
        await(activity::isFinishing);

        String token = AppPrefs.getInstance().getToken();
        assertNotEquals("", token);
        assertEquals("Mika", AppPrefs.getInstance().getUserName());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("page_main", shadowOf(activity).getResultIntent().getStringExtra("source.page"));
        // Listeners are told after the screen finishes, so this is awaited separately.
        await(() -> !heard.isEmpty());
        assertEquals(token, heard.get(0).token);
        assertEquals(LoginRequest.RequestMode.LOGIN, heard.get(0).mode);
    }

    @Test
    public void anEmptyOrWrongCodeIsRefused() throws Exception {
        enter("13800000001", "");
        activity.findViewById(R.id.login_btn).performClick();
        // An empty code is refused at once, with no network call, so no await is needed.
        assertEquals(activity.getString(R.string.login_code_empty), ShadowToast.getTextOfLatestToast());

        enter("13800000001", "654321");
        activity.findViewById(R.id.login_btn).performClick();
        // A wrong code is refused by the server, whose message shows as the toast.
        await(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", AppPrefs.getInstance().getToken());
        assertFalse(activity.isFinishing());
        // The button is usable again after a failure, so the user can retry.
        assertTrue(activity.findViewById(R.id.login_btn).isEnabled());
    }
}
