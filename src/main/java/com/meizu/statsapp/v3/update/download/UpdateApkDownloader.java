/*
 * Downloads the package described by a CheckResult into a temporary cache file, then copies it to
 * the destination path and deletes the temporary file. The download method runs the whole flow. It
 * resolves and clears the destination, wires an HttpDownloader whose progress goes out to the
 * registered listeners, and runs it through a RetryingLoader with a retry throttle and a file
 * checker. The loader is kept in a field so that cancel can stop the current run. Listeners sit in
 * a Vector and can be added or removed while a download is running.
 */
package com.meizu.statsapp.v3.update.download;

import android.content.Context;

import com.meizu.statsapp.v3.update.api.check.CheckResult;
import com.meizu.statsapp.v3.update.api.download.DownloadListener;
import com.meizu.statsapp.v3.update.api.download.DownloadTask;
import com.meizu.statsapp.v3.update.util.Logger2;
import com.meizu.statsapp.v3.update.util.net.HttpDownloader;
import com.meizu.statsapp.v3.net.retry.RetryingLoader;
import com.meizu.statsapp.v3.update.util.net.retry.RetryPolicy;
import com.meizu.statsapp.v3.update.util.net.retry.ThrottleImpl;

import java.io.File;
import java.util.List;
import java.util.Vector;

public class UpdateApkDownloader implements DownloadTask {
    public static final int MODE_DEFAULT = 1;

    /**
     * Created anew by each download call and read by cancel; it stays null until the first
     * download, so an earlier cancel does nothing.
     */
    private RetryingLoader downloader;
    /**
     * Handed to a fresh ThrottleImpl on each download call.
     */
    private int retryCount;

    /**
     * May be null at construction. The first download then fills it with the default cache path,
     * and that value is reused by later calls and returned by getDestPath.
     */
    private String destPath;

    private List<DownloadListener> listeners = new Vector<DownloadListener>();

    private Context context;

    /**
     * Only context is validated; destPath and retryCount are stored as given.
     */
    public UpdateApkDownloader(Context context, String destPath, int retryCount) {
        if (context == null) {
            throw new IllegalArgumentException("context and checkInfo cant be null");
        }
        this.destPath = destPath;
        this.context = context;
        this.retryCount = retryCount;
    }

    @Override
    public boolean download(CheckResult ck) {
        boolean result = false;

        if (destPath == null) {
            // Default destination is an .apk file in the per-package cache directory, named from
            // ck.getVersion().
            destPath = UpdateCacheUtils.getApkFilePath(context, ck.getLocalPath(), ck.getVersion());
        }
        Logger2.info( "download destPath: " + destPath);

        // A path ending in the separator is treated as a directory, and the method returns false
        // without touching the network.
        if (destPath.endsWith(File.separator)) {
            Logger2.error("destPath is dir, not download!");
            return result;
        }

        File destFile = new File(destPath);
        // Removing the old destination first means a failed run cannot leave an older file there
        // looking like the result.
        if (destFile.exists()) {
            destFile.delete();
        }

        // Example: package "com.example.app" and md5 "abc" give
        // <cacheDir>/UpdateApkCache/com.example.app/update_cache_abc.temp.
        String downloadFilePath = UpdateCacheUtils.getTempFilePath(context, ck.getLocalPath(), ck.getMd5());
        Logger2.info("download temp FilePath: " + downloadFilePath);

        HttpDownloader httpDownloader = new HttpDownloader(ck.getDownloadUrl(),
                downloadFilePath, null, null);
        httpDownloader.setProgressListener(new HttpDownloader.ProgressListener() {

            @Override
            public void onProgress(int progress, long loadedLength) {
                // Iterating over an array copy lets a listener add or remove listeners during the
                // callback without disturbing the loop.
                for (DownloadListener listener : listeners.toArray(new DownloadListener[0])) {
                    listener.onProgress(progress, loadedLength);
                }
            }
        });

        // The throttle limits the retries to retryCount and waits the delay taken from the check
        // result between attempts.
        RetryPolicy throttle = new ThrottleImpl(retryCount);
        throttle.setRetryDelay(ck.getRetryDelay());
        downloader = new RetryingLoader(context, ck.getLocalPath(), ck.getDownloadUrl(), httpDownloader, throttle);
        // 2 is the request type handed to the file checker
        DownloadRequest request = new DownloadRequest(context, 2, ck.getLocalPath(), ck.getVersionCode(), ck.getMd5(), 0);

        downloader.setFileChecker(request);

        try {
            // The copy only happens when the loader reports success. The temp file is then deleted
            // whether or not the copy worked, so the result is exactly the copy outcome.
            if (downloader.loadWithRetry(context)) {
                boolean copied = UpdateCacheUtils.copyFile(downloadFilePath, destPath);
                if (!copied) {
                    Logger2.error("Copy failed!");
                }
                File tempFile = new File(downloadFilePath);
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                result = copied;
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, so the method returns false instead of
            // throwing.
            Logger2.warn("Exception: " + e.toString() + " Cause: %s" + e.getCause());
        }
        return result;
    }

    @Override
    public void cancel() {
        if (downloader != null) {
            downloader.cancel();
        }
    }

    @Override
    public String getDestPath() {
        return destPath;
    }

    @Override
    public void addListener(DownloadListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(DownloadListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

}
