/*
 * TCP implementation of Channel that connects a SocketChannel in blocking mode on the reactor
 * thread. It then switches the channel to non-blocking so setInterest can register it with the
 * selector. read and write are called by the listener on readiness and pass the NIO result
 * straight through. End of stream or an I/O error turns into the DISCONNECTED state.
 */
package com.meizu.push.stack.channel;

import com.meizu.push.connection.HostPort;
import com.meizu.push.common.log.Logger3;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.AbstractSelectableChannel;

public class TcpChannel extends Channel {
    private SocketChannel channel;

    public TcpChannel(Reactor reactor, ChannelListener listener) {
        super(reactor, listener);
        this.tag = "TcpChannel";
    }

    @Override
    public int write(ByteBuffer buf) {
        // Stays -1 when the write throws, so an exception is reported like a closed stream and
        // triggers DISCONNECTED; a return of 0, nothing written, leaves the state alone.
        int size=-1;
        try {
            size=channel.write(buf);
        }  catch (Exception e) {
            Logger3.error(tag, "write data error! size = " + size, e);
        }
        if (size < 0)
            setState(ChannelState.DISCONNECTED);
        return size;
    }

    @Override
    public void connect(HostPort hostPort) {
        // Set before posting, so toString and error logs show it while the connect is still
        // pending.
        this.remoteAddress = hostPort;
        Logger3.info(tag, "connect to " + remoteAddress);
        reactor.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // This runs on the reactor thread, so socket.connect blocks the whole loop for
                    // up to connectTimeout ms; queued tasks and ready keys of other channels wait
                    // until it returns.
                    channel = SocketChannel.open();
                    setState(ChannelState.CONNECTING);
                    Socket socket = channel.socket();
                    socket.setKeepAlive(true);
                    socket.connect(new InetSocketAddress(remoteAddress.host, remoteAddress.port), connectTimeout);
                    // Non-blocking mode is set only after the connection exists; setInterest
                    // checks this to decide whether registration is allowed.
                    channel.configureBlocking(false);
                    InetAddress inetAddress = channel.socket().getLocalAddress();
                    localAddress = new HostPort(inetAddress.getHostAddress(),channel.socket().getLocalPort());
                    setState(ChannelState.CONNECTED);
                } catch (Exception e) {
                    Logger3.error(tag, "connect " + remoteAddress + " error!", e);
                    setState(ChannelState.DISCONNECTED);
                }
            }
        });
    }

    @Override
    public int read(ByteBuffer buf) {
        int size=-1;
        try {
            // -1 at end of stream, like an exception, moves the channel to DISCONNECTED; 0 only
            // means no bytes were waiting.
            size = channel.read(buf);
        } catch (Exception e){
            Logger3.error(tag, "read data error! size = " + size, e);
        }
        if(size<0)
            setState(ChannelState.DISCONNECTED);
        return size;
    }

    @Override
    protected AbstractSelectableChannel getChannel() {
        return channel;
    }
}
