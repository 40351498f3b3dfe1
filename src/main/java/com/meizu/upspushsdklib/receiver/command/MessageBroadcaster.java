/*
 * Turns push events and command results into broadcast intents for the host app. Each method puts
 * the payload extra and a "method" extra naming the callback to run. It then hands the intent to
 * MzSystemUtils.sendMessageFromBroadcast with the fixed MESSAGE action and the context's own
 * package name. Receivers tell the two kinds apart by the extra key and the method string.
 */
package com.meizu.upspushsdklib.receiver.command;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.upspushsdklib.PushEvent;
import com.meizu.upspushsdklib.UpsCommandMessage;
import com.meizu.upspushsdklib.UpsPushMessage;

public class MessageBroadcaster {

    public static void sendEvent(Context context, UpsPushMessage upsPushMessage, PushEvent pushEvent) {
        Intent intent = new Intent();
        intent.putExtra("ups_message", upsPushMessage);
        // A null pushEvent makes this switch throw NullPointerException, and a value that matches
        // none of the cases is still broadcast, with no "method" extra.
        switch (pushEvent) {
            case NOTIFICATION_ARRIVED: {
                intent.putExtra("method", "on_notification_arrived");
                break;
            }
            case NOTIFICATION_CLICK: {
                intent.putExtra("method", "on_notification_click");
                break;
            }
            case NOTIFICATION_DELETE: {
                intent.putExtra("method", "on_notification_delete");
                break;
            }
            case THROUGH_MESSAGE: {
                intent.putExtra("method", "on_through_message");
                break;
            }
        }
        MzSystemUtils
                .sendMessageFromBroadcast(context, intent, "com.meizu.ups.push.intent.MESSAGE", context.getPackageName());
    }

    /**
     * A command result goes the same way, under "ups_command_message".
     */
    public static void sendCommand(Context context, UpsCommandMessage commandMessage) {
        Intent intent = new Intent();
        intent.putExtra("ups_command_message", commandMessage);
        intent.putExtra("method", "on_command_result");
        MzSystemUtils
                .sendMessageFromBroadcast(context, intent, "com.meizu.ups.push.intent.MESSAGE", context.getPackageName());
    }
}
