/*
 * Holds one cached plain log line: its formatted time and message.
 */
package com.renrono.acg.video.logging;

public class LogEntry {
    public String timestamp;
    public String message;
}
