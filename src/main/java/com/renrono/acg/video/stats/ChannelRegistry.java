/*
 * Process-wide map from channel id to ChannelInfo, with the single instance created lazily under
 * double-checked locking. register ignores null data and replaces any entry already held for the
 * same id. unregister drops the entry and does nothing for an unknown id.
 */
package com.renrono.acg.video.stats;

import com.renrono.acg.video.event.model.ChannelInfo;

import java.util.HashMap;
import java.util.Map;

public class ChannelRegistry {
    private static ChannelRegistry instance;
    private Map<Integer, ChannelInfo> channels = new HashMap<>();

    private ChannelRegistry() {
    }

    public static ChannelRegistry getInstance() {
        if (instance == null) {
            synchronized (ChannelRegistry.class) {
                if (instance == null) {
                    instance = new ChannelRegistry();
                }
            }
        }
        return instance;
    }

    public void register(int channelId, ChannelInfo data) {
        if (data != null) {
            channels.put(channelId, data);
        }
    }

    public void unregister(int channelId) {
        channels.remove(channelId);
    }
}
