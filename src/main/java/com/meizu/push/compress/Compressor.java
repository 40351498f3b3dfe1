/*
 * Compresses and decompresses byte arrays with a codec chosen by CompressType, and loads the
 * native snappy-jni library when the class initializes. Callers use the static compress and
 * decompress. Both return the input unchanged for NONE; for other types they look the codec up in
 * a shared map and create and cache it through getCodec on first use.
 */
package com.meizu.push.compress;

import java.util.HashMap;

public class Compressor {
    private static final HashMap<CompressType, Codec> codecs;

    public enum CompressType {
        NONE,
        ZIP,
        SNAPPY;

        public static CompressType fromValue(int value) {
            // Only the low byte of the value counts, and anything outside the known ordinals falls
            // back to NONE, including NONE's own 0: 258 casts to 2 and gives SNAPPY, while 3 or -1
            // gives NONE.
            byte ordinal = (byte) value;
            CompressType compressType = NONE;
            if (ordinal > NONE.ordinal() && ordinal < values().length) {
                for (CompressType type : values()) {
                    if (type.ordinal() == ordinal) {
                        return type;
                    }
                }
                return compressType;
            }
            return compressType;
        }
    }

    public interface Codec {
        byte[] compress2(byte[] data);

        byte[] decompress(byte[] data);
    }

    static {
        System.loadLibrary("snappy-jni");
        codecs = new HashMap<>();
    }

    private static Codec getCodec(CompressType compressType) {
        Codec codec;
        // The map is written only while its lock is held, and only SNAPPY gets an entry here.
        synchronized (codecs) {
            codec = null;
            if (!compressType.equals(CompressType.ZIP)) {
                if (compressType.equals(CompressType.SNAPPY)) {
                    codec = SnappyCompressor.getInstance();
                    codecs.put(compressType, codec);
                } else if (compressType.equals(CompressType.NONE)) {
                }
            }
        }
        return codec;
    }

    public static byte[] compress(CompressType compressType, byte[] data) {
        if (compressType == CompressType.NONE) {
            return data;
        }
        Codec codec = codecs.get(compressType);
        if (codec == null) {
            codec = getCodec(compressType);
        }
        return codec.compress2(data);
    }

    public static byte[] decompress(CompressType compressType, byte[] data) {
        if (compressType == CompressType.NONE) {
            return data;
        }
        Codec codec = codecs.get(compressType);
        if (codec == null) {
            codec = getCodec(compressType);
        }
        return codec.decompress(data);
    }
}
