/*
 * Holds one cached exception record: its formatted time, message and throwable.
 */
package com.renrono.acg.video.logging;

public class ExceptionEntry {
    public String timestamp;
    public String message;
    public Throwable throwable;
}
