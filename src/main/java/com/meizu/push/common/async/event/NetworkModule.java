/*
 * Watches connectivity broadcasts and turns the current network state into NetworkEvent values for
 * the event bus. onLoad registers a receiver and onUnload removes it. Each broadcast reads
 * NetworkStatus and maps the platform type and subtype to this module's Type. It dispatches after
 * 200 ms, but only when the result differs from the previous event. getSubscriber returns that
 * last event, so EventBus replays it to subscribers registered later.
 */
package com.meizu.push.common.async.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.meizu.push.common.util.NetworkStatus;
import com.meizu.push.common.util.NetworkStatus.NetworkInfo;
import com.meizu.push.common.log.Logger3;

public class NetworkModule extends EventModule {

    // event
    public static class NetworkEvent {
        public String  key;
        public boolean connected;
        /**
         * Defaults to NULL, so an event built without network info still carries a type for
         * equals, hashCode and toString.
         */
        public Type    type = Type.NULL;

        @Override
        public boolean equals(Object object) {
            // Compares connected, key and type. onReceive relies on this to drop broadcasts that
            // leave the network state unchanged.
            if (this == object) {
                return true;
            }

            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            NetworkEvent event = (NetworkEvent)object;
            if (connected != event.connected) {
                return false;
            }

            if (key != null ? !key.equals(event.key) : event.key != null) {
                return false;
            }

            return type == event.type;
        }

        @Override
        public int hashCode() {
            // Hashes the same three fields equals compares, with the usual multiplier of 31, so
            // equal events hash alike.
            int result = key != null ? key.hashCode() : 0;
            result = 31 * result + (connected ? 1 : 0);
            result = 31 * result + (type != null ? type.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "NetworkModule.Event{" + "key='" + key + '\'' + ", isConnected=" + connected + ", type="
                    + type + '}';
        }
    }

    // network types
    public enum Type {
        /**
         * Each constant carries its own number through value(), separate from its ordinal. For
         * example, MOBILE_XG is 8 although it is declared right after MOBILE_4G, which is 3.
         */
        NULL(-1), WIFI(4), BLUETOOTH(7), MOBILE_2G(1), MOBILE_3G(2), MOBILE_4G(3), MOBILE_XG(
                8), ETHERNET(9), OTHER(0);

        private int mValue;

        Type(int value) {
            mValue = value;
        }

        public int value() {
            return mValue;
        }
    }

    private Context        context;
    private NetworkReceiver receiver;

    /**
     * Written in onReceive and read through getSubscriber when EventBus registers a subscriber. It
     * stays null until the first broadcast arrives.
     */
    private NetworkEvent lastEvent;

    public NetworkModule(Context context) {
        // Keeps the application context, so the registered receiver is not tied to the lifetime of
        // the context passed in.
        this.context = context.getApplicationContext();
    }

    @Override
    protected void onLoad() {
        Logger3.info("NetworkModule", "onLoad");

        receiver = new NetworkReceiver();

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // A second action registered next to CONNECTIVITY_ACTION. Both lead to the same fresh read
        // in onReceive.
        filter.addAction("android.intent.action.ANY_DATA_STATE");
        context.registerReceiver(receiver, filter);
    }

    @Override
    protected void onUnload() {
        Logger3.info("NetworkModule", "onUnload");

        // Expects the receiver registered in onLoad. EventBus calls onUnload only for a module in
        // its list, which was added together with an onLoad call.
        context.unregisterReceiver(receiver);
    }

    @Override
    protected Class<?> getSubscriberClass() {
        return NetworkEvent.class;
    }

    @Override
    protected Object getSubscriber() {
        return lastEvent;
    }

    private class NetworkReceiver extends BroadcastReceiver {

        private Type toType(NetworkInfo networkInfo) {
            Type type;

            // For example, TYPE_MOBILE with NETWORK_TYPE_LTE gives MOBILE_4G, and a mobile subtype
            // not listed gives MOBILE_XG. Any connectivity type other than mobile, wifi, bluetooth
            // or ethernet gives OTHER.
            switch (networkInfo.type) {
                case ConnectivityManager.TYPE_MOBILE:
                    switch (networkInfo.subtype) {
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            type = Type.MOBILE_4G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            type = Type.MOBILE_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            type = Type.MOBILE_2G;
                            break;
                        default:
                            type = Type.MOBILE_XG;
                            break;
                    }

                    break;
                case ConnectivityManager.TYPE_WIFI:
                    type = Type.WIFI;
                    break;
                case ConnectivityManager.TYPE_BLUETOOTH:
                    type = Type.BLUETOOTH;
                    break;
                case ConnectivityManager.TYPE_ETHERNET:
                    type = Type.ETHERNET;
                    break;
                default:
                    type = Type.OTHER;
            }

            return type;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger3.debug("NetworkModule", "on receive network changed");

            // The state is read fresh from NetworkStatus rather than from the intent extras, so
            // both registered actions yield the same current view.
            NetworkInfo info = NetworkStatus.getNetworkInfo(context);

            NetworkEvent event = new NetworkEvent();
            // When info is null, the event keeps connected false, key null and type NULL, standing
            // for no network.
            if (info != null) {
                event.connected = info.connected;
                event.key = info.key;

                event.type = toType(info);
            }

            // equals(null) is false, so the first broadcast always dispatches. For example, a
            // repeated broadcast for the same wifi key and connection state is dropped, while a
            // switch to disconnected is dispatched.
            if (!event.equals(lastEvent)) {
                lastEvent = event;

                // Sent through the event schedule 200 ms later. lastEvent is updated at once, so
                // the next comparison uses the new state.
                dispatchDelayed(lastEvent, 200);
            }
        }
    }
}
