/*
 * Appends lines to a per-day file named yyyy-MM-dd.log.txt in a configured directory, creating the
 * directory when needed. Each line ends with CRLF. When a new day's file is created, only the
 * newest maxLogFiles .log.txt files by modification time are kept. An empty directory path makes
 * write do nothing.
 */
package com.meizu.push.common.log;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Write logs to the file.
 *
 */
class FileLogger {
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    private String logDir;
    private boolean enabled;
    /**
     * Retention count; the file just created is among the ones kept.
     */
    private int maxLogFiles = 7;

    public FileLogger(String logDir, boolean enabled) {
        this.logDir = logDir;
        this.enabled = enabled;
    }

    /**
     * The comparator sorts newest first (a larger lastModified gives -1), so the entries from
     * index maxLogFiles onward are the oldest. For example, with 9 files and a limit of 7, the two
     * oldest are deleted.
     */
    private void trimOldLogs(File logDir) {
        File[] files = logDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename != null && filename.endsWith(".log.txt");
            }
        });
        Arrays.sort(files, new Comparator() {
            public int compareByModified(File o1, File o2) {
                long delta = o1.lastModified() - o2.lastModified();
                if (delta > 0) {
                    return -1;
                } else if (delta == 0) {
                    return 0;
                }
                return 1;
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareByModified((File) o1, (File) o2);
            }
        });
        for (int i = maxLogFiles; i < files.length; i++) {
            files[i].delete();
        }
    }

    public void write(List<String> lines) throws IOException {
        if (!TextUtils.isEmpty(this.logDir)) {
            File logDir = new File(this.logDir);
            // Writes only if the directory already exists or mkdirs succeeds; otherwise the call
            // returns silently.
            if (logDir.exists() || logDir.mkdirs()) {
                File todayLogFile = new File(logDir, dateFormat.format(new Date()) + ".log.txt");

                // Trimming happens only when today's file is first created, so at most once per
                // new file.
                if (!todayLogFile.exists()) {
                    if (todayLogFile.createNewFile()) {
                        trimOldLogs(logDir);
                    } else {
                        // If createNewFile reports false, the lines are dropped without an
                        // exception.
                        return;
                    }
                }
                // true opens the file in append mode, so earlier entries from the same day are
                // kept.
                BufferedWriter writer = new BufferedWriter(new FileWriter(todayLogFile, true));
                try {
                    for (String line : lines) {
                        writer.write(line + "\r\n");
                    }
                } finally {
                    writer.close();
                }
            }
        }
    }
}
