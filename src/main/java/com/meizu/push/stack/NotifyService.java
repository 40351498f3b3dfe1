/*
 * Filters incoming push batches by a per-account sequence number, hands accepted push entries to a
 * NotifyCallback, and answers the server with signals that carry its sequence state. onOpen loads
 * the sequence map from SharedPreferences as JSON and registers with the StackManager. onMessage
 * advances the map and rewrites it after each accepted entry. Every outgoing signal carries a copy
 * of the map.
 */
package com.meizu.push.stack;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meizu.push.connection.ConnectionListener;
import com.meizu.push.common.log.Logger3;
import com.meizu.push.stack.proto.Header;
import com.meizu.push.stack.proto.wire.Message;
import com.meizu.push.stack.proto.wire.MessageSeq;
import com.meizu.push.stack.proto.wire.NotifyBody;
import com.meizu.push.stack.transaction.Transaction;
import com.meizu.push.stack.transaction.TransactionService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyService implements ConnectionListener, TransactionService.MessageListener, TransactionService.TransactionListener {

    private String tag = "NotifyService";
    private StackManager host;
    private TransactionService channel;

    private NotifyCallback listener;
    /**
     * Maps each account to its highest accepted sequence; accounts not in the map count as 0.
     */
    private Map<String, Integer> sequenceMap;
    private final String sequenceMapKey = "push_sequence_map";

    /**
     * One Header is shared by all sends. It is marked as a request once here, and only its signal
     * is overwritten per send.
     */
    private Header header;
    private MessageSeq.Builder seqBuilder;
    private MessageSeq.Content.Builder contentBuilder;

    private SharedPreferences preferences;

    public NotifyService(StackManager host, TransactionService channel, SharedPreferences preferences, NotifyCallback listener) {
        this.host = host;
        this.channel = channel;
        this.preferences = preferences;
        this.listener = listener;

        this.sequenceMap = new HashMap<>();
        header = new Header();
        header.setRequest(true);

        seqBuilder = new MessageSeq.Builder();
        contentBuilder = new MessageSeq.Content.Builder();
    }

    public interface NotifyCallback {
        void onNotify(NotifyBody body, String seq);
    }

    /**
     * Sets the signal on the shared header, then dispatches it under the given call id with a
     * snapshot of the whole sequence map.
     */
    private void sendSignal(Header.Signal signal, String callId) {
        header.setSignal(signal);
        channel.dispatch(header, callId, buildMessageSeq());
    }

    /**
     * Sequences 0 and 1 always pass, so a sender that restarts its numbering is accepted and
     * lowers the stored value. Any other sequence must exceed the stored one. Example: with 5
     * stored, 5 is rejected, 6 is accepted, and 1 is accepted and then stored.
     */
    private boolean isNewSequence(Message.Content body) {
        return body.seq == 1 || body.seq == 0 ||
                body.seq > (sequenceMap.containsKey(body.account) ?
                        sequenceMap.get(body.account) : 0);
    }

    /**
     * Merges persisted entries into the map without clearing it first. A missing or empty
     * preference leaves the map unchanged, and on a JSONException the keys read before the failure
     * are kept.
     */
    private void loadSequenceMap() {
        String sequenceInfo = preferences.getString(sequenceMapKey, null);
        if (!TextUtils.isEmpty(sequenceInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(sequenceInfo);
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    sequenceMap.put(key, jsonObject.getInt(key));
                }
            } catch (JSONException e) {
                Logger3.error(tag, "load sequence map error!", e);
            }
        }
    }

    /**
     * Rewrites the full map as one JSON object; apply() queues the write asynchronously.
     */
    private void storeSequenceMap() {
        try {
            JSONObject jsonObject = new JSONObject();
            for (Map.Entry<String, Integer> entry : sequenceMap.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
            preferences.edit().putString(sequenceMapKey, jsonObject.toString()).apply();
        } catch (JSONException e) {
            Logger3.error(tag, "store sequence map error!", e);
        }
    }

    @Override
    public void onOpen() {
        Logger3.info(tag, "start");
        // Loaded before registering, so the first message is compared against the persisted
        // sequences.
        loadSequenceMap();
        host.addMessageListener(this);
        host.addStateListener(this);
    }

    @Override
    public void onMessage(String callId, Message message) {
        if (message.content.size() > 0) {
            for (Message.Content content : message.content) {
                // Entries that lack a type, account or seq, or that carry an old sequence, are
                // skipped and leave the map untouched.
                if (content.type != null && content.account != null
                        && content.seq != null && isNewSequence(content)) {
                    try {
                        // Other message types are not delivered, but they still advance the
                        // sequence below.
                        if (content.type == Message.Content.MsgType.ePushMessage) {
                            NotifyBody notifyBody = NotifyBody.ADAPTER.decode(content.body);
                            listener.onNotify(notifyBody, String.valueOf(content.seq));
                        }
                    } catch (Exception e) {
                        // A decode or callback failure is only logged. The sequence is still
                        // recorded, so the entry counts as consumed.
                        Logger3.error(tag, "parser or notify body error!", e);
                    }

                    sequenceMap.put(content.account, content.seq);
                    storeSequenceMap();
                }
            }
        }
        // Flags are answered after the contents are processed, so the acknowledgement already
        // carries the newly accepted sequences. Flags are answered even when no entry was
        // accepted.
        if (message.flag != null) {
            Message.Flag flag = message.flag;
            if (flag == Message.Flag.MESSAGE_ACK) {
                sendSignal(Header.Signal.MSG_ACK, callId);
            } else if (flag == Message.Flag.MESSAGE_END) {
                sendSignal(Header.Signal.MSG_FIN, callId);
            }
        }
    }

    @Override
    public void onTransactionFinished(Transaction transaction) {
        // Only a MSG_PUSH transaction that finishes in the CALLING state prompts a sync request
        // with the current sequences.
        if (transaction.getSignal() == Header.Signal.MSG_PUSH
                && transaction.getState() == Transaction.TransactionState.CALLING) {

            Logger3.info(tag, "receive Signal.MSG_PUSH send Signal.MSG_SYNC");

            sendSignal(Header.Signal.MSG_SYNC, transaction.getCallId());
        }
    }

    /**
     * An empty map yields a MessageSeq with an empty content list.
     */
    private MessageSeq buildMessageSeq() {
        seqBuilder = new MessageSeq.Builder();
        List<MessageSeq.Content> list = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : sequenceMap.entrySet()) {
            contentBuilder = new MessageSeq.Content.Builder();
            contentBuilder.account(entry.getKey());
            contentBuilder.seq(entry.getValue());
            list.add(contentBuilder.build());
        }
        seqBuilder.content(list);
        return seqBuilder.build();
    }

    @Override
    public void onClose() {
        Logger3.info(tag, "stop");
        host.removeStateListener(this);
        host.removeMessageListener(this);
    }

}
