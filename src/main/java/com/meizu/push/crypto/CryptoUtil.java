/*
 * Encrypts and decrypts byte arrays with a cipher chosen by CryptoType, and loads the native
 * crypto_framwork library when the class initializes. Ciphers are created on first use in
 * getCipher and cached in a shared map. All keyed types use one static key that setKey replaces,
 * so a key must be set before any keyed call, and each call uses whichever key was set last. Null
 * data, empty data or NONE pass straight through.
 */
package com.meizu.push.crypto;

import java.util.HashMap;

public class CryptoUtil {
    private static final HashMap<CryptoType, Cipher> cipherCache;
    /**
     * Shared by all three keyed types; it stays null until setKey is called.
     */
    private static byte[] key;

    public interface Cipher {
        byte[] decrypt(byte[] data);

        byte[] decrypt(byte[] key, byte[] data);

        byte[] encrypt(byte[] data);

        byte[] encrypt(byte[] key, byte[] data);
    }

    public enum CryptoType {
        NONE,
        CRYPTO_NO_KEY,
        CRYPTO1_WITH_KEY,
        CRYPTO2_WITH_KEY,
        CRYPTO3_WITH_KEY;

        public static CryptoType fromValue(int value) {
            // Only the low byte of the value counts: 0 through 4 map to their constant and
            // anything else falls back to NONE, so 260, whose low byte is 4, gives
            // CRYPTO3_WITH_KEY.
            byte ordinal = (byte) value;
            CryptoType cryptoType = NONE;
            if (ordinal >= cryptoType.ordinal() && ordinal < values().length) {
                for (CryptoType type : values()) {
                    if (type.ordinal() == ordinal) {
                        return type;
                    }
                }
                return cryptoType;
            }
            return cryptoType;
        }
    }

    static {
        System.loadLibrary("crypto_framwork");
        cipherCache = new HashMap<>();
    }

    private static Cipher getCipher(CryptoType cryptoType) {
        Cipher cipher;
        // Creates the cipher and stores it under its type while the map's lock is held; NONE gets
        // no cipher.
        synchronized (cipherCache) {
            cipher = null;
            if (cryptoType.equals(CryptoType.CRYPTO_NO_KEY)) {
                cipher = new NoKeyCipher();
                cipherCache.put(cryptoType, cipher);
            } else if (cryptoType.equals(CryptoType.CRYPTO1_WITH_KEY)) {
                cipher = new KeyedCipher1();
                cipherCache.put(cryptoType, cipher);
            } else if (cryptoType.equals(CryptoType.CRYPTO2_WITH_KEY)) {
                cipher = new KeyedCipher2();
                cipherCache.put(cryptoType, cipher);
            } else if (cryptoType.equals(CryptoType.CRYPTO3_WITH_KEY)) {
                cipher = new KeyedCipher3();
                cipherCache.put(cryptoType, cipher);
            } else if (cryptoType.equals(CryptoType.NONE)) {
            }
        }
        return cipher;
    }

    public static void setKey(byte[] newKey) {
        key = newKey;
    }

    public static byte[] encrypt(CryptoType cryptoType, byte[] data) {
        if (data != null && data.length != 0 && cryptoType != CryptoType.NONE) {
            Cipher cipher = cipherCache.get(cryptoType);
            if (cipher == null) {
                cipher = getCipher(cryptoType);
            }
            // The no-key type uses the one-argument method and the three keyed types pass the
            // shared key; any other type returns null.
            if (cryptoType == CryptoType.CRYPTO_NO_KEY) {
                return cipher.encrypt(data);
            }
            if (cryptoType == CryptoType.CRYPTO1_WITH_KEY || cryptoType == CryptoType.CRYPTO2_WITH_KEY || cryptoType == CryptoType.CRYPTO3_WITH_KEY) {
                return cipher.encrypt(key, data);
            }
            return null;
        }
        return data;
    }

    public static byte[] decrypt(CryptoType cryptoType, byte[] data) {
        // Follows the same pass-through rule as encrypt: null data, empty data or NONE come back
        // unchanged.
        if (data != null && data.length != 0 && cryptoType != CryptoType.NONE) {
            Cipher cipher = cipherCache.get(cryptoType);
            if (cipher == null) {
                cipher = getCipher(cryptoType);
            }
            if (cryptoType == CryptoType.CRYPTO_NO_KEY) {
                return cipher.decrypt(data);
            }
            if (cryptoType == CryptoType.CRYPTO1_WITH_KEY || cryptoType == CryptoType.CRYPTO2_WITH_KEY || cryptoType == CryptoType.CRYPTO3_WITH_KEY) {
                return cipher.decrypt(key, data);
            }
            return null;
        }
        return data;
    }
}
