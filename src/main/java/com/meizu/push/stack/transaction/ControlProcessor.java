/*
 * Handles received CONTROL_CLIENT signals by handing a ControlClient payload to the service's
 * control handler; no transaction is kept, and outgoing CONTROL_CLIENT messages passed to process
 * are not sent.
 */
package com.meizu.push.stack.transaction;

import com.meizu.push.stack.proto.Header;
import com.meizu.push.stack.proto.wire.ControlClient;
import com.meizu.push.stack.proto.wire.Message;

class ControlProcessor implements SignalProcessor {
    private TransactionService transactionService;

    public ControlProcessor(TransactionService transactionService) {
        this.transactionService = transactionService;
    }

    @Override
    public void onMessage(Header header, String callId, Message message) {
        // A payload of any other type is dropped without logging.
        if (message instanceof ControlClient) {
            transactionService.controlHandler.onControlClient((ControlClient) message);
        }
    }

    @Override
    public boolean accepts(Header.Signal signal) {
        return Header.Signal.CONTROL_CLIENT == signal;
    }

    @Override
    public void process(Header header, String callId, Message message) {

    }
}
