/*
 * Abstract base for non-blocking socket endpoints driven by a Reactor. Subclasses open and connect
 * the socket, while this class registers selector interest, forwards readiness callbacks to a
 * ChannelListener and closes the socket. Registration and closing are posted to the reactor
 * thread, so they run in order with the selector loop. State changes run on the AsyncExecutor and
 * only ever advance through ChannelState in declaration order. Callers connect first, then call
 * setInterest once getChannel() has been opened and switched to non-blocking mode.
 */
package com.meizu.push.stack.channel;

import com.meizu.push.connection.HostPort;
import com.meizu.push.common.async.AsyncExecutor;
import com.meizu.push.common.log.Logger3;
import com.meizu.push.stack.StackConfig;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.spi.AbstractSelectableChannel;

public abstract class Channel {
    protected String tag = "Channel";
    protected ChannelState state = ChannelState.INIT;
    /**
     * Subclasses may pass this to Socket.connect as the timeout in milliseconds; UdpChannel does
     * not use it.
     */
    protected int connectTimeout = StackConfig.retryCount;
    protected HostPort localAddress, remoteAddress;
    protected Reactor reactor;
    protected ChannelListener listener;

    public Channel(Reactor reactor, ChannelListener listener) {
        this.reactor = reactor;
        this.listener = listener;
    }

    public abstract void connect(HostPort hostPort);

    public abstract int read(ByteBuffer buf);

    public abstract int write(ByteBuffer buf);

    protected abstract AbstractSelectableChannel getChannel();

    /**
     * Posted so the registration runs on the reactor thread between select() calls. Registration
     * is skipped while the socket is still blocking, that is before a connect has finished, so an
     * early call has no effect and must be repeated. Any failure, including a null channel before
     * connect has opened one, marks the channel DISCONNECTED.
     */
    public void setInterest(final int interest) {
        reactor.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!getChannel().isBlocking()) {
                        // Attaching this channel lets the reactor loop find it from the ready key.
                        // Registering an already registered channel replaces the interest set of
                        // its existing key.
                        getChannel().register(reactor.selector, interest, Channel.this);
                    }
                } catch (Exception e) {
                    Logger3.error(tag, "interestOpts " + interest, e);
                    setState(ChannelState.DISCONNECTED);
                }
            }
        });
    }

    protected void onReadable() {
        listener.onReadable(this);
    }

    protected void onWritable() {
        listener.onWritable(this);
    }

    /**
     * Applied asynchronously, and only if the new state comes later in ChannelState than the
     * current one. From CONNECTED (2), DISCONNECTED (3) is applied, but after CLOSED (4) a late
     * DISCONNECTED is ignored. The listener hears only real changes.
     */
    protected void setState(final ChannelState state) {
        AsyncExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (state.ordinal() > Channel.this.state.ordinal()) {
                    Channel.this.state = state;
                    listener.onStateChanged(Channel.this);
                }
            }
        });

    }

    public HostPort getLocalAddress2() {
        return localAddress;
    }


    public HostPort getRemoteAddress() {
        return remoteAddress;
    }

    public ChannelState getState() {
        return state;
    }

    /**
     * setState(CLOSED) is called even when the socket is already closed, and a repeat is ignored
     * there, so the listener hears CLOSED once. Cancelling the key drops the registration from the
     * reactor's selector before the socket is closed.
     */
    public void close() {
        reactor.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (state != ChannelState.CLOSED) {
                        AbstractSelectableChannel channel = getChannel();
                        if (channel != null) {
                            SelectionKey key = channel.keyFor(reactor.selector);
                            if (key != null) {
                                key.cancel();
                            }
                            channel.close();
                        }
                    }
                } catch (IOException e) {
                    Logger3.error(tag, "close channel " + remoteAddress + " exception!", e);
                }
                setState(ChannelState.CLOSED);
            }
        });
    }

    @Override
    public String toString() {
        return "Channel{" +
                "mTag='" + tag + '\'' +
                ", mState=" + state +
                ", mConnectTimeout=" + connectTimeout +
                ", mLocalAddress=" + localAddress +
                ", mRemoteAddress=" + remoteAddress +
                '}';
    }

    public interface ChannelListener {
        void onReadable(Channel channel);

        void onWritable(Channel channel);

        void onStateChanged(Channel channel);
    }

    public enum ChannelState {
        INIT, CONNECTING, CONNECTED, DISCONNECTED, CLOSED
    }
}
