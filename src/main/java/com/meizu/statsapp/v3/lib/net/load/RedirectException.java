/*
 * HttpDownloader resolves the Location against the request URL before raising this, so the message
 * is an absolute URL.
 */
package com.meizu.statsapp.v3.lib.net.load;

/**
 * The server moved the resource; the message is the new location.
 */
public class RedirectException extends Exception {
    public RedirectException(String location) {
        super(location);
    }
}
