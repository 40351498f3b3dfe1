/*
 * Holds receive state for one packet: readBuffer takes the six header bytes, writeBuffer the body,
 * header the parsed result; reset readies all three.
 */
package com.meizu.push.stack.io;

import com.meizu.push.stack.proto.Header;

import java.nio.ByteBuffer;

class BufferPair {
    public Header header = null;
    public ByteBuffer readBuffer;
    public ByteBuffer writeBuffer;

    public BufferPair() {
        readBuffer = ByteBuffer.allocate(Header.LENGTH);
        // Sized to the largest body accepted; onReadable lowers the limit to each packet's length.
        writeBuffer = ByteBuffer.allocate(4154);
    }

    public void reset() {
        readBuffer.clear();
        writeBuffer.clear();
        header = null;
    }
}
