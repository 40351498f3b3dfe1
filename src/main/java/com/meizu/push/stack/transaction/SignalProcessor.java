/*
 * Contract for the processors TransactionService tries in order: accepts selects the signals
 * handled, onMessage handles received messages and process handles outgoing ones.
 */
package com.meizu.push.stack.transaction;

import com.meizu.push.stack.io.PushChannel;
import com.meizu.push.stack.proto.Header;
import com.meizu.push.stack.proto.wire.Message;

interface SignalProcessor extends PushChannel.MessageListener{
    boolean accepts(Header.Signal signal);
    void process(Header header, String callId, Message message);
}
