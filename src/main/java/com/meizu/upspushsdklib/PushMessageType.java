/*
 * Carried inside UpsPushMessage and parcelled as a Serializable enum, like the other enums here.
 */
package com.meizu.upspushsdklib;

/**
 * A message shown as a notification, or handed to the app without one.
 */
public enum PushMessageType {
    NOTIFICATION_MESSAGE, THROUGH_MESSAGE
}
