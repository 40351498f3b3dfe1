/*
 * Robolectric tests of MainActivity covering its tab fragments, the feed's first load, cover
 * images and paging, the wallet tab's login round trip, the new-user red envelope and the
 * permission tips. start grants only the permissions passed in before building the activity, so
 * that set decides whether the tips dialog appears. The controller it keeps is torn down after
 * each test. A login is done either straight through the API or by driving LoginActivity with
 * logIn. logIn's result intent is fed back to the home with receiveResult, as the system would
 * after startActivityForResult.
 */
package com.renrono.acg.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.User;
import com.renrono.acg.video.fragment.FindFragment;
import com.renrono.acg.video.fragment.MessageFragment;
import com.renrono.acg.video.fragment.VideoFragment;
import com.renrono.acg.video.fragment.WebFragment;
import com.renrono.acg.video.model.PermissionsHandledEvent;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.usercenter.MeTestSupport;
import com.renrono.acg.video.util.AppPrefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.disposables.Disposable;

/** The home screen: its four tabs, the wallet's login, the new-user red envelope, permissions. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends MeTestSupport {

    /**
     * The account most tests log in with; tests needing a fresh wallet or envelope state use other
     * numbers.
     */
    private static final String PHONE = "13800000001";
    /**
     * Set by start and destroyed in closeHome. A second start overwrites it, so a test that starts
     * twice destroys the first home itself.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void closeHome() {
        // Destroying removes the home's login listener from the UserManager singleton.
        if (controller != null) controller.pause().stop().destroy();
    }

    private MainActivity start(String... granted) {
        // With no arguments nothing is granted, which the permission tests rely on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Same polling as the other screen tests: up to 150 rounds of 20 ms looper time plus a 20
        // ms sleep.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The tab fragment the home shows now. */
    private static Fragment shown(MainActivity home) {
        // All tab fragments sit in fragment_container and the unselected ones are hidden, so the
        // visible one is the one not hidden. Returns null if every one is hidden.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fragment_container && !f.isHidden()) return f;
        }
        return null;
    }

    private static void selectTab(MainActivity home, int position) {
        ((TabLayout) home.findViewById(R.id.home_tl)).getTabAt(position).select();
        // Runs what the tab selection posted, so shown sees the switch right after this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in on the login screen opened with this intent; returns the screen's result. */
    private static Intent logIn(Intent intent, String phone) throws InterruptedException {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_phone_et)).setText(phone);
        ((EditText) login.findViewById(R.id.login_code_et)).setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        // Stepped one task at a time, so the caller gets the result as soon as the screen closes,
        // before the answers to what the login set off arrive (as on a device).
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Up to 1000 rounds: run one queued main-thread task, or sleep 5 ms when the queue is
        // empty while answers are still in flight.
        for (int i = 0; i < 1000 && !login.isFinishing(); i++) {
            if (main.isIdle()) Thread.sleep(5); else main.runOneTask();
        }
        assertTrue(login.isFinishing());
        // The result intent the login screen set before finishing; callers hand it to
        // receiveResult.
        return shadowOf(login).getResultIntent();
    }

    @Test
    public void appStartsOnTheFeedTabWithContentFromTheBackend() throws Exception {
        // Glide is one per process: let this test's application start it, as the app's start does
        Glide.tearDown();
        final MainActivity home = start(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final TextView title = home.findViewById(R.id.video_title);
        await(() -> title.getText().length() > 0);

        assertTrue(shown(home) instanceof VideoFragment);
        assertEquals("Rooftop launch", title.getText().toString());
        RecyclerView feed = shown(home).getView().findViewById(R.id.recycler_view);
        // The first page holds 3 videos.
        assertEquals(3, feed.getAdapter().getItemCount());
        // the covers load through the app's Glide module, into its own disk cache
        await(() -> new File(home.getExternalCacheDir(), "acgstudio").isDirectory());
        // and the first video's cover (c1.png, 72x128 at the stand-in) is decoded into its view
        ImageView cover = feed.getLayoutManager().findViewByPosition(0).findViewById(R.id.video_bg_iv);
        await(() -> cover.getDrawable() instanceof BitmapDrawable);
        assertEquals(72, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
        // scrolling near the end appends the next page
        feed.scrollBy(0, 10);
        // One more page of 3 brings the total to 6.
        await(() -> feed.getAdapter().getItemCount() == 6);

        // the next launch asks for the page after the stored one, and the feed still shows videos
        controller.pause().stop().destroy();
        // start replaces controller, so the first home was destroyed by hand just above; closeHome
        // destroys this one.
        final TextView again = start().findViewById(R.id.video_title);
        await(() -> again.getText().length() > 0);
        assertEquals(3, AppPrefs.getInstance().getKeyVideoPage());
    }

    @Test
    public void eachTabSwitchesToItsFragment() throws Exception {
        // Logged in, with the new-user gold flag cleared, before the home starts, so selecting tab
        // 2 shows its fragment instead of sending the user to login.
        User user = RetrofitClient.getApiService().codeLogin(PHONE, "123456").blockingFirst().data;
        AppPrefs.getInstance().setToken(user.token);
        AppPrefs.getInstance().setNewUserAddGold(false);
        MainActivity home = start(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Class<?>[] tabs = {VideoFragment.class, FindFragment.class, WebFragment.class, MessageFragment.class};
        // The order 1, 2, 3, 0 leaves the initial feed tab first and ends back on it, so every
        // selection is a real change.
        for (int i : new int[]{1, 2, 3, 0}) {
            selectTab(home, i);
            assertEquals(tabs[i], shown(home).getClass());
        }
        // Exactly one fragment per tab in the container after the round: switching reuses
        // fragments rather than adding new ones.
        assertEquals(4, home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.fragment_container).count());
    }

    @Test
    public void walletTabSendsLoggedOutUserToLoginAndOpensTheWalletAfter() throws Exception {
        MainActivity home = start(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        selectTab(home, 2);

        ShadowActivity.IntentForResult toLogin = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        // Started for a result with REQUEST_LOGIN, the code receiveResult below answers.
        assertEquals(MainActivity.REQUEST_LOGIN, toLogin.requestCode);
        // After 300 ms of looper time the home still shows the feed, not the wallet, while the
        // login is open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(shown(home) instanceof VideoFragment);

        Intent result = logIn(toLogin.intent, PHONE);
        String token = AppPrefs.getInstance().getToken();
        // Hands the login's result back as RESULT_OK, as on return from the login screen.
        shadowOf(home).receiveResult(toLogin.intent, Activity.RESULT_OK, result);
        Fragment wallet = home.getSupportFragmentManager().findFragmentByTag("WALLET");
        // a new user's wallet opens once the login's claim of the new-user gold has gone through
        await(() -> shown(home) == wallet);
        // the page's own URL: the login's userInfo call may reach the page after it
        String url = ReflectionHelpers.getField(wallet, "url");
        // The token in the URL must be the one stored at login, followed by further query
        // parameters.
        assertTrue(url, url.startsWith("https://activity.acg-video.example/acgn/html/index.html?token="
                + token + "&"));
    }

    @Test
    public void walletOpensAtOnceAfterLoginForAUserWhoseGoldWasAdded() throws Exception {
        // a user of its own who claimed the new-user gold before, so the login's claim is refused
        User user = RetrofitClient.getApiService().codeLogin("13800000003", "123456").blockingFirst().data;
        RetrofitClient.getApiService().openRedEnvelope(user.token, 1, 0L, 0).blockingFirst();
        AppPrefs.getInstance().setNewUserAddGold(false);
        MainActivity home = start(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        selectTab(home, 2);
        ShadowActivity.IntentForResult toLogin = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(toLogin.intent, Activity.RESULT_OK, logIn(toLogin.intent, "13800000003"));
        // A single idle is enough here, unlike the previous test's await, because no claim has to
        // succeed before the wallet shows.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(home.getSupportFragmentManager().findFragmentByTag("WALLET"), shown(home));
    }

    @Test
    public void newUserRedEnvelopeIsFetchedLoggedOutAndTransferredAfterLogin() throws Exception {
        MainActivity home = start(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final AppPrefs prefs = AppPrefs.getInstance();
        // The amount is fetched at start while logged out and stored in prefs; a positive value
        // means it has arrived.
        await(() -> prefs.getNewUserRedEnvelope() > 0);
        double amount = prefs.getNewUserRedEnvelope();
        View envelope = home.findViewById(R.id.red_envelope_btn);
        assertEquals(View.VISIBLE, envelope.getVisibility());

        // A user of its own, whose wallet holds nothing yet.
        logIn(new Intent(home, LoginActivity.class), "13800000002");
        // After login the stored amount drops below 0, the sign that it was moved to the user.
        await(() -> prefs.getNewUserRedEnvelope() < 0);

        assertFalse(prefs.isNewUserAddGold());
        // The server's wallet for the new user equals the amount seen before login, within 0.001.
        assertEquals(amount, server.wallet(prefs.getUserId()), 0.001);
        assertEquals(View.GONE, envelope.getVisibility());
    }

    @Test
    public void missingPermissionsShowTheTipsAndDenyingPhoneClosesTheApp() {
        MainActivity home = start();
        // With nothing granted, start shows the tips dialog at once, and getLatestDialog returns
        // it.
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        assertEquals(View.VISIBLE, tips.findViewById(R.id.permission_phone_ll).getVisibility());

        tips.findViewById(R.id.permission_confirm_tv).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // The home must request with code 201, and the result below is sent back under the same
        // code.
        assertEquals(201, request.requestCode);
        // Both requested permissions are denied, so the tips close and the home finishes.
        home.onRequestPermissionsResult(201, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        assertFalse(tips.isShowing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void withPhoneGrantedOnlyStorageIsAskedAndDenyingItGoesOn() {
        final List<Object> handled = new ArrayList<>();
        // Subscribed before start so an event posted during the permission flow isn't missed;
        // disposed once the result is handled.
        Disposable d = RxBus.getInstance().eventsOf(PermissionsHandledEvent.class).subscribe(handled::add);
        MainActivity home = start(Manifest.permission.READ_PHONE_STATE);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, tips.findViewById(R.id.permission_phone_ll).getVisibility());
        assertEquals(View.VISIBLE, tips.findViewById(R.id.permission_storage_ll).getVisibility());

        tips.findViewById(R.id.permission_confirm_tv).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Only storage is requested, as start already granted the phone permission.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        home.onRequestPermissionsResult(201, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        d.dispose();

        assertFalse(home.isFinishing());
        // Exactly one PermissionsHandledEvent is posted, and the app carries on without storage.
        assertEquals(1, handled.size());
    }
}
