/*
 * Contract for fetching from a single URL: the URL, checker and proxy are set first, then load
 * reports each kind of failure by its exception type, and cancel asks a running load to stop.
 */
package com.meizu.statsapp.v3.lib.net.load;

import com.meizu.statsapp.v3.lib.io.checker.FileChecker;

import java.net.Proxy;

/**
 * Fetches one resource from a URL.
 */
public interface ResourceLoader {
    void setUrl(String url);

    /**
     * Returns true when the resource was fetched and passed the file checker.
     */
    boolean load(boolean resume) throws ConnectException, HttpStatusException, RedirectException, IllegalFileException;

    void setFileChecker(FileChecker checker);

    void setProxyConfig(Proxy proxy);

    void cancel();
}
