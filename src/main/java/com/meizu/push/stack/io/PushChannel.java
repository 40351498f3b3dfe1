/*
 * Frames, encodes and queues outbound packets, and reassembles and decodes inbound ones, over one
 * TCP channel at a time. send builds a header plus an encrypted and possibly compressed NebulaMsg
 * envelope in a pooled buffer and queues it. The inner ConnectionHandler drains that queue on
 * writable events, and on readable events reads a header and then a body into the shared
 * BufferPair before decoding the payload by signal. Received messages and state changes reach the
 * listeners on AsyncExecutor tasks. connect must run before send, since the channel object is only
 * created there.
 */
package com.meizu.push.stack.io;

import com.meizu.push.connection.HostPort;
import com.meizu.push.util.Pair;
import com.meizu.push.common.async.AsyncExecutor;
import com.meizu.push.common.log.Logger;
import com.meizu.push.common.security.SecurityPolicy;
import com.meizu.push.compress.Compressor;
import com.meizu.push.compress.Compressor.CompressType;
import com.meizu.push.crypto.CryptoUtil;
import com.meizu.push.stack.StackConfig;
import com.meizu.push.stack.channel.Channel;
import com.meizu.push.stack.channel.Reactor;
import com.meizu.push.stack.channel.TcpChannel;
import com.meizu.push.stack.proto.Header;
import com.meizu.push.stack.proto.wire.AuthResponse;
import com.meizu.push.stack.proto.wire.ControlClient;
import com.meizu.push.stack.proto.wire.Message;
import com.meizu.push.stack.proto.wire.NebulaMsg;
import com.meizu.push.stack.proto.wire.SubscribeResponse;

import okio.ByteString;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PushChannel {
    // callback
    public interface StateListener {
        /**
         * Runs on an executor task after the handler has already reset buffers or dropped queued
         * packets for this state.
         */
        void onStateChanged(Channel.ChannelState newState);
    }

    public interface MessageListener {
        /**
         * msgid is null for an empty body, and message is null for any signal and direction pair
         * the handler does not decode.
         */
        void onMessage(Header header, String msgid, com.squareup.wire.Message message);
    }

    // state
    private String tag = "PushChannel";
    /**
     * Handed to every TcpChannel that connect creates.
     */
    private Reactor config;
    private StateListener stateListener;
    private MessageListener messageListener;
    /**
     * Null until connect passes the SecurityPolicy check; replaced only when null or CLOSED.
     */
    private Channel connection;

    // io
    private LinkedList<Pair<String, ByteBuffer>> pendingPackets;
    /**
     * Written buffers are parked here through weak references, so the garbage collector may
     * reclaim them; send skips cleared entries.
     */
    private List<WeakReference<ByteBuffer>> bufferPool;
    private ConnectionHandler handler;
    private BufferPair buffers;

    public PushChannel(Reactor config) {
        this.config = config;
        // FIFO of msgid and ready-to-write buffer pairs; the head stays queued until fully
        // written. It and bufferPool each use their own monitor because send and the handler
        // callbacks both touch them.
        this.pendingPackets = new LinkedList<Pair<String, ByteBuffer>>();
        this.bufferPool = new ArrayList<WeakReference<ByteBuffer>>();
        // One BufferPair serves every connection this object makes, which is why it is reset on
        // each CONNECTED event.
        this.buffers = new BufferPair();
        this.handler = new ConnectionHandler();
        // Registers the tag whose isAllowed check later gates connect.
        SecurityPolicy.register(tag, 4);
    }

    private class ConnectionHandler implements Channel.ChannelListener {
        @Override
        public void onStateChanged(Channel c) {
            // Read once and captured so the deferred callback reports this transition even if the
            // channel changes again first.
            Channel.ChannelState state = c.getState();
            if (state == Channel.ChannelState.CONNECTED) {
                // clean io buffer if new connection
                buffers.reset();
            } else if (state == Channel.ChannelState.DISCONNECTED) {
                // cancel all pending packets if disconnected
                synchronized (pendingPackets) {
                    // Dropped buffers are not returned to bufferPool.
                    pendingPackets.clear();
                }
            }
            // callback
            if (stateListener != null) {
                // The listener runs later on an executor task, not inside this channel callback.
                AsyncExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        stateListener.onStateChanged(state);
                    }
                });
            }
        }

        @Override
        public void onReadable(Channel c) {
            // Two-phase reading keyed on buffers.header: null means the six header bytes are still
            // being collected, possibly across several readable events when reads are partial.
            if (buffers.header == null) {
                // read header
                if (buffers.readBuffer.hasRemaining()) {
                    // Partial progress stays in readBuffer and resumes on the next event.
                    if (c.read(buffers.readBuffer) < 0) {
                        return; // connection closed
                    }
                    if (!buffers.readBuffer.hasRemaining()) {
                        buffers.readBuffer.flip(); // ready to read
                        // Header copies the bytes into its own array, so reuse of readBuffer does
                        // not alter it.
                        buffers.header = new Header(buffers.readBuffer);
                        int bodySize = buffers.header.getLength();
                        // The body length comes from two unsigned bytes, so it can reach 65535;
                        // anything larger than the 4154-byte body buffer cannot be read, so the
                        // connection is closed rather than losing the packet framing.
                        if (!buffers.header.isValid() || bodySize > buffers.writeBuffer.limit()) {
                            Logger.info(tag, "receive invalid message, discard it!");
                            buffers.reset(); // discard invalid message
                            c.close(); // remaining body bytes would break framing
                            return;
                        }
                        // The body read now stops exactly at the packet boundary, e.g. length 300
                        // admits at most 300 bytes. A length of 0 leaves nothing to read, so
                        // parsing runs at once in this call.
                        buffers.writeBuffer.limit(bodySize);
                    }
                }
            }

            // read body
            if (buffers.header != null) {
                // Reached in the same call right after the header completes, so a body already
                // waiting is read without another event.
                if (buffers.writeBuffer.hasRemaining()) {
                    if (c.read(buffers.writeBuffer) < 0) {
                        return; // connection closed
                    }
                }

                // parse message
                if (!buffers.writeBuffer.hasRemaining()) {
                    // Runs only once the body is complete.
                    try {
                        buffers.writeBuffer.flip(); // ready to read
                        Header header = buffers.header;
                        byte[] payloadBinary = null;
                        String msgid = null;
                        // With an empty body no envelope is parsed, so msgid and payloadBinary
                        // stay null.
                        if (buffers.writeBuffer.limit() > 0) {
                            // parse envelope
                            NebulaMsg msg = NebulaMsg.ADAPTER.decode(ByteString.of(buffers.writeBuffer));
                            msgid = msg.msgid;
                            if (msg.body != null) {
                                // decompress, then decrypt
                                payloadBinary = msg.body.toByteArray();
                                // Reverses send, which encrypts then compresses: decompression
                                // comes first, each step using the type carried in the header.
                                payloadBinary = Compressor.decompress(header.getCompressType(),
                                        payloadBinary);
                                payloadBinary = CryptoUtil.decrypt(header.getCryptoType(),
                                        payloadBinary);
                            }
                        }

                        // parse payload
                        com.squareup.wire.Message message = null;
                        // Only AUTH and SUBSCRIBE responses and SERVER_MESSAGE and CONTROL_CLIENT
                        // requests are decoded; other packets still reach the listener with a null
                        // message.
                        switch (header.getSignal()) {
                            case AUTH:
                                message = header.isRequest() ? null : AuthResponse.ADAPTER
                                        .decode(payloadBinary);
                                break;
                            case SUBSCRIBE:
                                message = header.isRequest() ? null : SubscribeResponse.ADAPTER
                                        .decode(payloadBinary);
                                break;
                            case SERVER_MESSAGE:
                                message = header.isRequest() ? Message.ADAPTER.decode(payloadBinary)
                                        : null;
                                break;
                            case CONTROL_CLIENT:
                                message = header.isRequest() ? ControlClient.ADAPTER
                                        .decode(payloadBinary) : null;
                                break;
                        }

                        logPacket(false, header, msgid, message); // log
                        // Finals for the Runnable; the BufferPair is reset before the task runs,
                        // so the task reads only these locals and the header object.
                        final String callId = msgid;
                        final com.squareup.wire.Message received = message;
                        AsyncExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                messageListener.onMessage(header, callId, received);
                            }
                        });
                    } catch (IOException e) {
                        // Only IOException is caught; the packet is dropped and the finally block
                        // still resets buffers so the next header starts at the following bytes.
                        Logger.error(tag, "parser message error!", e);
                    } finally {
                        buffers.reset(); // prepare for read message next time
                    }
                }
            }
        }

        @Override
        public void onWritable(Channel c) {
            Pair<String, ByteBuffer> pendings = null;
            // Only peeks; the head is removed below only after its last byte is written, so a
            // partial write resumes from the buffer's position on the next writable event.
            synchronized (pendingPackets) {
                if (pendingPackets.size() > 0) {
                    pendings = pendingPackets.peekFirst();
                }
            }
            if (pendings != null) {
                ByteBuffer buffer = pendings.second;
                if (c.write(buffer) < 0 || buffer.hasRemaining()) {
                    return; // disconnected or not fully written yet
                } else {
                    Logger.debug(tag, "send a package success!!");
                    // Resets position and limit so send can refill the buffer from the start.
                    buffer.clear();
                    synchronized (bufferPool) {
                        // add byte buffer to buffer pool
                        bufferPool.add(new WeakReference<ByteBuffer>(buffer));
                    }
                    synchronized (pendingPackets) {
                        // remove send message from pendding list
                        pendingPackets.removeFirst();
                        // Interest goes back to 1 only when nothing is left to write; send sets 5
                        // after each enqueue.
                        if (pendingPackets.size() == 0) {
                            c.setInterest(1);
                        }
                    }
                }
            }
        }
    }

    // logging
    private void logPacket(boolean sending, Header header, String msgid, com.squareup.wire.Message message) {
        // Shadows the class tag, so packets log under Tx or Rx.
        String tag = sending ? "Tx" : "Rx";
        // Reads addresses from connection, so it requires a prior connect.
        String path = connection.getLocalAddress() + (sending ? " ---> " : " <--- ")
                + connection.getRemoteAddress();
        Logger.info(tag, path + "\n{ " + header + ";\n\t callId { " + msgid + " };\n\t message { "
                + message + " } }");
    }

    // for client
    public void close() {
        // Does nothing before the first connect.
        if (connection != null) {
            connection.close();
        }
    }

    public void connect(HostPort address) {
        // Ignored while a channel exists in any non-CLOSED state, and when the SecurityPolicy
        // check refuses.
        if (connection == null || connection.getState() == Channel.ChannelState.CLOSED) {
            if (SecurityPolicy.isAllowed(tag)) {
                connection = new TcpChannel(config, handler);
                connection.connect(address);
            }
        }
    }

    public void setStateListener(StateListener StateListener) {
        this.stateListener = StateListener;
    }

    public void setMessageListener(MessageListener MessageListener) {
        this.messageListener = MessageListener;
    }

    public void send(Header header, String msgid, com.squareup.wire.Message message) {
        ByteBuffer buffer = null;
        // obtain buffer from pool
        synchronized (bufferPool) {
            // Collected entries are discarded until a live buffer is found or the pool empties.
            while (bufferPool.size() > 0) {
                WeakReference<ByteBuffer> bufferRef = bufferPool.remove(0);
                buffer = bufferRef.get();
                if (buffer != null) {
                    break;
                }
            }
        }

        if (buffer == null) {
            // 4160 bytes hold the six-byte header plus the largest accepted envelope of 4154
            // bytes.
            buffer = ByteBuffer.allocate(4160);
        }

        if (message == null) {
            // Only the caller's header bytes go out, with whatever length field the caller set.
            buffer.put(header.getContents());
        } else {
            // compress?
            boolean compress = StackConfig.autoReconnect && message.encode().length > 100;
            // Compression is tried only when StackConfig.autoReconnect is true and the plain
            // encoding exceeds 100 bytes; a 60-byte message is never compressed.
            header.setCompressType(compress ? CompressType.SNAPPY : CompressType.NONE);

            // encrypt
            if (StackConfig.autoRace) {
                // Without StackConfig.autoRace the caller's crypto type is kept; with it, AUTH
                // goes without a key and every other signal with one.
                if (header.getSignal() == Header.Signal.AUTH) {
                    header.setCryptoType(CryptoUtil.CryptoType.CRYPTO_NO_KEY);
                } else {
                    header.setCryptoType(CryptoUtil.CryptoType.CRYPTO1_WITH_KEY);
                }
            }

            NebulaMsg.Builder builder = new NebulaMsg.Builder();
            builder.msgid(msgid);
            byte[] payload = message.encode();
            byte[] encrypted = CryptoUtil.encrypt(header.getCryptoType(), payload);
            byte[] compressed = Compressor.compress(header.getCompressType(), encrypted);
            // Compressed output is kept only when strictly smaller; otherwise the header reverts
            // to NONE so the receiver skips decompression, e.g. 120 encrypted bytes that compress
            // to 130 are sent as the 120.
            if (compressed.length < encrypted.length) {
                builder.body(ByteString.of(compressed));
            } else {
                header.setCompressType(CompressType.NONE);
                builder.body(ByteString.of(encrypted));
            }

            NebulaMsg msg = builder.build();
            // encode packet
            payload = msg.encode();
            // Matches the receive body buffer, so a larger envelope could not be read back; the
            // packet is dropped without queuing.
            if (payload.length > 4154) {
                Logger.warn(tag, "package too big!!");
                return;
            }

            // put copies the header bytes as they are now, so the length must be set first.
            header.setLength(payload.length);
            buffer.put(header.getContents());
            buffer.put(payload);
        }

        // Limit becomes the bytes written and position 0, which onWritable then drains.
        buffer.flip(); // ready to send

        synchronized (pendingPackets) {
            pendingPackets.add(new Pair<String, ByteBuffer>(msgid, buffer));
        }
        logPacket(true, header, msgid, message);
        connection.setInterest(5);
    }
}
