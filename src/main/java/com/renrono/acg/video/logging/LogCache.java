/*
 * Buffers log lines and exceptions in memory and writes them to files under the directory set in
 * LogConfig. addLog and addException stamp each entry with the current time and append it to one
 * of two lists, but only while LogConfig is not silent. flush then drains both lists: it first
 * appends plain entries to a shared log.txt, then writes all exceptions into a new timestamped
 * file. The two lists are the only state shared between the add calls and flush, and each flush
 * step reads the directory at the moment it runs.
 */
package com.renrono.acg.video.logging;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 日志缓存堆
 *
 */
public class LogCache {
    private static LogCache instance;
    private List<LogEntry> entries = new ArrayList<>();
    /**
     * Pending exceptions; they are cleared only after every one has been written.
     */
    private List<ExceptionEntry> exceptions = new ArrayList<>();
    private Thread flushThread;

    private LogCache() {

    }

    /**
     * Double-checked lazy creation: the lock is taken only while no instance exists yet.
     */
    public static LogCache getInstance() {
        if (instance == null) {
            synchronized (LogCache.class) {
                if (instance == null) {
                    instance = new LogCache();
                }
            }
        }

        return instance;
    }

    public void addLog(String message) {
        // When silent, the message is dropped outright, not held back for later.
        if (LogConfig.getInstance().isNotSilent()) {
            LogEntry entry = new LogEntry();
            entry.message = message;
            entry.timestamp = DateUtil.formatTime(System.currentTimeMillis());

            entries.add(entry);
        }
    }

    public void addException(String message, Throwable throwable) {
        if (LogConfig.getInstance().isNotSilent()) {
            ExceptionEntry entry = new ExceptionEntry();
            entry.message = message;
            entry.throwable = throwable;
            entry.timestamp = DateUtil.formatTime(System.currentTimeMillis());

            exceptions.add(entry);
        }
    }

    public void flush() {
        if (LogConfig.getInstance().isNotSilent()) {
            if (flushThread == null) {
                flushThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // When there are plain entries, flushLogs runs first and creates the base
                        // directory with mkdirs, which the single-level mkdir in flushExceptions
                        // relies on.
                        flushLogs();
                        flushExceptions();
                    }
                });
            }
            if(flushThread.isAlive()){
                flushThread.interrupt();
            }
            // Calling run() directly executes both flush steps on the calling thread and blocks
            // until the files are written.
            flushThread.run();

        }
    }

    private void flushLogs() {
        if (entries == null || entries.size() == 0) return;

        String dir = LogConfig.getInstance().getDirectory();
        File dirFile = new File(dir);
        if(!dirFile.exists()) {
            dirFile.mkdirs();
        }
        if (!dirFile.exists()) {
            Log.e("CacheLogUtil", "Create log file failure");
            return;
        }

        prepareDirectory(dirFile);

        File file = new File(dirFile.getPath() + "/log.txt");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                Log.e("CacheLogUtil", "Create log file failure");
            } catch (Exception e) {
                Log.e("CacheLogUtil", "Create file failure");
            }
        }
        // Each entry reopens the file in append mode and closes it again. A failed write is logged
        // and the loop moves on, and the list is still cleared afterwards, so that entry is lost.
        for (int i = 0; i < entries.size(); i++) {
            try {
                LogEntry log = entries.get(i);
                // Line format is the timestamp, two spaces and the message, ending in CRLF.
                String content = log.timestamp + "  " + log.message;

                BufferedWriter fw = new BufferedWriter(new FileWriter(file, true));
                fw.write(content);
                fw.write("\r\n");
                fw.close();
            } catch (IOException e) {
                Log.e("CacheLogUtil", "Write file failure");
            }
        }
        entries.clear();
    }

    private void flushExceptions() {
        if (exceptions == null || exceptions.size() == 0) return;

        // The default directory ends in a slash, so this gives a path ending in
        // /applog/exceptioncache/.
        String dir = LogConfig.getInstance().getDirectory() + "exceptioncache/";
        File dirFile = new File(dir);
        if(!dirFile.exists()) {
            // mkdir creates only the last level, so the parent directory must already exist.
            dirFile.mkdir();
        }
        if (!dirFile.exists()) {
            Log.e("CacheLogUtil", "Create log file failure");
            return;
        }

        prepareDirectory(dirFile);

        // A new file is named by the current epoch milliseconds, so each flush starts its own file
        // rather than appending to an earlier one.
        File file = new File(dirFile.getPath() + "/" + System.currentTimeMillis() + ".txt");
        if (!file.exists()) {
            try {
                file.createNewFile();

                for (int i = 0; i < exceptions.size(); i++) {
                    ExceptionEntry log = exceptions.get(i);
                    // A null throwable throws NullPointerException here; the generic catch logs
                    // it, and the list is kept for the next flush.
                    String content = log.timestamp + "  " + log.message + "  " + log.throwable.toString();

                    BufferedWriter fw = new BufferedWriter(new FileWriter(file, true));
                    fw.write(content);
                    fw.write("\r\n");
                    fw.close();
                }

                // This is reached only if every write succeeded; any exception skips the clear.
                exceptions.clear();
            } catch (IOException e) {
                Log.e("CacheLogUtil", "Create log file failure");
            } catch (Exception e) {
                Log.e("CacheLogUtil", "Write file failure");
            }
        }
    }

    private void prepareDirectory(File dir) {
    }

    private long getFileSize(File dir) {
        {// Get file size
            long size = 0;
            try {
                FileInputStream fis = null;
                fis = new FileInputStream(dir);
                size = fis.available();
            } catch (Exception e) {
            }

            return size;
        }
    }
}
