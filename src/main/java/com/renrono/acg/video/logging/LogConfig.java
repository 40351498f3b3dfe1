/*
 * Holds process-wide logging settings as a singleton with chainable setters: the enabled flag read
 * by LogUtil, the silent flag read by LogCache, the output directory and a size limit. The
 * directory starts under the external storage root and moves under the app's external cache
 * directory once init supplies a Context. setDirectory uses whichever base applies when it is
 * called, so calling init afterwards replaces a custom directory with the default.
 */
package com.renrono.acg.video.logging;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

public class LogConfig {
    private static LogConfig instance;

    private Context context;

    private boolean enabled = true;
    private boolean silent = false;

    private String directory;


    private int maxSize = 0;

    private static final int DEFAULT_MAX_SIZE = 50 * 1024 * 1024;
    private static final String DEFAULT_DIRECTORY = "/applog/";

    private LogConfig() {
        maxSize = DEFAULT_MAX_SIZE;
        directory = Environment.getExternalStorageDirectory().getAbsolutePath() + DEFAULT_DIRECTORY;
    }

    public static LogConfig getInstance() {
        if (instance == null) {
            synchronized (LogConfig.class) {
                if (instance == null) {
                    instance = new LogConfig();
                }
            }
        }

        return instance;
    }

    public LogConfig init(Context context) {
        this.context = context;
        this.directory = context.getExternalCacheDir().getAbsolutePath() + DEFAULT_DIRECTORY;

        // Returns the singleton for chaining; it is this same object, since getInstance is the
        // only creator.
        return instance;
    }

    public LogConfig setDirectory(String directory) {
        // Null or empty input keeps the current directory.
        if (TextUtils.isEmpty(directory)) return instance;
        if (context != null) {
            this.directory = context.getExternalCacheDir().getAbsolutePath() + directory;
        } else {
            this.directory = Environment.getExternalStorageDirectory().getAbsolutePath() + directory;
        }

        return instance;
    }

    public LogConfig setMaxSize(int maxSize) {
        // Values under 10 MiB (10,485,760 bytes) are ignored; for example, 5 MiB leaves the 50 MiB
        // default of 52,428,800 in place.
        if (maxSize >= 10 * 1024 * 1024) {
            this.maxSize = maxSize;
        }

        return instance;
    }


    public LogConfig setEnabled(boolean enabled) {
        this.enabled = enabled;

        return instance;
    }

    public LogConfig setSilent(boolean silent) {
        this.silent = silent;

        return instance;
    }

    public String getDirectory() {
        return directory;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public boolean isDisabled() {
        return !enabled;
    }

    public boolean isNotSilent() {
        return !silent;
    }
}
