/*
 * Builds FileProvider content Uris for app files and grants other apps temporary read and write
 * access to them, as API 24 and up requires for sharing files. The authority string must match the
 * provider declared in the manifest.
 */
package com.renrono.acg.video.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.List;

public class UriPermissionUtils {
    private static final String TAG = "NougatTools";

    /**
     * Grants the Uri to each package whose activity resolves the intent as it stands at call time,
     * then returns the same intent with read and write grant flags added.
     */
    public static Intent grantUriPermissions(Context context, File file, Intent intent) {
        Uri uri = FileProvider.getUriForFile(context,
                "com.renrono.acg.video.fileProvider",
                file);
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // 授予临时读写权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Uses the same authority as grantUriPermissions, so Uris from both name the same provider.
     */
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context,
                "com.renrono.acg.video.fileProvider",
                file);
    }

}
