/*
 * Checked exception that carries only an optional message.
 */
package com.meizu.statsapp.v3.lib.net.load;

public class AbortException extends Exception {
    public AbortException() {
    }

    public AbortException(String message) {
        super(message);
    }
}
