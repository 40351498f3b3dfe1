/*
 * Pairs the network type from before the reconnect with the type after it; both are final and
 * passed to the constructor in that order.
 */
package com.renrono.acg.video.event;

/**
 * The network came back; the states are network types as NetworkUtil.getNetworkType gives them.
 */
public class NetworkConnectedEvent {
    public final int previousState;
    public final int currentState;

    public NetworkConnectedEvent(int previousState, int currentState) {
        this.previousState = previousState;
        this.currentState = currentState;
    }
}
