/*
 * Adapts snappy compression to the Codec interface through one lazily created shared instance;
 * each call passes the whole array and its length to the native method.
 */
package com.meizu.push.compress;

class SnappyCompressor implements Compressor.Codec {
    private static SnappyCompressor instance;

    private static native byte[] compress(byte[] data, long length);

    private static native byte[] uncompress(byte[] data, long length);

    private SnappyCompressor() {
    }

    /**
     * The instance is created on the first call while the class lock is held, so every caller,
     * including Compressor's cache, gets the same object.
     */
    public static synchronized SnappyCompressor getInstance() {
        SnappyCompressor snappyCompressor;
        synchronized (SnappyCompressor.class) {
            if (instance == null) {
                instance = new SnappyCompressor();
            }
            snappyCompressor = instance;
        }
        return snappyCompressor;
    }

    @Override // com.meizu.push.compress.Compressor.Codec
    public byte[] compress2(byte[] data) {
        return compress(data, data.length);
    }

    @Override // com.meizu.push.compress.Compressor.Codec
    public byte[] decompress(byte[] data) {
        return uncompress(data, data.length);
    }
}
