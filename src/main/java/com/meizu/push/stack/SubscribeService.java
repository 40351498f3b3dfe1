/*
 * Sends the pending app subscription and unsubscription lists as SUBSCRIBE requests once
 * authentication reports OK, and turns completed SUBSCRIBE responses into per-app callbacks.
 * authState is shared between the handlers: onAuthResult sets it and triggers a send,
 * onStateChanged resets it to NULL whenever the channel is not CONNECTED, and sendPending does
 * nothing until it is OK again. Apps leave the pending lists only when a successful response names
 * them, so they are resent after every later successful authentication.
 */
package com.meizu.push.stack;

import android.text.TextUtils;

import com.meizu.push.common.util.Utils;
import com.meizu.push.common.log.Logger3;
import com.meizu.push.stack.channel.Channel;
import com.meizu.push.stack.io.PushChannel;
import com.meizu.push.stack.proto.Header;
import com.meizu.push.stack.proto.wire.SubscribeRequest;
import com.meizu.push.stack.proto.wire.SubscribeResponse;
import com.meizu.push.stack.transaction.Transaction;
import com.meizu.push.stack.transaction.TransactionService;

import java.util.ArrayList;
import java.util.List;

import com.meizu.push.connection.ConnectionListener;

public class SubscribeService implements ConnectionListener, AuthenticateService.AuthCallback,
        TransactionService.TransactionListener, PushChannel.StateListener {

    private String tag = "SubscribeService";
    private StackManager host;
    private TransactionService channel;

    /**
     * Ordered lists of app names; an entry stays until a status-200 response lists it.
     */
    private List<String> pendingSubscribe;
    private List<String> pendingUnsubscribe;
    /**
     * A fixed SUBSCRIBE request header, reused for both kinds of request.
     */
    private Header header;

    private SubscribeRequest.Builder requestBuilder;
    private SubscribeCallback callback;
    private AuthenticateService.AuthState authState = AuthenticateService.AuthState.NULL;

    public interface SubscribeCallback {
        void onSubscribed(String app, String pushId);
        void onUnsubscribed(boolean success, String app);
    }

    public SubscribeService(StackManager host, TransactionService channel, SubscribeCallback callback) {
        this.host = host;
        this.channel = channel;
        this.callback = callback;

        pendingSubscribe = new ArrayList<>();
        pendingUnsubscribe = new ArrayList<>();

        header = new Header();
        header.setSignal(Header.Signal.SUBSCRIBE);
        header.setRequest(true);

        requestBuilder = new SubscribeRequest.Builder();
    }

    /**
     * Sends up to two requests, one per non-empty list, each with a null call id; unsub_flag tells
     * them apart. If auth is not OK or both lists are empty, nothing is sent.
     */
    private void sendPending() {
        Utils.ensureInit(host.getContext());
        if (authState == AuthenticateService.AuthState.OK) {
            if (pendingSubscribe.size() > 0) {
                requestBuilder = new SubscribeRequest.Builder();
                requestBuilder.unsub_flag(false);
                requestBuilder.app(pendingSubscribe);
                channel.dispatch(header, null, requestBuilder.build());
            }

            if (pendingUnsubscribe.size() > 0) {
                requestBuilder = new SubscribeRequest.Builder();
                requestBuilder.unsub_flag(true);
                requestBuilder.app(pendingUnsubscribe);
                channel.dispatch(header, null, requestBuilder.build());
            }
        }

    }

    @Override
    public void onOpen() {
        Utils.ensureInit(host.getContext());
        Logger3.info(tag, "start");
        host.addAuthListener(this);
        host.addStateListener(this);
        host.addChannelStateListener(this);
    }

    @Override
    public void onStateChanged(Channel.ChannelState state) {
        Utils.ensureInit(host.getContext());
        if (state != Channel.ChannelState.CONNECTED) {
            authState = AuthenticateService.AuthState.NULL;
        }
    }

    @Override
    public void onAuthResult(AuthenticateService.AuthState state, String info) {
        Utils.ensureInit(host.getContext());
        authState = state;
        sendPending();
    }

    @Override
    public void onTransactionFinished(Transaction transaction) {
        Utils.ensureInit(host.getContext());
        if (transaction.getSignal() == Header.Signal.SUBSCRIBE
                && transaction.getState() == Transaction.TransactionState.COMPLETED) {
            SubscribeResponse response = (SubscribeResponse) transaction.getResponse();

            if (response.status == 200 && response.content.size() > 0) {
                for (SubscribeResponse.Content content : response.content) {
                    String app = null;
                    if (!TextUtils.isEmpty(content.app)) {
                        app = content.app;
                    }

                    if (!TextUtils.isEmpty(app)) {
                        boolean unsubStatus = false;
                        // For unsubscription, the per-app status decides success, but the app
                        // leaves the pending list either way. For example, an app status of 404
                        // removes the app and reports false.
                        if (response.unsub_flag) {
                            unsubStatus = content.status == 200;
                            pendingUnsubscribe.remove(app);
                        } else {
                            pendingSubscribe.remove(app);
                        }
                        // The response's unsub_flag picks the callback; an empty pushid is
                        // reported as null.
                        if (response.unsub_flag && response.unsub_flag) {
                            callback.onUnsubscribed(unsubStatus, app);
                        } else {
                            String pushId = null;
                            if (!TextUtils.isEmpty(content.pushid)) {
                                pushId = content.pushid;
                            }
                            callback.onSubscribed(app, pushId);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClose() {
        Utils.ensureInit(host.getContext());
        Logger3.info(tag, "stop");
        host.removeChannelStateListener(this);
        host.removeStateListener(this);
        host.removeAuthListener(this);
    }

}
