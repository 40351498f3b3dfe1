/*
 * Computes MD5 digests as lowercase hexadecimal strings, one from a string's bytes and one from a
 * file's contents. Both write each digest byte as two hex digits, so a full result is 32
 * characters. An empty string is returned for empty input, a missing file or any read or digest
 * failure.
 */
package com.renrono.acg.video.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringDigest {

    public static String md5Of(String origin) {
        String md5 = "";
        // Null and empty input both give an empty string without hashing.
        if (TextUtils.isEmpty(origin)) {
            return md5;
        }

        String result;
        try {
            result = "";
            MessageDigest e = MessageDigest.getInstance("MD5");
            byte[] temp;
            int length = (temp = e.digest(origin.getBytes())).length;
            for(int j = 0; j < length; ++j) {
                byte b = temp[j];
                // Masking with 255 turns a signed byte into 0 to 255: byte -1 becomes "ff", and
                // byte 10 becomes "a", then padded below to "0a".
                String str = Integer.toHexString(b & 255);
                if(str.length() == 1) {
                    str = "0" + str;
                }
                result = result + str;
            }
        } catch (NoSuchAlgorithmException ex) {
            result = "";
        }
        return result;
    }

    public static String md5OfFile(File file){
        // Null, a directory or a path that does not exist all give an empty string.
        if (file == null || !file.isFile() || !file.exists()) {
            return "";
        }

        FileInputStream in = null;
        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Reads the file in 8 KB blocks, so memory use does not grow with file size.
            byte buffer[] = new byte[8192];
            int len;
            in = new FileInputStream(file);
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }

            byte temp[] = digest.digest();
            int count = temp.length;
            for (int i = 0; i < count; i++) {
                String str = Integer.toHexString((temp[i] & 0xff));
                if (str.length() == 1) {
                    str = "0" + str;
                }
                result = result + str;
            }
            // The result is returned only after finally closes the stream; if that close throws,
            // the return in finally replaces this result.
            return result;
        } catch (Exception e) {
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // A failed close yields an empty digest.
                    return "";
                }
            }
        }
        return "";
    }

}
