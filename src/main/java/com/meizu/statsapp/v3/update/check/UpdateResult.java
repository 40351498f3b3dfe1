/*
 * Plain holder for the outcome of one update check, read through the CheckResult getters. Every
 * field except localPath is public, so it can be filled directly or through the setters.
 */
package com.meizu.statsapp.v3.update.check;

import com.meizu.statsapp.v3.update.api.check.CheckResult;

public class UpdateResult implements CheckResult {
    /**
     * UpdateManager downloads only when this is true; a new instance starts false, as do forced
     * and valid.
     */
    public boolean hasUpdate;
    public boolean forced;
    public boolean valid;
    /**
     * Held as an int, so a size above Integer.MAX_VALUE bytes cannot be stored.
     */
    public int fileSize;
    public long timestamp;
    public String version;
    public String changelog;
    public String sign;
    public String md5;
    public String fileName;
    public String downloadUrl;
    public String apkPath;
    /**
     * The only private field: it can be set solely through setLocalPath and stays null until then.
     */
    private String localPath;

    @Override
    public boolean isForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    @Override
    public boolean hasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    @Override
    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    @Override
    public String getChangelog() {
        return changelog;
    }

    public void setChangelog(String changelog) {
        this.changelog = changelog;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * valid is kept apart from hasUpdate; nothing in this class links the two.
     */
    @Override
    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * Version code and retry delay of the offered file, when the check response gives them.
     */
    public int versionCode;
    public long retryDelay;

    /**
     * Returns 0 unless the public field was assigned directly, since this class has no setter for
     * it; the same holds for retryDelay.
     */
    @Override
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public long getRetryDelay() {
        return retryDelay;
    }
}
