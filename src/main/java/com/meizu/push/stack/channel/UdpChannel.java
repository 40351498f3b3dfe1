/*
 * UDP implementation of Channel built on a connected DatagramChannel, so read and write exchange
 * datagrams only with the remote address. Connecting involves no handshake, so connectTimeout
 * plays no part. Afterwards the channel becomes non-blocking and can be registered through
 * setInterest. Negative results or exceptions from read or write mark the channel DISCONNECTED.
 */
package com.meizu.push.stack.channel;

import com.meizu.push.connection.HostPort;
import com.meizu.push.common.log.Logger3;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.spi.AbstractSelectableChannel;

public class UdpChannel extends Channel {
    private DatagramChannel channel;

    public UdpChannel(Reactor reactor, ChannelListener listener) {
        super(reactor, listener);
        this.tag = "UdpChannel";
    }

    @Override
    public int write(ByteBuffer buf) {
        int size = -1;
        try {
            size = channel.write(buf);
        } catch (Exception e) {
            Logger3.error(tag, "write data error! size = " + size, e);
        }
        if (size < 0)
            setState(ChannelState.DISCONNECTED);
        return size;
    }

    @Override
    public void connect(HostPort hostPort) {
        this.remoteAddress = hostPort;
        reactor.post(new Runnable() {
            @Override
            public void run() {
                try {
                    channel = DatagramChannel.open();
                    setState(ChannelState.CONNECTING);
                    // Connecting a DatagramChannel only fixes the peer address and returns at
                    // once; it does not check that anything is listening there.
                    channel.connect(new InetSocketAddress(remoteAddress.host, remoteAddress.port));
                    channel.configureBlocking(false);
                    InetAddress inetAddress = channel.socket().getLocalAddress();
                    // Read after connect, which binds the socket to a local port if it was not
                    // bound yet.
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
        int size = -1;
        try {
            // Each read takes one datagram; if it is larger than the space left in buf, the rest
            // of that datagram is lost.
            size = channel.read(buf);
        } catch (Exception e) {
            Logger3.error(tag, "read data error! size = " + size, e);
        }
        if (size < 0)
            setState(ChannelState.DISCONNECTED);
        return size;
    }

    @Override
    protected AbstractSelectableChannel getChannel() {
        return channel;
    }
}
