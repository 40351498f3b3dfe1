/*
 * One exchange, identified by its call id, held in the TransactionService map while open.
 * startTimer schedules a one-shot alarm that, if the entry is still in the map when it fires,
 * removes it and ends the exchange as TIMEOUT. A response, FIN or timeout settles the outcome by
 * removing the entry first. State changes run on the AsyncExecutor, only advance through
 * TransactionState, and report each change to the service's transaction listener.
 */
package com.meizu.push.stack.transaction;

import com.meizu.push.common.async.AsyncExecutor;
import com.meizu.push.common.timer.AlarmTask;
import com.meizu.push.stack.StackConfig;
import com.meizu.push.stack.proto.Header;
import com.meizu.push.stack.proto.wire.Message;

public class Transaction {
    private AlarmTask timeoutTask;
    private TransactionService transactionService;

    private TransactionState state;
    protected TransactionRole role;
    protected Header.Signal signal;
    protected String callId;
    protected Message request;
    protected Message response;

    public Transaction(TransactionRole role, Header.Signal signal, String callId, TransactionService transactionService) {
        this.role = role;
        this.state = TransactionState.INIT;
        this.signal = signal;
        this.callId = callId;
        this.transactionService = transactionService;
    }

    void startTimer() {
        // PING uses ackTimeout, every other signal maxRetryInterval. Each call replaces
        // timeoutTask, so a restart must cancel first, as PushProcessor does.
        timeoutTask = new AlarmTask.Builder()
                .setTimeout(signal == Header.Signal.PING ? StackConfig.ackTimeout : StackConfig.maxRetryInterval)
                .setOneShot(true)
                .setRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Transaction transaction;
                        synchronized (transactionService.transactions) {
                            // The removal under the map lock settles the race with a response or
                            // FIN: if they removed the entry already, the timeout does nothing.
                            transaction = transactionService.transactions.remove(callId);
                        }
                        if (transaction != null) {
                            transaction.setState(Transaction.TransactionState.TIMEOUT);
                        }
                    }
                }).build();
        transactionService.stackManager.getAlarm().schedule(timeoutTask);
    }


    /**
     * Only later states are applied: from CALLING (1), COMPLETED (2) is applied, while CALLING
     * arriving after COMPLETED is ignored. The listener fires once per applied change, so it sees
     * CALLING and then COMPLETED or TIMEOUT.
     */
    void setState(final TransactionState state) {
        AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (state.ordinal() > Transaction.this.state.ordinal()) {
                    Transaction.this.state = state;
                    transactionService.transactionListener.onTransactionFinished(Transaction.this);
                }
            }
        });
    }

    /**
     * Runs on the AsyncExecutor and checks state when that task runs; if the timeout has already
     * fired, no cancel is issued.
     */
    void cancelTimer() {
        final AlarmTask task = timeoutTask; // the timer running now, not one started after this call
        AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (state != TransactionState.TIMEOUT)
                    transactionService.stackManager.getAlarm().cancel(task);
            }
        });
    }

    public Header.Signal getSignal() {
        return signal;
    }

    public TransactionState getState() {
        return state;
    }

    public Message getRequest() {
        return request;
    }

    public Message getResponse() {
        return response;
    }

    public String getCallId() {
        return callId;
    }

    @Override
    public String toString() {
        return "Transaction{" +
                "mType=" + role +
                ", mState=" + state +
                ", mSignal=" + signal +
                ", mCallId='" + callId +
                "'}";
    }

    public enum TransactionState {
        INIT, CALLING, COMPLETED, TIMEOUT
    }

    public enum TransactionRole {
        CLIENT, //当前设备作为transaction的client端
        SERVER  //当前设备作为transaction的server端
    }
}
