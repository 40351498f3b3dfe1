/*
 * Covers RedEnvelopeActivity for the two kinds chosen by key_type. Type 2 is the new-user
 * envelope, which is claimed from the server once. Type 3 only shows the amount handed in. setUp
 * stores 1.5 as the pending new-user amount, and open always passes 1.5 as the count, so the shown
 * text can be checked against it while the wallet shows what the server credited.
 */
package com.renrono.acg.video.login;

import static com.renrono.acg.video.login.LoginActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.RedEnvelopeActivity;
import com.renrono.acg.video.bean.User;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.router.Router;
import com.renrono.acg.video.usercenter.MeTestSupport;
import com.renrono.acg.video.util.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeActivityTest extends MeTestSupport {

    @Before
    public void setUp() {
        Router.init(RuntimeEnvironment.getApplication());
        // The pending amount stays at 1.5 until a successful claim marks it negative.
        AppPrefs.getInstance().setNewUserRedEnvelope(1.5);
    }

    private RedEnvelopeActivity open(int type) {
        return Robolectric.buildActivity(RedEnvelopeActivity.class, new Intent()
                .putExtra("key_type", type).putExtra("key_red_envelope_count", 1.5)).setup().get();
    }

    @Test
    public void newUserEnvelopeShowsTheAmountPassedAndClaimsIt() throws Exception {
        User user = RetrofitClient.getApiService()
                .loginWithPassword("13800000002", System.currentTimeMillis(), "secret2").blockingFirst().data;
        AppPrefs.getInstance().setToken(user.token);
        final RedEnvelopeActivity activity = open(2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_user_first).getVisibility());

        activity.findViewById(R.id.open_packet_iv).performClick();
        // Opening the packet shows the amount from the intent and relabels the confirm button.
        assertEquals("1.5", ((TextView) activity.findViewById(R.id.red_envelope_count)).getText().toString());
        assertEquals(activity.getString(R.string.red_envelope_known),
                ((TextView) activity.findViewById(R.id.red_envelope_confirm_btn)).getText().toString());

        activity.findViewById(R.id.red_envelope_confirm_btn).performClick();
        await(activity::isFinishing);
        // the server credits its own amount, once
        assertEquals(1.88, server.wallet(102), 1e-9);
        // A negative pending amount marks the new-user envelope as taken.
        assertTrue(AppPrefs.getInstance().getNewUserRedEnvelope() < 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // A second claim is refused by the server: the screen still finishes, but with the failure
        // toast and an unchanged wallet.
        final RedEnvelopeActivity again = open(2);
        again.findViewById(R.id.open_packet_iv).performClick();
        again.findViewById(R.id.red_envelope_confirm_btn).performClick();
        await(again::isFinishing);
        assertEquals(again.getString(R.string.red_envelope_claim_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(1.88, server.wallet(102), 1e-9);
    }

    @Test
    public void aLoggedOutUserIsSentToLoginAndAVideoEnvelopeIsOnlyShown() {
        RedEnvelopeActivity activity = open(2);
        activity.findViewById(R.id.open_packet_iv).performClick();
        // No token is set in this test, so confirming closes the screen and routes to login with
        // this page as the source.
        activity.findViewById(R.id.red_envelope_confirm_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("acg://com.renrono.acg.video/internal_login?source.page=page_red_envelope",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        activity = open(3);
        // Type 3 hides the new-user banner and shows the amount without the packet being opened.
        assertEquals(View.GONE, activity.findViewById(R.id.new_user_first).getVisibility());
        assertEquals("1.5", ((TextView) activity.findViewById(R.id.red_envelope_count)).getText().toString());
        activity.findViewById(R.id.red_envelope_confirm_btn).performClick();
        assertTrue(activity.isFinishing());
        // Confirming a type 3 envelope only closes the screen, and the pending new-user amount is
        // left as it was.
        assertEquals(1.5, AppPrefs.getInstance().getNewUserRedEnvelope(), 0);
    }
}
