/*
 * Ties a requested update file to the MD5 it must have and checks a finished file against it. The
 * file is read whole in 8 KB blocks, and the digest is turned into lowercase hex and compared
 * ignoring case, so an upper-case digest also matches. A missing file, a read error and a mismatch
 * all give false; as a FileChecker given to HttpDownloader, that makes the downloader delete the
 * file.
 */
package com.meizu.statsapp.v3.update.download;

import android.content.Context;

import com.meizu.statsapp.v3.lib.io.checker.FileChecker;
import com.meizu.statsapp.v3.update.util.Logger2;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One requested update file: a downloaded file is accepted when its MD5 matches the digest the
 * check gave (or when no digest was given).
 */
class DownloadRequest implements FileChecker {
    private final int requestType;
    private final String packageName;
    private final int versionCode;
    private final String digest;

    DownloadRequest(Context context, int requestType, String packageName, int versionCode, String digest, int flags) {
        this.requestType = requestType;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.digest = digest;
    }

    @Override
    public boolean checkFile(String path) {
        if (digest == null || digest.isEmpty()) {
            return true;
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md5.update(buf, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                // Each byte becomes two hex digits, so a 16-byte MD5 gives 32 characters; a
                // negative byte still prints as two digits, for example -1 gives ff.
                hex.append(String.format("%02x", b));
            }
            boolean ok = digest.equalsIgnoreCase(hex.toString());
            Logger2.info("check " + packageName + " " + versionCode + " (type " + requestType + "): " + ok);
            return ok;
        } catch (IOException | NoSuchAlgorithmException e) {
            return false;
        }
    }
}
