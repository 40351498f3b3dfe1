/*
 * Holds the table of open transactions keyed by call id, shared with the processors and the
 * Transaction timeout tasks, each of which locks the map itself before touching it. Outgoing
 * messages enter through dispatch and go to process of the first processor that accepts the
 * signal. Received messages from the PushChannel go through ReceiveHandler to onMessage of the
 * first match. Processors exist only between onOpen and onClose; at other times dispatch and
 * receive just log.
 */
package com.meizu.push.stack.transaction;

import android.content.SharedPreferences;

import com.meizu.push.connection.ConnectionListener;
import com.meizu.push.common.log.Logger3;
import com.meizu.push.stack.StackManager;
import com.meizu.push.stack.io.PushChannel;
import com.meizu.push.stack.proto.Header;
import com.meizu.push.stack.proto.wire.ControlClient;
import com.meizu.push.stack.proto.wire.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionService implements ConnectionListener {

    private String tag = "TransactionService";
    private ReceiveHandler receiveHandler;
    /**
     * Keyed by call id, with null used for PING; every access locks this map.
     */
    protected final Map<String, Transaction> transactions;
    private List<SignalProcessor> processors;
    protected CallIdGenerator callIdGenerator;
    protected StackManager stackManager;
    protected Listener controlHandler;
    protected TransactionListener transactionListener;
    protected PushChannel receiver;
    protected SharedPreferences preferences;


    public TransactionService(StackManager stackManager,
                              SharedPreferences preferences,
                              PushChannel channel,
                              TransactionListener transactionListener,
                              Listener controlHandler) {
        this.stackManager = stackManager;
        this.preferences = preferences;
        this.receiver = channel;
        this.transactionListener = transactionListener;
        this.controlHandler = controlHandler;
        this.transactions = new HashMap<>();
        this.processors = new ArrayList<>();
        this.receiveHandler = new ReceiveHandler();
        // The listener is set at construction, so messages can arrive before onOpen; until then no
        // processor accepts them and they are only logged.
        this.receiver.setMessageListener(receiveHandler);
        this.callIdGenerator = new CallIdGenerator();
    }

    @Override
    public void onOpen() {
        // The three sets of accepted signals do not overlap, so each signal has at most one
        // processor whatever the order.
        processors.add(new RequestProcessor(this));
        processors.add(new PushProcessor(this));
        processors.add(new ControlProcessor(this));
    }

    public void dispatch(Header header, String callId, Message message) {
        for (SignalProcessor processor : processors) {
            if (processor.accepts(header.getSignal())) {
                processor.process(header, callId, message);
                return;
            }
        }
        Logger3.warn(tag, "send no processor process " + header.getSignal());
    }

    private class ReceiveHandler implements PushChannel.MessageListener {

        @Override
        public void onMessage(Header header, String callId, Message message) {
            for (SignalProcessor processor : processors) {
                if (processor.accepts(header.getSignal())) {
                    processor.onMessage(header, callId, message);
                    return;
                }
            }
            Logger3.warn(tag, "onReceive no processor process " + header.getSignal());
        }

    }

    /**
     * Removes and stops the timer without a state change, so the transaction listener is not told.
     */
    public void removeTransaction(String callId) {
        synchronized (transactions) {
            Transaction transaction = transactions.remove(callId);
            if (transaction != null) {
                transaction.cancelTimer();
            }
        }
    }

    @Override
    public void onClose() {
        // Open transactions stay in the map and their timers still run after this.
        processors.clear();
    }


    public interface TransactionListener {
        void onTransactionFinished(Transaction transaction);
    }

    public interface Listener extends ControlListener, MessageListener {
    }

    public interface ControlListener {
        void onControlClient(ControlClient client);
    }

    public interface MessageListener {
        //callId从服务器传递过来
        void onMessage(String callId, com.meizu.push.stack.proto.wire.Message message);
    }

    /**
     * Counter wraps from 65535 back to 1, so ids stay in 1..ffff in hex and 0 is never used: the
     * 65535th call returns "ffff" and the next returns "1". PING returns null without advancing
     * the counter.
     */
    class CallIdGenerator {

        private int counter = 0;

        public String next(Header.Signal signal) {
            if (signal == Header.Signal.PING) return null;
            counter++;
            if (counter > 64 * 1024 - 1) counter = 1;
            return Integer.toHexString(counter);
        }
    }
}
