/*
 * Has the same parameters as HttpDownloader.ProgressListener: percent first, then the bytes loaded
 * so far.
 */
package com.meizu.statsapp.v3.update.api.download;

/**
 * Told the progress of a download, in percent and bytes.
 */
public interface DownloadListener {
    void onProgress(int progress, long loadedLength);
}
