/*
 * Cipher for CRYPTO_NO_KEY that hands the data to crypto_framwork's one-argument a and b. The
 * keyed methods return null because CryptoUtil calls only the one-argument forms for this type.
 */
package com.meizu.push.crypto;

class NoKeyCipher implements CryptoUtil.Cipher {
    NoKeyCipher() {
    }

    @Override // com.meizu.push.crypto.CryptoUtil.Cipher
    public byte[] encrypt(byte[] data) {
        return crypto_framwork.a(data);
    }

    @Override // com.meizu.push.crypto.CryptoUtil.Cipher
    public byte[] encrypt(byte[] key, byte[] data) {
        return null;
    }

    @Override // com.meizu.push.crypto.CryptoUtil.Cipher
    public byte[] decrypt(byte[] data) {
        return crypto_framwork.b(data);
    }

    @Override // com.meizu.push.crypto.CryptoUtil.Cipher
    public byte[] decrypt(byte[] key, byte[] data) {
        return null;
    }
}
