/*
 * Checks DanmakuHelper on a real DanmakuView whose timing follows Robolectric's paused main-looper
 * clock. It also checks the two parsers that turn a Danmuku's comma-separated timeline into
 * display items. idle() advances that clock, so which items are shown depends only on how far it
 * has moved.
 */
package com.renrono.acg.video.util.danmaku;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.renrono.acg.video.bean.Danmuku;
import com.renrono.acg.video.util.DanmuParser;
import com.renrono.acg.video.widget.danmu.Danmu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.ui.widget.DanmakuView;

@RunWith(RobolectricTestRunner.class)
public class DanmakuHelperTest {

    /**
     * The fixed ids 7, 8 and 9 let the DanmuParser test see that id, uid and parentId are copied.
     */
    private static Danmuku danmuku(String timeline, String content) {
        Danmuku d = new Danmuku();
        d.timeline = timeline;
        d.content = content;
        d.id = 7;
        d.uid = 8;
        d.parentId = 9;
        return d;
    }

    private static List<String> texts(List<BaseDanmaku> items) {
        List<String> texts = new ArrayList<>();
        for (BaseDanmaku item : items) {
            // Text is joined with the item time, so one assertion checks both.
            texts.add(item.text + "@" + item.getTime());
        }
        return texts;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void aContentsDanmakuAreShownInTimeOrderFromThePosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DanmakuView view = new DanmakuView(activity);
        DanmakuHelper helper = new DanmakuHelper(view, activity, DanmakuHelper.PlaybackState.PLAYING);
        // Loaded out of order and started at 1000 ms. The 500 ms item is behind the start and
        // never shows. After 1200 ms the play time is about 2200 ms, so a and b show in time order
        // and c waits.
        helper.loadDanmaku(new DanmakuDataSource(Arrays.asList(danmuku("3000,no,no,#fff", "c"),
                danmuku("500,no,no,#fff", "before"), danmuku("1500,no,no,#fff", "a"),
                danmuku("2000,no,no,#fff", "b"))), 1000);
        idle(1200);
        assertEquals(Arrays.asList("a@1500", "b@2000"), texts(view.getShownDanmakus()));

        helper.pause();
        // While paused, 3000 ms of clock shows nothing new.
        idle(3000);
        assertEquals(2, view.getShownDanmakus().size());
        helper.resume();
        // Resumed at about 2200 ms, another 1000 ms reaches about 3200 ms, which is past c's 3000.
        idle(1000);
        assertEquals(Arrays.asList("a@1500", "b@2000", "c@3000"), texts(view.getShownDanmakus()));
    }

    @Test
    public void theParsersReadTheTimelineFields() {
        // DanmakuParser: the time before the first comma; a bad time ends the list there
        DanmakuParser parser = new DanmakuParser(DanmakuContext.create());
        // z's time is valid, but it is never read because the bad time before it ends the list.
        parser.load(new DanmakuDataSource(Arrays.asList(danmuku("12000,1", "x"), danmuku("oops", "y"),
                danmuku("100", "z"))));
        IDanmakus items = parser.getDanmakus();
        assertEquals(Arrays.asList("x@12000"), texts(items.items()));

        // DanmuParser: x, y, colour and the "dp" position type; a bad field keeps what came before
        Danmu danmu = DanmuParser.parseDanmu(danmuku("t,12,40,#fff,dp", "hi"));
        assertEquals(12f, danmu.x, 0);
        assertEquals(40f, danmu.y, 0);
        assertEquals("#fff", danmu.color);
        assertEquals("dp", danmu.positionType);
        assertEquals("hi", danmu.content);
        assertEquals(7, danmu.commentId);
        assertEquals(8, danmu.userId);
        assertEquals(9, danmu.parentId);
        // Any position type other than dp, here px, is kept as empty.
        assertEquals("", DanmuParser.parseDanmu(danmuku("t,1,2,#000,px", "")).positionType);
        // The y field is "no", so y stays 0 and the colour after it is not read either, leaving it
        // empty.
        Danmu partial = DanmuParser.parseDanmu(danmuku("1000,5,no,#f00", ""));
        assertEquals(5f, partial.x, 0);
        assertEquals(0f, partial.y, 0);
        assertEquals("", partial.color);
    }
}
