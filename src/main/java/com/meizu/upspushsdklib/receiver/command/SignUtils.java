/*
 * Builds request signatures: sign() flattens the parameters and the secret into one string, and
 * md5() turns that string into a lowercase hex digest.
 */
package com.meizu.upspushsdklib.receiver.command;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

public class SignUtils {
    // Sorts the parameters by key, joins them as key=value, appends the secret and hashes the result
    public static String sign(Map<String,String> param, String paramAppSecret) {
        // TreeMap orders keys by String natural order, and pairs are joined with no separator, so
        // {b=2, a=1} with secret "s" becomes "a=1b=2s".
        Set<Entry<String, String>> paramSet = new TreeMap<String, String>(param).entrySet();

        StringBuilder paramBuf = new StringBuilder();
        for (Entry<String, String> paramEntry : paramSet) {
            paramBuf.append(paramEntry.getKey())
                    .append("=").append(paramEntry.getValue());
        }
        paramBuf.append(paramAppSecret);

        return md5(paramBuf.toString());
    }

    public static String md5(String text){
        try {
            MessageDigest msgDigest =  MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the digest of non-ASCII text
            // depends on that charset.
            byte[] bytes = msgDigest.digest(text.getBytes());

            StringBuffer buf = new StringBuffer();
            for (byte b: bytes) {
                int t=b& 0xff ;
                // Bytes below 16 are zero-padded so each byte gives two hex digits: 10 becomes
                // "0a" and -1 becomes "ff", for 32 characters in all.
                if(t<16){
                    buf.append(0);
                }
                buf.append(Integer.toHexString(t));
            }

            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
