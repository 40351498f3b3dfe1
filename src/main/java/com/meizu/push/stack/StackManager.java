/*
 * Runs the push connection stack and routes events between its modules. startStack opens a
 * Selector, layers Reactor, PushChannel and TransactionService over it, builds the services on
 * top, opens them from the lowest layer up and registers the event modules; stopStack undoes this
 * in reverse. The inner StackListener receives module callbacks, posts each call to registered
 * listeners as its own TaskExecutor task, and drives recovery itself. A connected channel triggers
 * authentication, a disconnect or failed ping goes through reconnect, and redirects or failed
 * authentication close the channel. currentAddress, failCount and networkMode are shared by these
 * paths.
 */
package com.meizu.push.stack;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meizu.push.connection.ConnectionListener;
import com.meizu.push.connection.HostPort;
import com.meizu.push.common.async.TaskExecutor;
import com.meizu.push.common.async.event.EventBus;
import com.meizu.push.common.async.event.NetworkModule;
import com.meizu.push.common.async.event.annotation.Subscribe;
import com.meizu.push.common.util.NetworkUtils;
import com.meizu.push.common.util.Utils;
import com.meizu.push.common.log.Logger3;
import com.meizu.push.common.timer.AlarmWrapper;
import com.meizu.push.common.timer.TaskTimer;
import com.meizu.push.stack.channel.Channel;
import com.meizu.push.stack.channel.Reactor;
import com.meizu.push.stack.io.PushChannel;
import com.meizu.push.stack.proto.wire.ControlClient;
import com.meizu.push.stack.proto.wire.Message;
import com.meizu.push.stack.scenes.ScenesModule;
import com.meizu.push.stack.transaction.Transaction;
import com.meizu.push.stack.transaction.TransactionService;

import java.io.IOException;
import java.nio.channels.Selector;
import java.util.ArrayList;
import java.util.List;

public class StackManager implements ConnectionListener {

    private String tag = "StackManager";

    private SharedPreferences preferences;
    private Context context;
    private StackHost host;

    // modules
    private Reactor connection;
    private AlarmWrapper alarm;
    private TransactionService session;
    private PushChannel sender;
    private AuthenticateService authenticator;
    private RaceService raceService;
    private SubscribeService subscribeService;
    private NotifyService notifyService;
    private PingService pinger;
    private MonitorService monitor;

    private RedirectModule redirectModule;
    private ScenesModule sceneModule;
    private NetworkModule networkModule;

    // state
    private HostPort currentAddress;
    /**
     * Counts reconnect calls since the last successful ping or the last address rotation.
     */
    private int failCount = 0;

    /**
     * The last scene reported through onEvent. NIGHT and WEAK_NETWORK stop reconnect from opening
     * a new connection.
     */
    private ScenesModule.SceneType networkMode = ScenesModule.SceneType.NORMAL;

    /**
     * The pending one-shot restart; it is cleared when it fires or in onClose.
     */
    private TaskTimer restartTimer;

    // listener
    private List<PushChannel.StateListener> channelStateListeners;
    /**
     * Listener lists are plain ArrayLists: adding a listener twice registers it twice, and remove
     * drops one occurrence.
     */
    private List<TransactionService.TransactionListener> stateListeners;
    private List<AuthenticateService.AuthCallback> authListeners;
    private List<PingService.PingListener> pingListeners;
    private List<TransactionService.MessageListener> messageListeners;
    private StackListener listener;

    private Selector selector;
    private String appKey;
    /**
     * Set only after the Selector opens. It guards onOpen from starting twice and onClose from
     * stopping a stack that never started.
     */
    private boolean started = false;

    public StackManager(Context context, StackHost host, String accessKey) {
        this.context = context.getApplicationContext();
        this.host = host;

        this.channelStateListeners = new ArrayList<>();
        this.stateListeners = new ArrayList<>();
        this.authListeners = new ArrayList<>();
        this.pingListeners = new ArrayList<>();
        this.messageListeners = new ArrayList<>();
        this.listener = new StackListener();

        // The "push" preferences file is handed to the transaction, authentication, notify,
        // redirect and scene modules, so they all share it.
        preferences = this.context.getSharedPreferences("push", Context.MODE_PRIVATE);
        // The alarm action carries the package name, so it differs per app.
        alarm = new AlarmWrapper(context, "com.meizu.action.PUSH." + context.getPackageName());
        appKey = accessKey;

    }

    /**
     * Joins both callbacks so that one host object receives notifications from NotifyService and
     * subscription results from SubscribeService.
     */
    public interface StackHost extends NotifyService.NotifyCallback, SubscribeService.SubscribeCallback {

    }

    /**
     * Starts only when not already started. If opening the Selector fails, started stays false and
     * a restart is scheduled, so a later onOpen can also retry.
     */
    @Override
    public void onOpen() {
        Utils.ensureInit(context);
        if (!started) {
            alarm.start();
            startStack();
        }
    }

    public void addAuthListener(AuthenticateService.AuthCallback listener) {
        Utils.ensureInit(context);
        authListeners.add(listener);
    }

    public void addPingListener(PingService.PingListener listener) {
        Utils.ensureInit(context);
        pingListeners.add(listener);
    }

    public void addMessageListener(TransactionService.MessageListener listener) {
        Utils.ensureInit(context);
        messageListeners.add(listener);
    }

    public void addStateListener(TransactionService.TransactionListener listener) {
        Utils.ensureInit(context);
        stateListeners.add(listener);
    }

    public void addChannelStateListener(PushChannel.StateListener listener) {
        Utils.ensureInit(context);
        channelStateListeners.add(listener);
    }

    /**
     * The pending restart timer is cancelled first, also when the selector never opened, so a
     * queued restart cannot bring the stack back up after a close.
     */
    @Override
    public void onClose() {
        Utils.ensureInit(context);
        if (restartTimer != null) {
            alarm.cancel(restartTimer);
            restartTimer = null;
        }
        if (started) {
            started = false;
            alarm.stop();
            stopStack();
        }
    }

    public void removeAuthListener(AuthenticateService.AuthCallback listener) {
        Utils.ensureInit(context);
        authListeners.remove(listener);
    }

    public void removePingListener(PingService.PingListener listener) {
        Utils.ensureInit(context);
        pingListeners.remove(listener);
    }

    public void removeMessageListener(TransactionService.MessageListener listener) {
        Utils.ensureInit(context);
        messageListeners.remove(listener);
    }

    public void removeStateListener(TransactionService.TransactionListener listener) {
        Utils.ensureInit(context);
        stateListeners.remove(listener);
    }

    public void removeChannelStateListener(PushChannel.StateListener listener) {
        Utils.ensureInit(context);
        channelStateListeners.remove(listener);
    }

    /**
     * On a Selector failure nothing else is created, and a restart follows after
     * StackConfig.reconnectDelay, which is two hours by default.
     */
    private void startStack() {
        Logger3.info(tag, "start stack");
        try {
            selector = Selector.open();
        } catch (IOException e) {
            Logger3.error(tag, "start", e);
            scheduleRestart();
            return;
        }

        // Marked as started before the modules open, so onClose will tear them down.
        started = true;

        startModules();

        registerEventModules();

        // Registering this subscribes onEvent to scene updates while the stack runs.
        EventBus.register(this);
    }

    /**
     * Construction follows dependency order: the Reactor wraps the Selector, PushChannel sends
     * through it, and every service above works through the TransactionService. The services
     * register their own listeners with this manager in onOpen, as NotifyService and
     * SubscribeService do, so the lists fill during these calls.
     */
    private void startModules() {
        connection = new Reactor(selector);
        sender = new PushChannel(connection);
        sender.setStateListener(this.listener);

        session = new TransactionService(this, preferences, sender, listener, listener);
        authenticator = new AuthenticateService(this, session, preferences, listener);
        monitor = new MonitorService(this, this.listener);
        pinger = new PingService(this, session, listener);
        raceService = new RaceService(this, connection, listener);
        subscribeService = new SubscribeService(this, session, host);
        // The host is passed directly, so notifications and subscription results skip the
        // TaskExecutor fan-out.
        notifyService = new NotifyService(this, session, preferences, host);

        connection.onOpen();
        session.onOpen();
        authenticator.onOpen();
        monitor.onOpen();
        pinger.onOpen();
        raceService.onOpen();
        subscribeService.onOpen();
        notifyService.onOpen();
    }

    /**
     * New module instances are created on every start; stopStack unregisters them in reverse
     * order.
     */
    private void registerEventModules() {
        redirectModule = new RedirectModule(this, preferences);
        sceneModule = new ScenesModule(this, preferences);
        networkModule = new NetworkModule(context);

        EventBus.register(redirectModule);
        EventBus.register(sceneModule);
        EventBus.register(networkModule);
    }

    /**
     * Single sink for module callbacks. Each fan-out posts every listener call as a separate
     * TaskExecutor task rather than calling it inline, while the manager's own reaction runs
     * inline.
     */
    private class StackListener implements AuthenticateService.AuthCallback,
            MonitorService.TickListener, PingService.PingListener, RaceService.RaceListener,
            TransactionService.Listener, TransactionService.TransactionListener,
            PushChannel.StateListener {

        /**
         * With a known address, it reconnects if the device has connectivity, without checking the
         * scene mode. With no address, it asks the redirect module for one.
         */
        @Override
        public void onTick() {
            Logger3.info(tag, "onMonitorTick");
            Utils.ensureInit(context);
            if (currentAddress != null) {
                if (isNetworkConnected()) {
                    sender.connect(currentAddress);
                }
            } else {
                redirectModule.requestRedirect(false, null);
            }
        }

        /**
         * The race winner becomes the current address and is connected at once, without a
         * connectivity check.
         */
        @Override
        public void onFirstRate(HostPort logicServer) {
            Logger3.info(tag, "onFirstRate " + logicServer);
            currentAddress = logicServer;
            sender.connect(currentAddress);
        }

        @Override
        public void onAuthResult(final AuthenticateService.AuthState state, final String info) {
            Logger3.info(tag, "onAuthResult " + state);
            Utils.ensureInit(context);

            for (final AuthenticateService.AuthCallback listener : authListeners) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAuthResult(state, info);
                    }
                });
            }

            // Listeners were only queued above, so this reaction may run before them. REDIRECT
            // forgets the address and requests a redirect with the server info. FAILED tears the
            // stack down and retries after reconnectDelay. Other states only reach the listeners.
            switch (state) {
                case REDIRECT:
                    currentAddress = null;
                    monitor.resetInterval();
                    sender.close();
                    redirectModule.requestRedirect(true, info);
                    break;
                case FAILED:
                    sender.close();
                    redirectModule.resetRedirect();
                    stopStack();
                    scheduleRestart();
                    break;
            }
        }

        @Override
        public void onStateChanged(final Channel.ChannelState state) {
            Logger3.info(tag, "onChannelStateChange " + state);
            Utils.ensureInit(context);

            for (final PushChannel.StateListener listener : channelStateListeners) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStateChanged(state);
                    }
                });
            }

            // Authentication starts as soon as the channel connects, passing the current ping id
            // as a string.
            if (state == Channel.ChannelState.CONNECTED) {
                authenticator.requestAuth(String.valueOf(pinger.getPingId()));

            } else if (state == Channel.ChannelState.DISCONNECTED) {
                reconnect();
            }
        }

        @Override
        public void onTransactionFinished(final Transaction transaction) {
            Logger3.info(tag, "onStateChange signal = " + transaction.getSignal() + "; state = " + transaction.getState());
            Utils.ensureInit(context);

            for (final TransactionService.TransactionListener listener : stateListeners) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTransactionFinished(transaction);
                    }
                });
            }
        }

        /**
         * A null op_code is ignored. force_redirect behaves like an authentication REDIRECT
         * without info. change_to_specify_server replaces the race candidates with the decoded
         * addresses.
         */
        @Override
        public void onControlClient(ControlClient msg) {
            Logger3.info(tag, "onControl");
            Utils.ensureInit(context);

            if (msg.op_code == null) {
                return;
            }
            switch (msg.op_code) {
                case force_redirect:
                    currentAddress = null;
                    monitor.resetInterval();
                    sender.close();
                    redirectModule.requestRedirect(true, null);
                    break;
                case change_to_specify_server:
                    try {
                        ControlClient.AddressGroup addressGroup =
                                ControlClient.AddressGroup.ADAPTER.decode(msg.body);
                        if (addressGroup.addrs.size() > 0) {
                            List<HostPort> hosts = new ArrayList<>();

                            for (ControlClient.Address addr : addressGroup.addrs) {
                                String ip = null;
                                // The port defaults to 443, and a parsed port is kept only in the
                                // range 1..65534. For example, "8080" is used, while "0", "70000"
                                // or "abc" fall back to 443. An empty ip becomes a null host.
                                int port = 443;

                                if (!TextUtils.isEmpty(addr.ip)) {
                                    ip = addr.ip;
                                }
                                if (!TextUtils.isEmpty(addr.port)) {
                                    try {
                                        int prt = Integer.parseInt(addr.port);
                                        if (prt > 0 && prt < 65535) {
                                            port = prt;
                                        }
                                    } catch (NumberFormatException e) {
                                        Logger3.error(tag, "on change to specify server", e);
                                    }
                                }
                                hosts.add(new HostPort(ip, port));
                            }
                            if (hosts.size() > 0) {
                                monitor.resetInterval();
                                sender.close();
                                raceService.updateAddresses(hosts);
                            }
                        }
                    } catch (IOException e) {
                        // A body that fails to decode is logged and leaves the connection
                        // untouched.
                        Logger3.error(tag, "onControl", e);
                    }
                    break;
            }
        }

        /**
         * NotifyService is one of these listeners, so it processes each message as a TaskExecutor
         * task.
         */
        @Override
        public void onMessage(final String callId, final Message message) {
            Logger3.info(tag, "onMessage");
            Utils.ensureInit(context);

            for (final TransactionService.MessageListener listener : messageListeners) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onMessage(callId, message);
                    }
                });
            }
        }

        @Override
        public void onPingResult(final boolean success) {
            Logger3.info(tag, "onPingResult " + success);
            Utils.ensureInit(context);

            // Unlike the other callbacks, the manager reacts here before queuing the listeners. A
            // failure counts toward address rotation in reconnect, and a success clears the count.
            if (!success) {
                reconnect();
            } else {
                failCount = 0;
            }

            for (final PingService.PingListener listener : pingListeners) {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPingResult(success);
                    }
                });
            }
        }
    }

    /**
     * Reverse of startStack: event subscriptions are dropped before the modules close.
     */
    private void stopStack() {
        Logger3.info(tag, "stop stack");

        EventBus.unregister(this);

        unregisterEventModules();

        stopModules();
    }

    /**
     * Closes in reverse of startModules, so the services detach from this manager before the
     * session and the Reactor beneath them close.
     */
    private void stopModules() {
        notifyService.onClose();
        subscribeService.onClose();
        raceService.onClose();
        pinger.onClose();
        monitor.onClose();
        authenticator.onClose();
        session.onClose();
        connection.onClose();
    }

    private void unregisterEventModules() {
        EventBus.unregister(networkModule);
        EventBus.unregister(sceneModule);
        EventBus.unregister(redirectModule);
    }

    /**
     * One-shot timer. The task clears restartTimer before starting, so onClose does not cancel a
     * timer that has already fired.
     */
    private void scheduleRestart() {
        Logger3.info(tag, "setReStartTimer");
        restartTimer = new TaskTimer.Builder()
                .setDelay(StackConfig.reconnectDelay)
                .setRepeat(false)
                .setTask(new Runnable() {
                    @Override
                    public void run() {
                        restartTimer = null;
                        startStack();
                    }
                }).build();
        alarm.schedule(restartTimer);
    }

    /**
     * Every third call moves to the next raced address: failCount 2 becomes 3, resets to 0 and
     * rotates, and a null result asks for a redirect. The channel is always closed. It reconnects
     * only with an address, a usable scene and connectivity, so in NIGHT mode it stays closed
     * until a monitor tick connects again.
     */
    private void reconnect() {
        failCount++;
        if (failCount >= 3) {
            failCount = 0;
            currentAddress = raceService.nextAddress(currentAddress);
            if (currentAddress == null) {
                redirectModule.requestRedirect(false, null);
            }
        }
        sender.close();
        if (currentAddress != null && isNetworkUsable() && isNetworkConnected()) {
            sender.connect(currentAddress);
        }
    }

    /**
     * Any scene except NIGHT and WEAK_NETWORK allows reconnecting.
     */
    private boolean isNetworkUsable() {
        return networkMode != ScenesModule.SceneType.NIGHT && networkMode != ScenesModule.SceneType.WEAK_NETWORK;
    }

    private boolean isNetworkConnected() {
        boolean connected = NetworkUtils.isConnected(context);
        Logger3.info(tag, "isNetworkConnected " + connected);
        return connected;
    }

    public Context getContext() {
        return context;
    }

    public AlarmWrapper getAlarm() {
        return alarm;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Records the scene type for isNetworkUsable. Events arrive only while this object is
     * registered with EventBus, between startStack and stopStack.
     */
    @Subscribe
    public void onEvent(ScenesModule.Event event) {
        networkMode = event.getType();
    }
}
