/*
 * Callback pair for a connection opening and closing.
 */
package com.meizu.push.connection;

public interface ConnectionListener {
    void onOpen();
    void onClose();
}
