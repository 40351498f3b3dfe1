/*
 * Pairs the two parts of an update run: a CheckStrategy that finds what to fetch and a
 * DownloadTask that fetches it.
 */
package com.meizu.statsapp.v3.update.api;

import com.meizu.statsapp.v3.update.api.check.CheckStrategy;
import com.meizu.statsapp.v3.update.api.download.DownloadTask;

/**
 * The check and the download an Updater is to use.
 */
public interface UpdateConfig {
    CheckStrategy getCheckStrategy();

    DownloadTask getDownloader();
}
