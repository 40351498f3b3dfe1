/*
 * Gives the update classes network state, by delegating to the loader's check, and the installed
 * version name of a package.
 */
package com.meizu.statsapp.v3.update.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class NetworkUtil {
    public static boolean isNetworkAvailable(Context context) {
        return com.meizu.statsapp.v3.lib.net.NetworkUtil.isNetworkConnected(context);
    }

    /**
     * The installed version name of the package (the context's own when null), or null when it is
     * not installed.
     */
    public static String getFlavor(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra package details. versionName can itself be null when a
            // package declares none, so null does not always mean the package is not installed.
            return context.getPackageManager().getPackageInfo(
                    packageName == null ? context.getPackageName() : packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
