/*
 * Computes a SHA-256 digest as lowercase hex and joins a sorted map's values into one string.
 */
package com.renrono.acg.video.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.TreeMap;

public class HashUtils {

    /**
     * sha256 摘要，返回16进制字符串
     */
    public static String sha256(String input) {
        // The bytes come from the platform default charset. The result is null if SHA-256 is not
        // available.
        byte[] in = input.getBytes();
        String hex = null;
        try {

            MessageDigest msd = MessageDigest.getInstance("SHA-256");
            msd.update(in);

            byte[] result = msd.digest();
            hex = bytesToHex(result);

        } catch (NoSuchAlgorithmException nsae) {
        }
        return hex;
    }

    /**
     * byte数组转成16进制输出
     */
    private static String bytesToHex(byte[] bytes) {
        String digits = "";
        int bytesLength = bytes.length;
        for (int i = 0; i < bytesLength; i++) {
            // Masking with 0xFF maps a negative byte into 0 to 255, so -1 becomes ff. A one-digit
            // value such as a is padded to 0a, which turns the 32 digest bytes into 64 characters.
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                digits += "0";
            }
            digits += hex;
        }

        return digits;
    }

    /**
     * 按key的顺序依次拼接TreeMap的值
     */
    public static String concatMapValues(TreeMap<String, Object> treeMap) {
        StringBuffer result = new StringBuffer();
        // Keys are visited in the TreeMap's sort order and the values are appended with no
        // separator, so {b=2, a=x} gives x2.
        for (String key : treeMap.keySet()) {
            result.append(treeMap.get(key));
        }
        return result.toString();
    }
}
