/*
 * Dispatches the SDK's broadcast to one of five abstract callbacks, chosen by the string in its
 * "method" extra. A command result is read from "ups_command_message" and returns early; every
 * other method reads its message from "ups_message".
 */
package com.meizu.upspushsdklib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The app's end of the SDK: receives com.meizu.ups.push.intent.MESSAGE from MessageBroadcaster
 * and calls the callback its "method" extra names.
 */
public abstract class UpsPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String method = intent.getStringExtra("method");
        // Handled separately because its payload has a different type and sits under a different
        // key.
        if ("on_command_result".equals(method)) {
            onUpsCommandResult(context, (UpsCommandMessage) intent.getParcelableExtra("ups_command_message"));
            return;
        }
        // This is read before the method is checked, so an unknown or missing method reads the
        // message and then calls nothing; a broadcast without "ups_message" passes null to the
        // callback.
        UpsPushMessage message = intent.getParcelableExtra("ups_message");
        if ("on_through_message".equals(method)) {
            onThroughMessage(context, message);
        } else if ("on_notification_click".equals(method)) {
            onNotificationClicked(context, message);
        } else if ("on_notification_arrived".equals(method)) {
            onNotificationArrived(context, message);
        } else if ("on_notification_delete".equals(method)) {
            onNotificationDeleted(context, message);
        }
    }

    public abstract void onThroughMessage(Context context, UpsPushMessage upsPushMessage);

    public abstract void onNotificationClicked(Context context, UpsPushMessage upsPushMessage);

    public abstract void onNotificationArrived(Context context, UpsPushMessage upsPushMessage);

    public abstract void onNotificationDeleted(Context context, UpsPushMessage upsPushMessage);

    public abstract void onUpsCommandResult(Context context, UpsCommandMessage upsCommandMessage);
}
