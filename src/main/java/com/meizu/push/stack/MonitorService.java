/*
 * Drives reconnect attempts while the push channel is down. It tracks the channel state, the
 * network event and the current scene. While the network is up and the channel is CLOSED, it keeps
 * one PushTimer on the stack's alarm that calls the TickListener. Each tick clears the timer,
 * advances the interval and checks the state again, so ticks repeat until the channel connects or
 * the network drops, which cancels the timer and resets the interval. A scene change picks new
 * start and step values and restarts a pending timer.
 */
package com.meizu.push.stack;

import com.meizu.push.connection.ConnectionListener;
import com.meizu.push.common.async.event.EventBus;
import com.meizu.push.common.async.event.NetworkModule;
import com.meizu.push.common.async.event.annotation.Subscribe;
import com.meizu.push.common.log.Logger3;
import com.meizu.push.common.timer.PushTimer;
import com.meizu.push.common.util.AlarmUtils;
import com.meizu.push.stack.channel.Channel;
import com.meizu.push.stack.io.PushChannel;
import com.meizu.push.stack.scenes.ScenesModule;

public class MonitorService implements ConnectionListener, PushChannel.StateListener {
    private StackManager stackManager;
    private TickListener tickListener;
    private PushTimer timer;
    /**
     * Current delay, in seconds because computeInterval subtracts elapsed seconds from it; it
     * returns to the scene's start value whenever the channel connects or the network is lost.
     */
    private long interval;
    /**
     * Set when the channel connects and consumed by the next computeInterval, so only the first
     * delay after a drop is shortened.
     */
    private long lastConnectedTime;
    private ScenesModule.SceneType sceneType = ScenesModule.SceneType.NORMAL;
    private NetworkModule.NetworkEvent networkEvent;
    private Channel.ChannelState channelState = Channel.ChannelState.CLOSED;
    private String tag = "MonitorService";

    public interface TickListener {
        void onTick();
    }

    public MonitorService(StackManager stackManager, TickListener tickListener) {
        this.stackManager = stackManager;
        this.tickListener = tickListener;
    }

    private long maxInterval() {
        return this.sceneType == ScenesModule.SceneType.IM ? StackConfig.raceInterval : StackConfig.subscribeTimeout;
    }

    private long initialInterval() {
        switch (this.sceneType) {
            case NIGHT:
                return StackConfig.randomRetryDelay;
            case LOW_BATTERY:
                return StackConfig.pingTimeout;
            case WEAK_NETWORK:
                return StackConfig.redirectTimeout;
            default:
                return StackConfig.minRetryDelay;
        }
    }

    /**
     * NIGHT, LOW_BATTERY and WEAK_NETWORK use fixed step values, while other scenes double each
     * step: 30 becomes 60, then 120, until maxInterval caps it.
     */
    private void nextInterval() {
        switch (this.sceneType) {
            case NIGHT:
                this.interval = StackConfig.retryBackoff;
                break;
            case LOW_BATTERY:
                this.interval = StackConfig.pingTimeout;
                break;
            case WEAK_NETWORK:
                this.interval = StackConfig.redirectTimeout;
                break;
            default:
                // exponential backoff, capped by the scene's maximum
                this.interval <<= 1;
                if (this.interval > maxInterval()) {
                    this.interval = maxInterval();
                    break;
                }
                break;
        }
        Logger3.debug(this.tag, "next interval " + this.interval);
    }

    private void checkChannelState() {
        Logger3.debug(this.tag, "check channel state = " + this.channelState + "; " + this.networkEvent);
        // A missing network event, a lost network or a connected channel all stop the timer and
        // rewind the interval; a state other than CLOSED, such as connecting, changes nothing.
        if (this.networkEvent == null || !this.networkEvent.connected || this.channelState == Channel.ChannelState.CONNECTED) {
            cancel();
            this.interval = initialInterval();
        } else if (this.channelState == Channel.ChannelState.CLOSED) {
            schedule();
        }
    }

    private long computeInterval() {
        Logger3.debug(this.tag, "mLastConnectedTime = " + this.lastConnectedTime);
        long result = this.interval;
        if (this.lastConnectedTime > 0) {
            // Time already spent connected counts toward the delay: an interval of 60 with a
            // connection that lasted 20 seconds gives 40, and the result never goes below
            // StackConfig.minRetryDelay.
            result = this.interval - ((System.currentTimeMillis() - this.lastConnectedTime) / 1000);
            Logger3.debug(this.tag, "delta = " + result);
            if (result <= StackConfig.minRetryDelay) {
                result = StackConfig.minRetryDelay;
            }
            this.lastConnectedTime = 0L;
        }
        Logger3.debug(this.tag, "interval = " + result);
        return result;
    }

    private void schedule() {
        if (this.timer == null) {
            // Only one timer may be pending, and wakeup is requested only for intervals above 2.
            this.timer = new PushTimer.Builder().interval(computeInterval()).wakeup(this.interval > 2).task(new Runnable() { // from class: com.meizu.push.stack.MonitorService.1
                @Override // java.lang.Runnable
                public void run() {
                    if (MonitorService.this.tickListener != null) {
                        MonitorService.this.tickListener.onTick();
                    }
                    // The timer is cleared before checkChannelState so that schedule accepts a new
                    // one; otherwise the chain of ticks would stop with an error log.
                    MonitorService.this.timer = null;
                    MonitorService.this.nextInterval();
                    MonitorService.this.checkChannelState();
                }
            }).build();
            this.stackManager.getAlarm().schedule(this.timer);
            return;
        }
        Logger3.error(this.tag, "schedule with nonNull timer key");
    }

    private void cancel() {
        // Calls AlarmUtils.clear before cancelling this service's own pending timer.
        AlarmUtils.clear(this.stackManager.getContext());
        if (this.timer != null) {
            this.stackManager.getAlarm().cancel(this.timer);
            this.timer = null;
        }
    }

    @Override // com.meizu.push.connection.ConnectionListener
    public void onOpen() {
        Logger3.info(this.tag, "start");
        this.stackManager.addChannelStateListener(this);
        this.interval = initialInterval();
        EventBus.register(this);
    }

    @Override // com.meizu.push.stack.io.PushChannel.StateListener
    public void onStateChanged(Channel.ChannelState channelState) {
        this.channelState = channelState;
        if (this.channelState == Channel.ChannelState.CONNECTED) {
            // Records the connect time so that a quick later drop is retried sooner.
            this.lastConnectedTime = System.currentTimeMillis();
        }
        checkChannelState();
    }

    @Override // com.meizu.push.connection.ConnectionListener
    public void onClose() {
        Logger3.info(this.tag, "stop");
        EventBus.unregister(this);
        this.stackManager.removeChannelStateListener(this);
        cancel();
    }

    void resetInterval() {
        this.interval = 5000L;
    }

    @Subscribe
    public void onEvent(NetworkModule.NetworkEvent networkEvent) {
        this.networkEvent = networkEvent;
        checkChannelState();
    }

    @Subscribe
    public void onEvent(ScenesModule.Event event) {
        this.sceneType = event.getType();
        this.interval = initialInterval();
        // Only a pending timer is restarted, so it takes the new scene's start interval at once.
        if (this.timer != null) {
            cancel();
            schedule();
        }
    }
}
