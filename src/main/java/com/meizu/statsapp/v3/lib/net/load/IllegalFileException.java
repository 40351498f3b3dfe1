/*
 * Checked exception that HttpDownloader raises after deleting a file its checker rejected.
 */
package com.meizu.statsapp.v3.lib.net.load;

public class IllegalFileException extends Exception {
    public IllegalFileException() {
    }

    public IllegalFileException(String message) {
        super(message);
    }
}
