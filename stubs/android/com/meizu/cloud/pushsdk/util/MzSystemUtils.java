package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Meizu push SDK's MzSystemUtils (not served here): sends the intent as a
 * broadcast with the given action to the given package.
 */
public class MzSystemUtils {

    public static void sendMessageFromBroadcast(Context context, Intent intent, String action, String packageName) {
        intent.setAction(action);
        intent.setPackage(packageName);
        context.sendBroadcast(intent);
    }
}
