/*
 * Starts the system package installer on an APK file path. From Android N on, the file is handed
 * over as a content URI with a read grant; before N, a plain file URI is used.
 */
package com.renrono.acg.video.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.File;

/**
 * Hands a downloaded APK to the system installer, through the app's FileProvider where the
 * system needs a content URI.
 */
public class InstallUtils {

    public static void installApk(Context context, String apkPath) {
        File apk = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context passed in may not be an activity, and starting an activity
        // from a non-activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String type = "application/vnd.android.package-archive";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(UriPermissionUtils.getUriForFile(context, apk), type);
            UriPermissionUtils.grantUriPermissions(context, apk, intent);
        } else {
            intent.setDataAndType(android.net.Uri.fromFile(apk), type);
        }
        // Throws ActivityNotFoundException if nothing on the device handles the intent.
        context.startActivity(intent);
    }
}
