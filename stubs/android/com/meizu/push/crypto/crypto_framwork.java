// Stand-in for the Java face of the native library libcrypto_framwork.so (loaded by CryptoUtil),
// which is not in the tree: the ciphers exist in native code only, so these stay native.
package com.meizu.push.crypto;

class crypto_framwork {
    static native byte[] a(byte[] data);

    static native byte[] b(byte[] data);

    static native byte[] a(byte[] key, byte[] data);

    static native byte[] b(byte[] key, byte[] data);

    static native byte[] c(byte[] key, byte[] data);

    static native byte[] d(byte[] key, byte[] data);

    static native byte[] e(byte[] key, byte[] data);

    static native byte[] f(byte[] key, byte[] data);
}
