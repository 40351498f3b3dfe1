/*
 * download takes the CheckResult of a check and returns a boolean; getDestPath names the file
 * written, and listeners follow progress.
 */
package com.meizu.statsapp.v3.update.api.download;

import com.meizu.statsapp.v3.update.api.check.CheckResult;

/**
 * Downloads the file a check found.
 */
public interface DownloadTask {
    boolean download(CheckResult result);

    void cancel();

    String getDestPath();

    void addListener(DownloadListener listener);

    void removeListener(DownloadListener listener);
}
