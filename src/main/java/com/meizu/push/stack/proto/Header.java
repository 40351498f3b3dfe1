/*
 * Reads and writes the six-byte packet header in one byte array, filled either from a received
 * buffer or by chained setters. Each setter masks in only its own bits, so fields sharing a byte
 * can be set in any order, except that crypto type and keep-alive interval share the low nibble of
 * byte 2 and overwrite each other.
 */
package com.meizu.push.stack.proto;

import com.meizu.push.compress.Compressor.CompressType;
import com.meizu.push.crypto.CryptoUtil.CryptoType;

import java.nio.ByteBuffer;

public class Header {
    /**
     * <pre>
     * Six-byte packet header:
     * byte 0    : magic number (0xf8)
     * byte 1    : version
     * byte 2    : compress type (high 4 bits), crypto type or keep-alive interval (low 4 bits)
     * byte 3    : request flag (high bit), signal (low 7 bits)
     * byte 4-5  : body length, big-endian
     * </pre>
     */

    public final static int LENGTH = 6;
    public final static int VERSION = 9;

    /**
     * getContents returns this array itself, not a copy.
     */
    protected byte[] mContents;

    public Header() {
        mContents = new byte[LENGTH];
        mContents[0] = (byte) 0xf8;
        mContents[1] = VERSION;
    }

    /**
     * Copies by absolute index, leaving the buffer's position unchanged; under six bytes yields
     * all zeros, which isValid rejects for lacking the magic byte.
     */
    public Header(ByteBuffer buffer) {
        mContents = new byte[LENGTH];
        if (buffer.limit() >= LENGTH) {
            for (int i = 0; i < LENGTH; ++i) {
                mContents[i] = buffer.get(i);
            }
        }
    }

    public CompressType getCompressType() {
        // Byte 2 of 0x23 gives compress value 2 here and crypto value 3 below.
        return CompressType.fromValue((mContents[2] & 0xf0) >> 4);
    }

    public byte[] getContents() {
        return mContents;
    }

    public CryptoType getCryptoType() {
        return CryptoType.fromValue(mContents[2] & 0x0f);
    }

    public int getKaInterval() {
        return mContents[2] & 0x0f;
    }

    public int getLength() {
        // Two unsigned bytes, e.g. 0x01 and 0x2C give 300; the range is 0 to 65535.
        return (mContents[4] & 0xff) << 8 | mContents[5] & 0xff;
    }

    public Signal getSignal() {
        // The request bit is masked off: 0x85 gives signal 5, SERVER_MESSAGE, with isRequest true.
        return Signal.toEnum(mContents[3] & 0x7f);
    }

    public int getVersion() {
        return mContents[1];
    }

    public boolean isRequest() {
        return (mContents[3] & 0x80) != 0;
    }

    public boolean isValid() {
        return mContents[0] == (byte) 0xf8 && getLength() >= 0 && getSignal() != Signal.NONE;
    }

    public Header setCompressType(CompressType compress) {
        // Keeps the low nibble and places the ordinal in the high one.
        mContents[2] = (byte) (mContents[2] & 0x0f | (compress.ordinal() << 4));
        return this;
    }

    public Header setCryptoType(CryptoType crypto) {
        // The ordinal is ORed in unmasked, so it must stay below 16 to remain in the low nibble.
        mContents[2] = (byte) (mContents[2] & 0xf0 | crypto.ordinal());
        return this;
    }

    /**
     * @param ka_interval 1-15 minutes; other values are ignored
     */
    public Header setKaInterval(int ka_interval) {
        if (ka_interval > 0 && ka_interval <= 15) {
            mContents[2] = (byte) (mContents[2] & 0xf0 | ka_interval);
        }
        return this;
    }

    public Header setLength(int length) {
        // Only the low 16 bits are stored; send caps payloads at 4154 bytes.
        mContents[4] = (byte) ((length >> 8) & 0xff);
        mContents[5] = (byte) (length & 0xff);
        return this;
    }

    public Header setRequest(boolean request) {
        if (request) {
            mContents[3] = (byte) (mContents[3] | 0x80);
        } else {
            mContents[3] = (byte) (mContents[3] & ~0x80);
        }
        return this;
    }

    public Header setSignal(Signal signal) {
        // Keeps the request bit; ordinals 0 to 19 fit the 7-bit field.
        mContents[3] = (byte) ((mContents[3] & 0x80) | signal.ordinal());
        return this;
    }

    public Header setVersion(int version) {
        mContents[1] = (byte) version;
        return this;
    }

    @Override
    public String toString() {
        // PING headers show the low nibble as minutes, all others as a crypto type.
        return "Header{ V" + getVersion() + " " + getSignal() + (isRequest() ? " request" : " response")
                + (getSignal() == Signal.PING ? (" " + getKaInterval() + " minutes")
                : (" Crypto." + getCryptoType() + " Compressor." + getCompressType())) + " " + getLength() + " }";
    }

    public enum Signal {
        NONE, // 0 0x00
        PING, // 1 0x01
        AUTH, // 2 0x02
        MSG_SYNC, // 3 0x03
        MSG_PUSH, // 4 0x04
        SERVER_MESSAGE, // 5 0x05
        MSG_ACK, // 6 0x06
        MSG_FIN, // 7 0x07
        SUBSCRIBE, // 8 0x08
        SMS, // 9 0x09
        PRESENCE, // 10,0x0A
        ACCOUNT_STATUS, // 11,0x0B
        INVITE, // 12,0x0C
        ACK, // 13,0x0D
        BYE, // 14,0x0E
        UPDATE, // 15,0x0F
        ACCOUNT_UPDATE, // 16,0x10
        REMOTE_CTL, // 17,0x11
        REMOTE_CTL_CANCEL, // 18,0x12
        CONTROL_CLIENT; // 19,0x13 0001 0011 0b00010011

        /**
         * Works on the value cast to byte, so only 1 to 19 map to a signal: 5 returns
         * SERVER_MESSAGE, while 0, 25 or a negative cast return NONE.
         */
        public static Signal toEnum(int type) {
            byte _type = (byte) type;
            if (_type > NONE.ordinal() && _type < values().length) {
                for (Signal item : values()) {
                    if (item.ordinal() == _type) {
                        return item;
                    }
                }
            }
            return NONE;
        }
    }
}
