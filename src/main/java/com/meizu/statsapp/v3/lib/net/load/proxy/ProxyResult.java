/*
 * Plain holder that a retry policy hands back: a URL, the java.net.Proxy to open it through, and a
 * file checker set through the setter.
 */
package com.meizu.statsapp.v3.lib.net.load.proxy;

import com.meizu.statsapp.v3.lib.io.checker.FileChecker;

import java.net.Proxy;

/**
 * A URL to fetch through a proxy, with the proxy to use.
 */
public class ProxyResult {
    public String url;
    public Proxy proxyConfig;
    private FileChecker fileChecker;

    public void setFileChecker(FileChecker checker) {
        this.fileChecker = checker;
    }
}
