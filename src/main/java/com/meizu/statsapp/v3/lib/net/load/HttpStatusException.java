/*
 * Checked exception that keeps the HTTP status code beside the server's message; HttpDownloader
 * raises it for any final status other than 200 or 206.
 */
package com.meizu.statsapp.v3.lib.net.load;

/**
 * The server answered with a status that is not a success.
 */
public class HttpStatusException extends Exception {
    private final int code;

    public HttpStatusException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
