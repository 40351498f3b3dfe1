/*
 * Mutable host and port pair whose equals compares the port and then the host by value. toString
 * gives "host:port", e.g. "a:80".
 */
package com.meizu.push.connection;

public class HostPort {
    public String host;
    public int port;

    public HostPort(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HostPort)) {
            return false;
        }

        HostPort host = (HostPort) o;

        if (port != host.port) {
            return false;
        }
        // Two null hosts count as equal, but a null host never equals a non-null one.
        if (this.host != null) {
            if (!this.host.equals(host.host)) {
                return false;
            }
        } else if (host.host != null) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
