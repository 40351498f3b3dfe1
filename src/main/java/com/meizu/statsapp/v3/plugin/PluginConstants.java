/*
 * Holds the plugin package name, the private directory names for the base copy, patch copy and dex
 * output, and the plugin APK file name.
 */
package com.meizu.statsapp.v3.plugin;

public class PluginConstants {
    public static final String pluginPackageName = "com.meizu.statsapp.v3.lib.plugin";

    public static final String baseDirName = "mz_statsapp_v3_base";
    public static final String patchDirName = "mz_statsapp_v3_patch";
    public static final String dexDirName = "mz_statsapp_v3_dex";

    public static final String apkFileName = "com.meizu.statsapp.v3.lib.plugin.apk";
}
