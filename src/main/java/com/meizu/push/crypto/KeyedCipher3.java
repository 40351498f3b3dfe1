/*
 * Cipher for CRYPTO3_WITH_KEY that hands key and data to crypto_framwork's e and f. The keyless
 * methods return null because CryptoUtil calls only the two-argument forms for this type.
 */
package com.meizu.push.crypto;

class KeyedCipher3 implements CryptoUtil.Cipher {
    KeyedCipher3() {
    }

    @Override // com.meizu.push.crypto.CryptoUtil.Cipher
    public byte[] encrypt(byte[] data) {
        return null;
    }

    @Override // com.meizu.push.crypto.CryptoUtil.Cipher
    public byte[] encrypt(byte[] key, byte[] data) {
        return crypto_framwork.e(key, data);
    }

    @Override // com.meizu.push.crypto.CryptoUtil.Cipher
    public byte[] decrypt(byte[] data) {
        return null;
    }

    @Override // com.meizu.push.crypto.CryptoUtil.Cipher
    public byte[] decrypt(byte[] key, byte[] data) {
        return crypto_framwork.f(key, data);
    }
}
