/*
 * Drives the video page and the home feed under Robolectric, checking playback, view count,
 * seeking, liking, danmaku, sharing and the feed's red envelope against the backend reached
 * through RetrofitClient. Each test keeps the activity it opens in one controller field, so close
 * can tear it down. The PlaybackState singleton outlives activities, so it is stopped before and
 * after every test. Network answers arrive off the main thread, so UI and cache checks go through
 * await. play hands a surface to the page's AutoTextureRenderView, which must be in the view tree
 * first.
 */
package com.renrono.acg.video.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.LoginActivity;
import com.renrono.acg.video.activity.MainActivity;
import com.renrono.acg.video.activity.RedEnvelopeActivity;
import com.renrono.acg.video.activity.VideoActivity;
import com.renrono.acg.video.bean.ContentDetail;
import com.renrono.acg.video.bean.Danmuku;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.usercenter.MeTestSupport;
import com.renrono.acg.video.util.AppConstants;
import com.renrono.acg.video.util.AppPrefs;
import com.renrono.acg.video.video.AutoTextureRenderView;
import com.renrono.acg.video.video.ContentCache;
import com.renrono.acg.video.video.PlaybackState;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/** The video page and the feed's actions: play, like, danmaku, share, red envelope. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailTest extends MeTestSupport {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The one activity a test opened. JUnit makes a new instance per test, so it is null until
     * open or a test sets it, and close skips teardown then.
     */
    private ActivityController<?> controller;

    @Before
    public void loggedOut() {
        // With an empty token the session counts as logged out, so liking first meets the login
        // path.
        AppPrefs.getInstance().setToken("");
        PlaybackState.getInstance().stopPlayback();
        for (int i = 1; i <= 3; i++) {
            // ShadowMediaPlayer only plays sources registered in advance. Each of v1 to v3 gets a
            // 60000 ms duration and a 10 ms preparation delay, which is why a seek to 50 percent
            // is expected near 30000.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/media/v" + i + ".mp4"), new ShadowMediaPlayer.MediaInfo(60000, 10));
        }
    }

    @After
    public void close() {
        // Goes through the lifecycle in order so the page lets go of its player before the next
        // test starts.
        if (controller != null) controller.pause().stop().destroy();
        // Stopped again because playback started through the page lives on in the singleton after
        // destroy.
        PlaybackState.getInstance().stopPlayback();
    }

    /** Runs the main looper, delayed posts included, until done. */
    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 300 rounds of 20 ms looper time, about 6 s, so posts delayed by a few seconds
        // still run. The 10 ms real sleep gives network threads time to deliver.
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // Fails the test if the condition never held within the rounds, rather than returning
        // quietly.
        assertTrue(done.call());
    }

    /** Opens the video page for a content, as VideoNavigator does, and waits for its detail. */
    private VideoActivity open(long contentId) throws Exception {
        Intent intent = new Intent(app, VideoActivity.class).putExtra(AppConstants.contentContentIdKey, contentId);
        // setup() runs create, start, resume and visible, so the page has already asked for its
        // detail when this returns.
        ActivityController<VideoActivity> page = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        controller = page;
        final TextView title = page.get().findViewById(R.id.video_title);
        // The title stays empty until the detail answer is bound, so a non-empty title marks the
        // detail as loaded.
        await(() -> title.getText().length() > 0);
        return page.get();
    }

    /**
     * Depth-first search for the first AutoTextureRenderView in the tree. It returns null while
     * the player view is not attached yet, and play's await relies on that.
     */
    private static AutoTextureRenderView renderView(View v) {
        if (v instanceof AutoTextureRenderView) return (AutoTextureRenderView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            AutoTextureRenderView found = renderView(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The page's player gets its surface and plays. */
    private static void play(Activity page) throws Exception {
        View decor = page.getWindow().getDecorView();
        await(() -> renderView(decor) != null);
        // Robolectric never makes a real surface, so the listener is called by hand with a 320x180
        // texture to let the player start.
        renderView(decor).getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 180);
        await(() -> PlaybackState.getInstance().getState() == PlaybackState.STATE_PLAYING);
    }

    private static ContentDetail detail(long contentId) {
        // Reads the detail straight from the API, past the page, so counts can be compared before
        // and after an action.
        return RetrofitClient.getApiService().getContentDetail("", 0, contentId, -1, "").blockingFirst().data;
    }

    private static List<Danmuku> danmaku(long contentId) {
        // Sends the current session token, so the list reflects whoever the test is logged in as.
        return RetrofitClient.getApiService().getDanmakuList(AppPrefs.getInstance().getToken(), 0, contentId).blockingFirst().data;
    }

    @Test
    public void openingAContentPlaysItsVideo() throws Exception {
        // Read before opening so the later check is relative to this baseline and not to a fixed
        // number.
        int views = detail(1).viewCount;
        VideoActivity page = open(1);
        assertEquals("Rooftop launch", ((TextView) page.findViewById(R.id.video_title)).getText().toString());
        play(page);
        assertEquals("http://127.0.0.1/media/v1.mp4", PlaybackState.getInstance().getUrl());
        // Opening and playing must add exactly one view on the server.
        assertEquals(views + 1, detail(1).viewCount);
        // the seek bar holds a percentage: its middle is the middle of the 60 s video
        SeekBar bar = page.findViewById(R.id.video_progress_sb);
        bar.setProgress(50);
        // setProgress alone does not seek. The test calls onStopTrackingTouch as a finished drag
        // would, so the page reads the percentage.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // The 1000 ms margin covers playback that goes on while await advances the looper.
        await(() -> Math.abs(PlaybackState.getInstance().getPlayer().getCurrentPosition() - 30000) < 1000);
        page.findViewById(R.id.video_back_iv).performClick();
        await(page::isFinishing);
    }

    @Test
    public void likingNeedsALoginThenCountsOnTheStandInAndShows() throws Exception {
        VideoActivity page = open(2);
        ImageView like = page.findViewById(R.id.video_like_iv);
        // Logged out, the tap opens login instead of liking. The intent is resolved through the
        // package manager, so an implicit deep link also counts.
        like.performClick();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), app.getPackageManager().resolveActivity(login, 0).activityInfo.name);

        login("13800000001", "secret1");
        like.performClick();
        // The cache's selfLike turns 1 only once the like request has been answered, so it is
        // awaited before the counts are compared.
        await(() -> ContentCache.getInstance().getContent(2).selfLike == 1);
        assertEquals(2, ContentCache.getInstance().getContent(2).like);
        assertEquals(2, detail(2).like);
        // The icon swaps to the liked drawable after the cache changes, so it is awaited too.
        await(() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.video_like);
    }

    @Test
    public void danmakuLoadAndOneIsSentButAnEmptyOneIsRefused() throws Exception {
        login("13800000002", "secret2");
        // A second user posts a danmaku straight through the API, so the list holds one entry that
        // is not the viewer's own.
        RetrofitClient.getApiService().postDanmaku(AppPrefs.getInstance().getToken(), 0, 3, "0,no,no,#ffffff", "first!").blockingFirst();
        login("13800000001", "secret1");
        VideoActivity page = open(3);
        play(page);
        // danmakus stays null until the list for content 3 has been loaded after playback starts.
        await(() -> ContentCache.getInstance().getContent(3).danmakus != null);
        assertEquals("first!", ContentCache.getInstance().getContent(3).danmakus.get(0).content);

        page.findViewById(R.id.video_comment_iv).performClick();
        PopupWindow input = shadowOf(app).getLatestPopupWindow();
        // Sending with an empty field shows content_empty and posts nothing, so the server still
        // holds one danmaku.
        input.getContentView().findViewById(R.id.barrage_send_tv).performClick();
        assertEquals(page.getString(R.string.content_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(1, danmaku(3).size());

        // The latest popup is looked up again rather than reusing the earlier reference.
        page.findViewById(R.id.video_comment_iv).performClick();
        input = shadowOf(app).getLatestPopupWindow();
        ((EditText) input.getContentView().findViewById(R.id.barrage_et)).setText("nice launch");
        input.getContentView().findViewById(R.id.barrage_send_tv).performClick();
        // The new danmaku is appended after the first, so it sits at index 1.
        await(() -> danmaku(3).size() == 2);
        assertEquals("nice launch", danmaku(3).get(1).content);
        await(() -> page.getString(R.string.activity_content_send_complete).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sharingTheVideoSendsItsLinkToTheChannel() throws Exception {
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // A package with this name is installed in the shadow package manager so the channel is
        // seen as present when the share panel is built.
        shadowOf(app.getPackageManager()).installPackage(weixin);
        UMShareAPI.get(app).release();
        VideoActivity page = open(1);
        page.findViewById(R.id.video_share_iv).performClick();
        // The share panel is a dialog that shows after the click has been handled, hence the wait.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.share_grid);
        grid.performItemClick(null, 1, 1); // second cell: WeChat friend

        // The first recorded share carries a UMWeb whose link and title come from content 1's
        // detail.
        UMWeb web = (UMWeb) UMShareAPI.get(app).getShares().get(0).getMedia();
        assertEquals("http://127.0.0.1/share/content/1", web.toUrl());
        assertEquals("Rooftop launch", web.getTitle());
    }

    @Test
    public void theFeedsRedEnvelopeOpensTheRedEnvelopeScreen() throws Exception {
        login("13800000001", "secret1");
        AppPrefs.getInstance().setNewUserAddGold(false);
        // Login, the flag and the permissions are set before MainActivity is built, so its setup
        // already sees them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        controller = home;
        View envelope = home.get().findViewById(R.id.red_envelope_btn);
        // The envelope button appears asynchronously once the feed has loaded.
        await(() -> envelope.getVisibility() == View.VISIBLE);
        play(home.get()); // the feed plays under the envelope; its tap reads the playing time
        envelope.performClick();
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RedEnvelopeActivity.class.getName(), started.getComponent().getClassName());
        // The amount passed to the red envelope screen equals what the server put in wallet 101,
        // so the screen shows what was actually credited.
        assertEquals(3, started.getIntExtra("key_type", 0));
        assertEquals(0.66, started.getDoubleExtra("key_red_envelope_count", 0), 1e-9);
        assertEquals(0.66, server.wallet(101), 1e-9);
    }
}
