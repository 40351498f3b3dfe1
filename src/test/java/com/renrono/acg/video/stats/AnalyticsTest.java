/*
 * Checks that Analytics calls reach both reporters, and that its filters drop repeats and
 * out-of-range values. plugIn swaps the private sdkInstance of the IdentityProvider singleton for
 * a RemoteInstanceProxy wrapping a fresh RecordingPlugin, so stats events land in a list the test
 * can search. The other side is read back from MobclickAgent.getEvents(). Each test uses content
 * and card ids of its own.
 */
package com.renrono.acg.video.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.meizu.statsapp.v3.IdentityProvider;
import com.renrono.acg.video.bean.Author;
import com.renrono.acg.video.bean.ContentRecommend;
import com.renrono.acg.video.event.model.ContentExposureInfo;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /** Stands in for the stats plugin's SDK instance, which IdentityProvider calls by reflection. */
    public static class RecordingPlugin {
        /**
         * Each event is kept as {eventId, attributes, realtime}, where realtime is true only for
         * onEventRealtime; the label is dropped.
         */
        final List<Object[]> events = new ArrayList<>();

        public void onEvent(String eventId, String label, Map attributes) {
            events.add(new Object[]{eventId, attributes, false});
        }

        public void onEventRealtime(String eventId, String label, Map attributes) {
            events.add(new Object[]{eventId, attributes, true});
        }

        /**
         * Scans every event, so the latest match wins, and returns null when none matches. An
         * event whose attributes lack the key never matches.
         */
        Object[] last(String eventId, String key, String value) {
            Object[] found = null;
            for (Object[] e : events) {
                if (e[0].equals(eventId) && value.equals(((Map) e[1]).get(key))) {
                    found = e;
                }
            }
            return found;
        }

        /**
         * Uses the same matching as last, but counts the matches.
         */
        int count(String eventId, String key, String value) {
            int n = 0;
            for (Object[] e : events) {
                n += e[0].equals(eventId) && value.equals(((Map) e[1]).get(key)) ? 1 : 0;
            }
            return n;
        }
    }

    private final RecordingPlugin plugin = new RecordingPlugin();

    @Before
    public void plugIn() throws Exception {
        Constructor<?> proxy = Class.forName("com.meizu.statsapp.v3.RemoteInstanceProxy")
                .getDeclaredConstructor(Object.class);
        // The proxy's constructor is not public, hence setAccessible. The field belongs to the
        // shared singleton, so every test swaps in its own plugin before reporting.
        proxy.setAccessible(true);
        Field field = IdentityProvider.class.getDeclaredField("sdkInstance");
        field.setAccessible(true);
        field.set(IdentityProvider.getInstance(), proxy.newInstance(plugin));
    }

    private static Map<String, String> umeng(String eventId, String key, String value) {
        Map<String, String> found = null;
        for (MobclickAgent.Event e : MobclickAgent.getEvents()) {
            // Applies the same matching as RecordingPlugin.last to the recorded MobclickAgent
            // events and returns the attributes of the latest match.
            if (e.id.equals(eventId) && value.equals(e.attributes.get(key))) {
                found = e.attributes;
            }
        }
        return found;
    }

    private static int umengCount(String eventId, String key, String value) {
        int n = 0;
        for (MobclickAgent.Event e : MobclickAgent.getEvents()) {
            n += e.id.equals(eventId) && value.equals(e.attributes.get(key)) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void likeFromTheVideoScreenReachesBothReporters() {
        ContentRecommend content = new ContentRecommend();
        content.contentId = 7001;
        content.title = "Opening";
        content.type = 101;
        content.selfLike = 1;
        // The Author is read from an empty Parcel and then given the fields the report uses.
        content.author = Author.CREATOR.createFromParcel(Parcel.obtain());
        content.author.uid = 42;
        content.author.name = "maker";

        // VideoFragment's like: its page name, then its source page as the module.
        Analytics.reportContentLike(content, "page_mini_video", "Page_find");

        Object[] stats = plugin.last("content_like", "content_id", "7001");
        assertNotNull(stats);
        Map attributes = (Map) stats[1];
        // true means the like went out through onEventRealtime.
        assertEquals(true, stats[2]);
        assertEquals("Opening", attributes.get("content_title"));
        assertEquals("42", attributes.get("author_id"));
        // type follows selfLike (1), while content.type 101 appears as content_type on the
        // MobclickAgent side below.
        assertEquals("1", attributes.get("type"));
        // The second argument is reported as source_page and the third as page_name.
        assertEquals("page_mini_video", attributes.get("source_page"));
        assertEquals("Page_find", attributes.get("page_name"));
        assertEquals("0", attributes.get("uid"));

        Map<String, String> umeng = umeng("content_like", "page_name", "Page_find");
        assertNotNull(umeng);
        assertEquals("1", umeng.get("type"));
        assertEquals("101", umeng.get("content_type"));
    }

    @Test
    public void exposuresAndCardsAreReportedOncePerId() {
        ContentExposureInfo info = new ContentExposureInfo();
        info.contentId = 7002;
        info.title = "Twice shown";
        info.pageName = "Page_find";
        Analytics.reportContentExposure(info);
        Analytics.reportContentExposure(info);
        // Two identical exposures produce one report on each side.
        assertEquals(1, plugin.count("content_exposure", "content_id", "7002"));
        assertEquals(1, umengCount("content_exposure", "content_title", "Twice shown"));

        // Without a page name the id is still recorded, but neither reporter sends it.
        ContentExposureInfo bare = new ContentExposureInfo();
        bare.contentId = 7003;
        Analytics.reportContentExposure(bare);
        assertEquals(0, plugin.count("content_exposure", "content_id", "7003"));

        // Card exposures follow the same rule, keyed by card id.
        Analytics.reportCardExposure(9001, "ad");
        Analytics.reportCardExposure(9001, "ad");
        assertEquals(1, plugin.count("card_exposure", "card_id", "9001"));
        assertEquals(1, umengCount("card_exposure", "card_id", "9001"));
    }

    @Test
    public void pageStayOutsideOneDayAndRepeatedVideoErrorsAreDropped() {
        long now = System.currentTimeMillis();
        Analytics.reportPageStayTime(5000, now - 5000, now, "page_stay_ok", "src", 0, 0, "wifi");
        // One day is 86,400,000 ms. 5000 ms is kept, while 86,400,001 ms, one over, is dropped.
        Analytics.reportPageStayTime(86400001L, now - 86400001L, now, "page_stay_long", "src", 0, 0, "wifi");
        Object[] stay = plugin.last("page_stay_time", "page_name", "page_stay_ok");
        assertNotNull(stay);
        assertEquals("5000", ((Map) stay[1]).get("duration"));
        assertNull(plugin.last("page_stay_time", "page_name", "page_stay_long"));

        // These two calls share the content and error code and differ only in the fifth argument
        // (10 and 20), so the second counts as a repeat.
        Analytics.reportVideoError(7004, "broken", "http://v/1.mp4", 1000, 10, -1004, "io", "wifi");
        Analytics.reportVideoError(7004, "broken", "http://v/1.mp4", 1000, 20, -1004, "io", "wifi");
        assertEquals(1, plugin.count("video_error", "content_id", "7004"));
    }
}
