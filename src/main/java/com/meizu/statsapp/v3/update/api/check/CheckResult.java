/*
 * Read-only answer of an update check: version, download location, MD5, size, changelog and
 * related fields, and whether the update is forced or valid.
 */
package com.meizu.statsapp.v3.update.api.check;

/**
 * What an update check found.
 */
public interface CheckResult {
    boolean isForced();

    boolean hasUpdate();

    String getLocalPath();

    String getChangelog();

    String getDownloadUrl();

    String getVersion();

    String getMd5();

    String getApkPath();

    String getFileName();

    String getSign();

    int getFileSize();

    long getTimestamp();

    boolean isValid();

    int getVersionCode();

    long getRetryDelay();
}
