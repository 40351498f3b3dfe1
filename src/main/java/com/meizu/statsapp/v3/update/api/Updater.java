/*
 * Offers a blocking checkUpdate that returns a boolean and an async form that reports through an
 * UpdateListener, plus access to its check and download parts.
 */
package com.meizu.statsapp.v3.update.api;

import com.meizu.statsapp.v3.update.api.check.CheckStrategy;
import com.meizu.statsapp.v3.update.api.download.DownloadTask;

/**
 * Checks for a newer plugin and downloads it.
 */
public interface Updater {
    boolean checkUpdate();

    void checkUpdateAsync(UpdateListener listener);

    DownloadTask getDownloader();

    CheckStrategy getCheckStrategy();
}
