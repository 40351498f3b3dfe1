// Stand-in for umeng analytics (com.umeng.analytics.MobclickAgent), which is not served: it keeps
// every event and page session it is given, in order, so they can be seen; nothing is sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** One event as the app gave it: id, attributes and the counted value (0 for plain events). */
    public static final class Event {
        public final String id;
        public final Map<String, String> attributes;
        public final int value;

        Event(String id, Map<String, String> attributes, int value) {
            this.id = id;
            this.attributes = attributes == null ? null : new HashMap<>(attributes);
            this.value = value;
        }
    }

    private static final List<Event> events = new ArrayList<>();
    private static final List<String> resumed = new ArrayList<>();

    public static synchronized void onEvent(Context context, String eventId, Map<String, String> map) {
        events.add(new Event(eventId, map, 0));
    }

    public static synchronized void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        events.add(new Event(eventId, map, value));
    }

    public static synchronized void onResume(Context context) {
        resumed.add(context.getClass().getName());
    }

    public static synchronized void onPause(Context context) {
        resumed.remove(context.getClass().getName());
    }

    /** The events kept so far, oldest first. */
    public static synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    /** Class names of the pages resumed and not yet paused. */
    public static synchronized List<String> getResumedPages() {
        return new ArrayList<>(resumed);
    }
}
