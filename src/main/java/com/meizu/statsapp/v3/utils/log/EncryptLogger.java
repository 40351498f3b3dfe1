/*
 * Each write opens the file in append mode, writes one line of millisecond timestamp, level, tag
 * and message, then closes it, so nothing is buffered between lines.
 */
package com.meizu.statsapp.v3.utils.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The debug log file hook: appends each line to a file in the directory given. The SDK's cipher
 * for this file is not in the tree, so lines are written as plain text. A write that fails is
 * dropped.
 */
public class EncryptLogger {
    private final File file;

    public EncryptLogger(String dir) {
        this.file = new File(dir, "statsapp_v3.log");
    }

    /**
     * synchronized keeps lines written through one instance by different threads from
     * interleaving.
     */
    synchronized void write(String level, String tag, String msg) {
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(System.currentTimeMillis() + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            // the log is best effort
        }
    }
}
