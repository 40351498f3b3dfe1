/*
 * Detects a weak network from channel drops and enables the WEAK_NETWORK scene. A connection that
 * closes within the ping interval of connecting counts as a failure, and reaching the failure
 * limit turns the scene on. A long-lived connection that closes resets the count and turns the
 * scene off, and so does a switch to Wi-Fi from another network type.
 */
package com.meizu.push.stack.scenes;

import android.os.SystemClock;

import com.meizu.push.common.async.event.EventBus;
import com.meizu.push.common.async.event.NetworkModule;
import com.meizu.push.common.async.event.annotation.Subscribe;
import com.meizu.push.stack.StackConfig;
import com.meizu.push.stack.channel.Channel;
import com.meizu.push.stack.io.PushChannel;

/**
 * Weak network.
 */
public class WeakNetworkScenes extends Scenes implements Channel.StateListener {

    /**
     * Counts quick drops in a row; it is not reset when the scene is turned on.
     */
    private int weakCount = 0;
    /**
     * Set on each CONNECTED; it starts at 0, so a close before any connection is measured from
     * boot time.
     */
    private long lastConnectedTime;
    private NetworkModule.NetworkEvent lastNetwork;

    public WeakNetworkScenes(ScenesModule module) {
        super(module, ScenesModule.SceneType.WEAK_NETWORK);
    }

    @Override
    public void onOpen() {
        EventBus.register(this);
    }

    @Override
    public void onClose() {
        EventBus.unregister(this);
    }

    @Override
    public void onStateChanged(PushChannel.ChannelState state) {
        if (state == PushChannel.ChannelState.CLOSED) {
            // The uptime difference is in milliseconds, so pingInterval is treated as milliseconds
            // here.
            if (SystemClock.elapsedRealtime() - lastConnectedTime < StackConfig.pingInterval) {
                weakCount++;
                // Only the change from off to on notifies the module; later quick drops just raise
                // the count.
                if (weakCount >= StackConfig.maxFailures && !enabled) {
                    enabled = true;
                    module.updateScene();
                }
            } else {
                weakCount = 0;
                if (enabled) {
                    enabled = false;
                    module.updateScene();
                }
            }
        } else if (state == PushChannel.ChannelState.CONNECTED) {
            lastConnectedTime = SystemClock.elapsedRealtime();
        }
    }

    
    @Subscribe
    public void onNetworkChanged(NetworkModule.NetworkEvent event) {
        if (event.connected) {
            // Switching to Wi-Fi from another network type clears the weak state. lastNetwork is
            // null until the first connected event, so it is checked before use.
            if(enabled && lastNetwork != null && lastNetwork.type != event.type && event.type == NetworkModule.Type.WIFI){
                weakCount = 0;
                enabled = false;
                module.updateScene();
            }
            // Only connected events are remembered, so the type comparison is always against the
            // last connected network.
            lastNetwork = event;
        }
    }
}
