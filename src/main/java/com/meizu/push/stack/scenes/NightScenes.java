/*
 * Enables the night scene when the current local time falls inside the night window of the
 * schedule carried by redirect events. The state is recomputed on network events, on channel
 * CLOSED or CONNECTED, and when the screen turns on; it is not driven by a timer. The module is
 * notified only when the result changes.
 */
package com.meizu.push.stack.scenes;

import com.meizu.push.common.async.event.EventBus;
import com.meizu.push.common.async.event.NetworkModule;
import com.meizu.push.common.async.event.annotation.Subscribe;
import com.meizu.push.common.log.Logger3;
import com.meizu.push.connection.ConnectionListener;
import com.meizu.push.stack.PingService;
import com.meizu.push.stack.RedirectModule;
import com.meizu.push.stack.channel.Channel;
import com.meizu.push.stack.io.PushChannel;

import java.util.Calendar;
import java.util.Random;

/**
 * Night mode
 *
 */
public class NightScenes extends Scenes implements ConnectionListener, PingService.PingListener, Channel.StateListener {
    private String tag = "NightScenes";
    private RedirectModule.RedirectEvent.Schedule schedule = new RedirectModule.RedirectEvent.Schedule();
    /**
     * Random minutes in the range -60 to 59, fixed per instance, added to the clock before the
     * window end is checked.
     */
    private int offset = new Random(System.currentTimeMillis()).nextInt(2 * 60) - 60;

    public NightScenes(ScenesModule module) {
        super(module, ScenesModule.SceneType.NIGHT);
        Logger3.debug(tag, "mOffset = " + offset);
    }

    @Override
    public void onOpen() {
        EventBus.register(this);
    }

    @Override
    public void onClose() {
        EventBus.unregister(this);
    }

    @Subscribe
    public void onNetworkEvent(NetworkModule.NetworkEvent event) {
        refreshState();
    }

    @Subscribe
    public void onRedirectEvent(RedirectModule.RedirectEvent event) {
        if (event.schedule != null) {
            // An event without a schedule keeps the previous one.
            schedule = event.schedule;
        }
    }

    private synchronized void refreshState() {
        // A disabled or missing schedule forces the scene off.
        boolean match = schedule == null ? false : schedule.isEnabled();

        if (match) {
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);

            // the offset shifts the morning end of the night window by up to an hour either way
            if (schedule.getHourOfNight() > schedule.getHourOfDay()) {
                // Window that wraps past midnight, for example night 23 and day 7. At 06:30 with
                // an offset of 40, (390 + 40) / 60 = 7, which is not below 7, so the scene is off.
                // With an offset of -30, 360 / 60 = 6, so it is still night.
                if (hour >= schedule.getHourOfNight() || (hour * 60 + minute + offset) / 60 < schedule.getHourOfDay()) {
                    match = true;
                } else {
                    match = false;
                }
            } else {
                // Window inside one day, for example night 1 and day 6: the hour must be at least
                // 1 and the shifted hour below 6.
                if (hour >= schedule.getHourOfNight() && (hour * 60 + minute + offset) / 60 < schedule.getHourOfDay()) {
                    match = true;
                } else {
                    match = false;
                }
            }
            Logger3.debug(tag, "match = " + match + "; hour = " + hour + "; minute = " + minute + "; hourOfDay = " + schedule.getHourOfDay() + "; hourOfNight = " + schedule.getHourOfNight());
        }

        if (match != enabled) {
            enabled = match;
            module.updateScene();
        }
    }

    @Override
    public void onStateChanged(PushChannel.ChannelState state) {
        if ((state == PushChannel.ChannelState.CLOSED || state == PushChannel.ChannelState.CONNECTED)) {
            refreshState();
        }
    }

    @Override
    public void onScreenChanged(boolean screenOn) {
        if (screenOn) {
            refreshState();
        }
    }
}
