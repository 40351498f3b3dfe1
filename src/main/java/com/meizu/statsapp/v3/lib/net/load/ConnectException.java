/*
 * Checked exception that HttpDownloader raises for any IOException, with that exception's text as
 * its message.
 */
package com.meizu.statsapp.v3.lib.net.load;

public class ConnectException extends Exception {
    public ConnectException() {
    }

    public ConnectException(String message) {
        super(message);
    }
}
