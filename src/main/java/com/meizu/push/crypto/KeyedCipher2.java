/*
 * Cipher for CRYPTO2_WITH_KEY that hands key and data to crypto_framwork's c and d. The keyless
 * methods return null because CryptoUtil calls only the two-argument forms for this type.
 */
package com.meizu.push.crypto;

class KeyedCipher2 implements CryptoUtil.Cipher {
    KeyedCipher2() {
    }

    @Override // com.meizu.push.crypto.CryptoUtil.Cipher
    public byte[] encrypt(byte[] data) {
        return null;
    }

    @Override // com.meizu.push.crypto.CryptoUtil.Cipher
    public byte[] encrypt(byte[] key, byte[] data) {
        return crypto_framwork.c(key, data);
    }

    @Override // com.meizu.push.crypto.CryptoUtil.Cipher
    public byte[] decrypt(byte[] data) {
        return null;
    }

    @Override // com.meizu.push.crypto.CryptoUtil.Cipher
    public byte[] decrypt(byte[] key, byte[] data) {
        return crypto_framwork.d(key, data);
    }
}
