package com.meizu.push.common.log;

/**
 * Logging sink with one method per level; only error also takes a Throwable.
 */
public interface Logger2 {

    /**
     * Log a message at the VERBOSE level.
     *
     * @param tag the tag
     * @param message the message to log
     */
    void verbose(String tag, String message);

    /**
     * Log a message at the INFO level.
     *
     * @param tag the tag
     * @param message the message to log
     */
    void info(String tag, String message);

    /**
     * Log a message at the DEBUG level.
     *
     * @param tag the tag
     * @param message the message to log
     */
    void debug(String tag, String message);

    /**
     * Log a message at the WARNING level.
     *
     * @param tag the tag
     * @param message the message to log
     */
    void warning(String tag, String message);

    /**
     * Log a message at the ERROR level.
     *
     * @param tag the tag
     * @param message the message to log
     */
    void error(String tag, String message, Throwable t);
}
