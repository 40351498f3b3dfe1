/*
 * Enumerates the four things a delivered push can report to the app, one per receiver callback.
 */
package com.meizu.upspushsdklib;

/**
 * What happened to a push message; MessageBroadcaster names the receiver's callback from it.
 */
public enum PushEvent {
    NOTIFICATION_ARRIVED, NOTIFICATION_CLICK, NOTIFICATION_DELETE, THROUGH_MESSAGE
}
