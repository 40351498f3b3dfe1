/*
 * Runs request/response exchanges started by this device for AUTH, SUBSCRIBE and PING. process
 * opens a CLIENT-role transaction under a call id, starts its timeout and sends the request.
 * onMessage matches a response by call id, stores it and completes the transaction. Whichever of
 * the response or the timeout removes the map entry first decides the outcome.
 */
package com.meizu.push.stack.transaction;

import android.text.TextUtils;

import com.meizu.push.common.log.Logger3;
import com.meizu.push.stack.proto.Header;
import com.meizu.push.stack.proto.wire.Message;

class RequestProcessor implements SignalProcessor {
    private TransactionService transactionService;
    private String tag = "StandardProcessor";

    public RequestProcessor(TransactionService service) {
        this.transactionService = service;
    }

    @Override
    public void onMessage(final Header header, final String callId, final Message message) {
        // Received requests of these signals are ignored; only responses are matched.
        if (!header.isRequest()) {
            Transaction oldTransaction;
            synchronized (transactionService.transactions) {
                oldTransaction = transactionService.transactions.remove(callId);
            }
            if (oldTransaction != null) {
                oldTransaction.cancelTimer();
                // Stored before setState, whose listener runs asynchronously and reads the
                // response from the transaction.
                oldTransaction.response = message;
                oldTransaction.setState(Transaction.TransactionState.COMPLETED);
            } else {
                Logger3.warn(tag, "auth with invalid callId");
            }
        }
    }

    @Override
    public boolean accepts(Header.Signal signal) {
        return signal == Header.Signal.AUTH ||
                signal == Header.Signal.SUBSCRIBE ||
                signal == Header.Signal.PING;
    }

    @Override
    public void process(Header header, String callId, Message message) {
        // Outgoing headers that are not requests are dropped without sending.
        if (header.isRequest()) {
            if (TextUtils.isEmpty(callId)) {
                // For PING the generator returns null, so every ping uses the null key in the
                // HashMap and only one can be open; a second ping before the first ends is
                // discarded as a repeat.
                callId = transactionService.callIdGenerator.next(header.getSignal());
            }
            Transaction transaction = new Transaction(Transaction.TransactionRole.CLIENT, header.getSignal(), callId, transactionService);
            transaction.request = message;
            synchronized (transactionService.transactions) {
                // A duplicate call id is neither timed nor sent, and the caller is not told.
                if (transactionService.transactions.containsKey(callId)) {
                    Logger3.warn(tag, "repeated callId, discard it!");
                } else {
                    transactionService.transactions.put(callId, transaction);
                    transaction.startTimer();
                    transaction.setState(Transaction.TransactionState.CALLING);
                    transactionService.receiver.send(header, callId, message);
                }
            }
        }
    }
}
