/*
 * Tracks push exchanges started by the server. A received MSG_PUSH opens a SERVER-role transaction
 * under its call id. A SERVER_MESSAGE with that id restarts the timeout and passes the payload to
 * the control handler. An outgoing MSG_FIN ends the transaction as COMPLETED. Every outgoing
 * signal this class accepts, MSG_SYNC and MSG_ACK included, is sent on the push channel unchanged.
 */
package com.meizu.push.stack.transaction;

import com.meizu.push.common.log.Logger3;
import com.meizu.push.stack.proto.Header;
import com.meizu.push.stack.proto.wire.Message;

class PushProcessor implements SignalProcessor {
    private TransactionService transactionService;
    private String tag = "PushProcessor";

    public PushProcessor(TransactionService service) {
        this.transactionService = service;
    }

    @Override
    public void onMessage(final Header header, final String callId, final Message message) {
        switch (header.getSignal()) {
            case MSG_PUSH:
                synchronized (transactionService.transactions) {
                    // A repeated MSG_PUSH for an open call id is dropped, so the first transaction
                    // and its timer stay in place; break leaves the switch.
                    if (transactionService.transactions.containsKey(callId)) {
                        Logger3.warn(tag, "duplicated msg_push signal with callId " + callId);
                        break;
                    }
                    // Created, timed and stored under the map lock, so a timeout or a MSG_FIN for
                    // this call id can only remove it after it is fully registered.
                    Transaction transaction = new Transaction(Transaction.TransactionRole.SERVER,header.getSignal(), callId, transactionService);
                    transaction.startTimer();
                    transactionService.transactions.put(callId, transaction);
                    transaction.setState(Transaction.TransactionState.CALLING);
                }
                break;
            case SERVER_MESSAGE:
                Transaction t;
                synchronized (transactionService.transactions) {
                    t = transactionService.transactions.get(callId);
                }
                if (t != null) {
                    // Cancel before restart, since startTimer replaces the stored alarm; each
                    // server message gives the transaction a fresh timeout.
                    t.cancelTimer();
                    t.startTimer();
                } else {
                    Logger3.warn(tag, "server message with invalid callId");
                }
                // message is already declared as this type, so the test only screens out null; the
                // payload is forwarded even when no transaction matched.
                if (message instanceof com.meizu.push.stack.proto.wire.Message) {
                    transactionService.controlHandler.onMessage(callId, (com.meizu.push.stack.proto.wire.Message) message);
                } else {
                    Logger3.debug(tag, "invalid proto type with Signal.SERVER_MESSAGE ");
                }
                break;
            // Received MSG_SYNC, MSG_ACK and MSG_FIN also land here, since accepts covers them,
            // and are only logged.
            default:
                Logger3.warn(tag, "Invalid signal " + header.getSignal());
                break;
        }
    }

    @Override
    public boolean accepts(Header.Signal signal) {
        return signal == Header.Signal.MSG_PUSH ||
                signal == Header.Signal.SERVER_MESSAGE ||
                signal == Header.Signal.MSG_SYNC ||
                signal == Header.Signal.MSG_ACK ||
                signal == Header.Signal.MSG_FIN;
    }

    @Override
    public void process(Header header, String callId, Message message) {
        // Removing before sending means a later timeout for this call id finds nothing; the FIN is
        // sent whether or not a transaction existed.
        if (header.getSignal() == Header.Signal.MSG_FIN) {
            Transaction transaction;
            synchronized (transactionService.transactions) {
                transaction = transactionService.transactions.remove(callId);
            }
            if (transaction != null) {
                transaction.cancelTimer();
                transaction.setState(Transaction.TransactionState.COMPLETED);
            }
        }
        transactionService.receiver.send(header, callId, message);
    }
}
