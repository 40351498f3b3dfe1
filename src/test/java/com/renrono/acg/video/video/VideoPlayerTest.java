/*
 * Runs VideoPlayer in an Activity, with ShadowMediaPlayer serving a fixed media entry for URL, and
 * records every VideoStateListener call by method name. play() only reaches INITIALIZED; PLAYING
 * comes after surfaceUp() hands the newest render view a surface and moves the clock.
 * PlaybackState and FullscreenState are shared singletons and are reset around each test. The
 * tests cover tap-to-pause, drag-to-seek, replay after an error, restart on a stalled position,
 * and the mobile-data warning.
 */
package com.renrono.acg.video.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.renrono.acg.video.R;
import com.renrono.acg.video.util.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /**
     * Never fetched: ShadowMediaPlayer plays the MediaInfo registered for this data source.
     */
    private static final String URL = "http://127.0.0.1/video/1.mp4";

    /**
     * Listener method names in call order, filled by the proxy set in setUp.
     */
    private final List<String> calls = new ArrayList<>();
    private ShadowMediaPlayer.MediaInfo media;
    private VideoPlayer player;

    @Before
    public void setUp() {
        // Cleared first so a previous test's playback or fullscreen flag does not carry over.
        PlaybackState.getInstance().stopPlayback();
        FullscreenState.getInstance().setEnabled(false);
        // 60000 ms long with a 10 ms preparation delay, which the idle(50) in surfaceUp covers.
        media = new ShadowMediaPlayer.MediaInfo(60000, 10);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), media);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = new VideoPlayer(activity);
        activity.setContentView(player);
        // A dynamic proxy implements every listener method by recording its name and returning
        // null.
        player.setVideoVHCallback((VideoStateListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{VideoStateListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        player.setUrl(URL, "http://127.0.0.1/cover/1.jpg", 5 << 20);
    }

    @After
    public void tearDown() {
        PlaybackState.getInstance().stopPlayback();
    }

    /** The newest render view gets its surface, which prepares the player; then time passes. */
    private AutoTextureRenderView surfaceUp() {
        AutoTextureRenderView view = null;
        // Keeps the last matching child, the newest view, since a replay adds another; throws
        // later if none exists.
        for (int i = 0; i < player.getChildCount(); i++) {
            if (player.getChildAt(i) instanceof AutoTextureRenderView) {
                view = (AutoTextureRenderView) player.getChildAt(i);
            }
        }
        // Robolectric never makes a surface, so the listener is called by hand with a dummy 320 by
        // 180 texture.
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        idle(50);
        return view;
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void touch(int action, float x) {
        // Both event times are now and y is fixed at 100; only the action and x vary.
        player.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 100, 0));
    }

    @Test
    public void playsTheUrlPausesOnTapAndSeeksByDrag() {
        player.play();
        assertEquals(PlaybackState.STATE_INITIALIZED, PlaybackState.getInstance().getState());
        surfaceUp();
        assertEquals(PlaybackState.STATE_PLAYING, PlaybackState.getInstance().getState());
        assertEquals(URL, PlaybackState.getInstance().getUrl());
        assertTrue(calls.contains("onPrepared") && calls.contains("onPlaying"));

        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_UP, 100);
        // The pause appears only after the clock moves, so 400 ms is let pass after the tap.
        idle(400);
        assertEquals(PlaybackState.STATE_PAUSED, PlaybackState.getInstance().getState());
        assertTrue(calls.contains("onPaused"));

        long start = player.getCurrentPosition();
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_MOVE, 350);
        touch(MotionEvent.ACTION_UP, 350);
        // The drag covers 350 - 100 = 250 px, so the position should land 250 × 40 = 10000 ms past
        // start, within 100 ms.
        idle(10);
        // 250 px at 40 ms a pixel, and playback goes on after the drag
        assertEquals(start + 10000, player.getCurrentPosition(), 100);
        assertEquals(PlaybackState.STATE_PLAYING, PlaybackState.getInstance().getState());
        // A drag seek reports buffering around the seek.
        assertTrue(calls.contains("onBufferingStart") && calls.contains("onSeekTo") && calls.contains("onBufferingEnd"));
    }

    @Test
    public void anErrorPlaysTheSourceAgain() {
        // An error with what 1 and extra 0 at 1000 ms of playback.
        media.scheduleErrorAtOffset(1000, 1, 0);
        player.play();
        AutoTextureRenderView first = surfaceUp();
        idle(1500);
        // After 1500 ms the error has put the same URL back to INITIALIZED on a new render view,
        // which the second surfaceUp must find.
        assertEquals(PlaybackState.STATE_INITIALIZED, PlaybackState.getInstance().getState());
        assertEquals(URL, PlaybackState.getInstance().getUrl());
        assertNotSame(first, surfaceUp());
        assertEquals(PlaybackState.STATE_PLAYING, PlaybackState.getInstance().getState());
        // the replay resumes where the error stopped it
        assertEquals(1000, player.getCurrentPosition(), 100);
    }

    @Test
    public void aStalledPositionRestartsPlayback() {
        // At 1000 ms buffering stops for 5000 ms, so the position stops moving.
        media.scheduleBufferUnderrunAtOffset(1000, 5000);
        player.play();
        surfaceUp();
        // Cleared once playing, so only calls caused by the stall count.
        calls.clear();
        idle(1500);
        // Within 1500 ms the player must be released and then prepared again; the call list serves
        // as the failure message.
        assertTrue(calls.toString(), calls.indexOf("onReleased") >= 0 && calls.indexOf("onReleased") < calls.lastIndexOf("onPrepare"));
        assertEquals(PlaybackState.STATE_INITIALIZED, PlaybackState.getInstance().getState());
    }

    @Test
    public void onMobileDataTheWarningButtonLetsItPlay() {
        // With Wi-Fi only set and every Wi-Fi network removed from the shadow, only non-Wi-Fi
        // networks remain.
        AppPrefs.getInstance().setWifiOnly(true);
        ConnectivityManager cm = (ConnectivityManager) player.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Network network : cm.getAllNetworks()) {
            if (cm.getNetworkInfo(network).getType() == ConnectivityManager.TYPE_WIFI) {
                shadowOf(cm).removeNetwork(network);
            }
        }
        player.play();
        View warning = player.findViewById(R.id.video_net_ll);
        assertEquals(View.VISIBLE, warning.getVisibility());
        // play() stops at the warning and prepares nothing.
        assertEquals(PlaybackState.STATE_IDLE, PlaybackState.getInstance().getState());

        player.findViewById(R.id.video_net_tv).performClick();
        // The button turns on FullscreenState, and playback starts once a surface arrives.
        assertTrue(FullscreenState.getInstance().isEnabled());
        surfaceUp();
        assertEquals(PlaybackState.STATE_PLAYING, PlaybackState.getInstance().getState());
    }
}
