/*
 * Robolectric tests of GraphicDetailActivity, reached as users reach it: a link handed to
 * SchemeActivity, or the wallet page's JavaScript bridge. open and show resolve the routed intent,
 * build the page and wait until a known danmaku shows, so every test starts with rows and danmaku
 * loaded. The danmaku list opens by long-pressing a danmaku, and row scrolls that list item by
 * item to find a text. Results are checked on screen, at the backend through the API, in the
 * server's stored reports and share records, and in the last analytics event.
 */
package com.renrono.acg.video.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.GraphicDetailActivity;
import com.renrono.acg.video.activity.MainActivity;
import com.renrono.acg.video.activity.SchemeActivity;
import com.renrono.acg.video.bean.Danmuku;
import com.renrono.acg.video.model.LikeEvent;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.usercenter.MeTestSupport;
import com.renrono.acg.video.util.AppPrefs;
import com.renrono.acg.video.util.DeviceUtils;
import com.renrono.acg.video.util.web.JsBridge;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The graphic page (route internal_contentDetail_graphics): rows, detail panel, danmaku, share. */
@RunWith(RobolectricTestRunner.class)
public class GraphicDetailTest extends MeTestSupport {

    /**
     * One application for the whole test; its shadow records the activities started and the latest
     * popup window.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The page under test, set by show and destroyed in close.
     */
    private ActivityController<?> controller;
    /**
     * Built only by the wallet test, and destroyed in close if set.
     */
    private ActivityController<MainActivity> home;

    @Before
    public void loggedOut() {
        // An empty token before each test, so only tests that call login act as a user.
        AppPrefs.getInstance().setToken("");
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
        if (home != null) home.pause().stop().destroy();
    }

    /** Opens an external link as SchemeActivity receives it, and the page it routes to. */
    private GraphicDetailActivity open(String link) throws Exception {
        // SchemeActivity is only set up; the activity it starts is read back from the
        // application's shadow and then built by show.
        Robolectric.buildActivity(SchemeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
        return show(shadowOf(app).getNextStartedActivity());
    }

    /** Starts the routed page and waits for its rows and danmaku. */
    private GraphicDetailActivity show(Intent routed) throws Exception {
        // The routed intent must resolve through the manifest to GraphicDetailActivity, so the
        // route is checked and not only the class that gets built.
        assertEquals(GraphicDetailActivity.class.getName(), app.getPackageManager().resolveActivity(routed, 0).activityInfo.name);
        ActivityController<GraphicDetailActivity> page = Robolectric.buildActivity(GraphicDetailActivity.class, routed).setup();
        controller = page;
        // A danmaku the post carries; once it is visible, both the rows and the danmaku layer have
        // loaded.
        waitUntil(() -> shown(page.get(), "run, fox"));
        return page.get();
    }

    /** The danmaku view over the rows showing this text, or null. */
    private static View danmu(Activity page, String text) {
        // Each child of this layer holds its text in danmu_tv; the first child with matching text
        // is returned.
        ViewGroup layer = page.findViewById(R.id.graphic_danmu_rl);
        for (int i = 0; i < layer.getChildCount(); i++) {
            TextView content = layer.getChildAt(i).findViewById(R.id.danmu_tv);
            if (text.equals(content.getText().toString())) return layer.getChildAt(i);
        }
        return null;
    }

    private static boolean shown(Activity page, String text) {
        View v = danmu(page, text);
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    /** The row of the danmaku list showing this text, scrolled into view; or null. */
    private static View row(RecyclerView rows, String text) {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            // A RecyclerView lays out only rows in view, so each position is scrolled to and the
            // looper idled before its holder is looked up; a null holder is skipped.
            rows.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(i);
            if (row != null && text.equals(((TextView) row.itemView.findViewById(R.id.desc_tv)).getText().toString())) return row.itemView;
        }
        return null;
    }

    /** Long-presses a danmaku over the rows; the danmaku list opens. */
    private static RecyclerView openList(Activity page) throws Exception {
        danmu(page, "so sleepy").performLongClick();
        // The long press opens a dialog; getLatestDialog stays null until one exists.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog list = ShadowDialog.getLatestDialog();
        RecyclerView rows = list.findViewById(R.id.content_rv);
        // Waits until the dialog is showing and has a row for this text, so callers can click rows
        // at once.
        waitUntil(() -> list.isShowing() && row(rows, "so sleepy") != null);
        return rows;
    }

    private static List<Danmuku> danmaku() {
        // Read fresh from the API on each call, so the checks see the backend's state after a
        // click.
        return RetrofitClient.getApiService().getDanmakuList(AppPrefs.getInstance().getToken(), 0, 4).blockingFirst().data;
    }

    private static Danmuku stored(String content) {
        // The first danmaku with exactly this content, or null.
        for (Danmuku d : danmaku()) if (content.equals(d.content)) return d;
        return null;
    }

    private static String lastTrackedAction() {
        List<MobclickAgent.Event> events = MobclickAgent.getEvents();
        // Only the last recorded event is checked. It must be the detail page's click event, and
        // its action attribute is returned.
        MobclickAgent.Event last = events.get(events.size() - 1);
        assertEquals("click_content_detail_page", last.id);
        return last.attributes.get("action");
    }

    private static String text(Activity page, int position) {
        RecyclerView rows = page.findViewById(R.id.graphic_rv);
        // Row 0 is read through title_tv and any other row through text_tv, so only text rows may
        // be passed. The holder must already be laid out, or this throws.
        TextView text = rows.findViewHolderForAdapterPosition(position).itemView.findViewById(position == 0 ? R.id.title_tv : R.id.text_tv);
        return text.getText().toString();
    }

    @Test
    public void theDeepLinkShowsThePostItsDetailPanelAndItsDanmakuWhereTheLinkSays() throws Exception {
        // contentId picks the post, and danmu_id picks the danmaku whose place the page scrolls
        // to.
        GraphicDetailActivity page = open("acg://com.renrono.acg/contentDetail_graphics?contentId=4&channel_source=message&danmu_id=3");
        assertEquals("Sketchbook", text(page, 0));
        assertEquals("Page one: the fox curls up under the desk lamp.", text(page, 1));
        RecyclerView rows = page.findViewById(R.id.graphic_rv);
        View image = rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.image_rl);
        // A 600x800 image, so height = width × 800 / 600, e.g. a 1080 px wide view is 1440 px
        // high; 1 px of slack covers rounding.
        assertEquals(image.getLayoutParams().width * 800 / 600, image.getLayoutParams().height, 1); // 600x800, screen wide
        assertEquals("Page two: it wakes, stretches and runs off the paper.", text(page, 3));
        assertTrue(shown(page, "so sleepy") && shown(page, "the colours!"));
        // danmu_id 3 sits 360dp down the post: the page opens there.
        assertEquals(DeviceUtils.dpToPx(page, 360), page.findViewById(R.id.graphic_sv).getScrollY());

        ViewGroup tags = page.findViewById(R.id.tag_fbl);
        assertEquals("daily", ((TextView) tags.getChildAt(0).findViewById(R.id.tag_tv)).getText().toString());
        assertEquals("pixel art", ((TextView) tags.getChildAt(1).findViewById(R.id.tag_tv)).getText().toString());
        RecyclerView related = page.findViewById(R.id.relative_author_rv);
        // Waits until the related list is filled and its second row is laid out before reading it.
        waitUntil(() -> related.getAdapter().getItemCount() == 3 && related.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Morning tea", ((TextView) related.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.article_title_tv)).getText().toString());
    }

    @Test
    public void theWalletsViewArtOpensThePost() throws Exception {
        login("13800000001", "secret1");
        AppPrefs.getInstance().setNewUserAddGold(false);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The granted permissions and the cleared gold flag keep the tips and the login out of the
        // way, so tab 2 shows the wallet fragment.
        home = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabLayout) home.get().findViewById(R.id.home_tl)).getTabAt(2).select();
        waitUntil(() -> home.get().getSupportFragmentManager().findFragmentByTag("WALLET") != null);
        WebView wallet = home.get().getSupportFragmentManager().findFragmentByTag("WALLET").getView().findViewById(R.id.h5_wb);
        // Cleared so the next started activity is the one the bridge call opens. viewArt is called
        // on the object registered as callNative, as the wallet's script would call it, with id 4
        // as a string.
        shadowOf(app).clearNextStartedActivities();

        ((JsBridge) shadowOf(wallet).getJavascriptInterface("callNative")).viewArt("4");
        GraphicDetailActivity page = show(shadowOf(app).getNextStartedActivity());
        assertEquals("Sketchbook", text(page, 0));
    }

    @Test
    public void likingThePostCountsAtTheStandIn() throws Exception {
        login("13800000001", "secret1");
        GraphicDetailActivity page = open("acg://com.renrono.acg/contentDetail_graphics?contentId=4");
        TextView count = page.findViewById(R.id.like_count_tv);
        // No likes yet, so the count stays hidden until the first like.
        assertEquals(View.GONE, count.getVisibility());

        page.findViewById(R.id.like_iv).performClick();
        waitUntil(() -> count.getVisibility() == View.VISIBLE);
        // The count reads as the string resource followed by the number.
        assertEquals(page.getString(R.string.activity_graphic_like_count) + "1", count.getText().toString());
        // Waits until the backend's detail for content 4 reports like as 1.
        waitUntil(() -> RetrofitClient.getApiService().getContentDetail("", 0, 4, -1, "").blockingFirst().data.like == 1);
        assertEquals("like_up_author", lastTrackedAction());

        // a like made on another content's panel leaves this one as it is
        RxBus.getInstance().post(new LikeEvent(2, 0, "detail_under_content"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, count.getVisibility());
        // The count is still 1 after the bus event for another content.
        assertEquals(page.getString(R.string.activity_graphic_like_count) + "1", count.getText().toString());
    }

    @Test
    public void theSwitchTurnsTheDanmakuOffAndOn() throws Exception {
        GraphicDetailActivity page = open("acg://com.renrono.acg/contentDetail_graphics?contentId=4");
        page.findViewById(R.id.graphic_danmu_switch_tv).performClick();
        // The switch opens a popup. Its close button hides every danmaku, which is checked on two
        // of them.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.close_danmu_rb).performClick();
        waitUntil(() -> danmu(page, "so sleepy").getVisibility() == View.GONE && danmu(page, "run, fox").getVisibility() == View.GONE);
        assertEquals("graphic_close_all_danmu", lastTrackedAction());

        page.findViewById(R.id.graphic_danmu_switch_tv).performClick();
        // all_open shows them again; each choice records its own analytics action.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.all_open_danmu_rb).performClick();
        waitUntil(() -> shown(page, "so sleepy") && shown(page, "run, fox"));
        assertEquals("graphic_open_danmu_full_screen", lastTrackedAction());
    }

    @Test
    public void inTheDanmakuListOneIsLikedAndReported() throws Exception {
        login("13800000001", "secret1");
        GraphicDetailActivity page = open("acg://com.renrono.acg/contentDetail_graphics?contentId=4");
        RecyclerView rows = openList(page);

        // Liking from the list row sets the backend's like flag and its count to 1.
        row(rows, "so sleepy").findViewById(R.id.like_iv).performClick();
        waitUntil(() -> stored("so sleepy").like == 1);
        assertEquals(1, stored("so sleepy").likeCount);

        Dialog list = ShadowDialog.getLatestDialog();
        row(rows, "so sleepy").performLongClick();
        // The long press on a row opens a second dialog, recognised by being different from the
        // list dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != list);
        Dialog report = ShadowDialog.getLatestDialog();
        assertTrue(report.isShowing());
        TextView cause = report.findViewById(R.id.dialog_danmu_inform_cause1);
        cause.performClick();
        report.findViewById(R.id.confirm_tv).performClick();
        // The server keeps each report as JSON. The one report holds the danmaku's id, its
        // author's uid 102 and the chosen cause's text.
        waitUntil(() -> server.danmakuReports().size() == 1);
        JsonObject kept = server.danmakuReports().get(0);
        assertEquals(1, kept.get("danmakuId").getAsLong());
        assertEquals(102, kept.get("toUid").getAsLong());
        assertEquals(cause.getText().toString(), kept.get("content").getAsString());
    }

    @Test
    public void aDanmakuIsSentButAnEmptyOneIsRefused() throws Exception {
        login("13800000001", "secret1");
        GraphicDetailActivity page = open("acg://com.renrono.acg/contentDetail_graphics?contentId=4");
        // Counted before sending, to check exactly one danmaku is added.
        int before = danmaku().size();
        page.findViewById(R.id.graphic_danmu_input_tv).performClick();
        // Sending with empty input is refused with a toast, and nothing is sent.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.barrage_send_tv).performClick();
        assertEquals(page.getString(R.string.content_empty), ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.graphic_danmu_input_tv).performClick();
        View input = shadowOf(app).getLatestPopupWindow().getContentView();
        ((EditText) input.findViewById(R.id.barrage_et)).setText("yip!");
        input.findViewById(R.id.barrage_send_tv).performClick();
        waitUntil(() -> shown(page, "yip!"));
        assertEquals(before + 1, danmaku().size());
        // Stored under the logged-in user's uid, 101.
        assertEquals(101, stored("yip!").uid);
        assertEquals(page.getString(R.string.activity_content_send_complete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDanmakuInTheListIsRepliedTo() throws Exception {
        login("13800000001", "secret1");
        GraphicDetailActivity page = open("acg://com.renrono.acg/contentDetail_graphics?contentId=4");
        RecyclerView rows = openList(page);
        // Clicking a row's text opens the input popup addressed to that danmaku's author, whose
        // name shows in the hint.
        row(rows, "the colours!").findViewById(R.id.desc_tv).performClick();
        waitUntil(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow input = shadowOf(app).getLatestPopupWindow();
        EditText text = input.getContentView().findViewById(R.id.barrage_et);
        assertEquals("@Ren", text.getHint().toString());

        text.setText("everyone");
        input.getContentView().findViewById(R.id.barrage_send_tv).performClick();
        waitUntil(() -> shown(page, "everyone") && row(rows, "everyone") != null);
        Danmuku reply = stored("everyone");
        // replyId and parentId both point at the danmaku replied to (id 2), and its text is copied
        // into replyContent.
        assertEquals(2, reply.replyId);
        assertEquals(2, reply.parentId);
        assertEquals("the colours!", reply.replyContent);
        // The reply row shows the replied-to author and text joined by a full-width colon.
        assertEquals("@Ren：the colours!", ((TextView) row(rows, "everyone").findViewById(R.id.reply_tv)).getText().toString());
    }

    private void installWeixin() {
        // A PackageInfo with only a package name is enough for the package manager's shadow to
        // list the package as installed.
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(weixin);
        UMShareAPI.get(app).release();
    }

    @Test
    public void sharingThePostSendsItsLinkThroughTheShareStandIn() throws Exception {
        installWeixin();
        GraphicDetailActivity page = open("acg://com.renrono.acg/contentDetail_graphics?contentId=4");
        page.findViewById(R.id.share_weixin_ll).performClick();
        // Waits until the share API has recorded a share.
        waitUntil(() -> !UMShareAPI.get(app).getShares().isEmpty());

        UMWeb web = (UMWeb) UMShareAPI.get(app).getShares().get(0).getMedia();
        // The shared media is a web link to content 4's share page, titled with the post's title.
        assertEquals("http://127.0.0.1/share/content/4", web.toUrl());
        assertEquals("Sketchbook", web.getTitle());
    }

    /** Real decoding, so only an image the stand-in serves loads. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void longPressingALoadedImageSharesThatImage() throws Exception {
        installWeixin();
        GraphicDetailActivity page = open("acg://com.renrono.acg/contentDetail_graphics?contentId=4");
        RecyclerView rows = page.findViewById(R.id.graphic_rv);
        ImageView image = rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.image_iv);
        // Waits for the image to be decoded before the long press, so there is a loaded image to
        // share.
        waitUntil(() -> image.getDrawable() != null);
        image.performLongClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        ShadowDialog.getLatestDialog().findViewById(R.id.image_share_weixin_ll).performClick();
        waitUntil(() -> !UMShareAPI.get(app).getShares().isEmpty());
        UMImage shared = (UMImage) UMShareAPI.get(app).getShares().get(0).getMedia();
        // The shared image's URL is that of the image in row 2.
        assertEquals("http://127.0.0.1/media/i4a.png", shared.toUrl());
    }
}
