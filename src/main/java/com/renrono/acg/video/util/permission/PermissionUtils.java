/*
 * Helpers for runtime permission requests made from an activity or from either kind of fragment.
 * Request codes map to user-facing messages, and denied permissions are collected by checking each
 * one against the activity. The rationale check and the activity lookup dispatch on the caller's
 * type, returning false or null when the caller is neither an activity nor a fragment.
 */
package com.renrono.acg.video.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.renrono.acg.video.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * Each known code maps to one string resource, and any other code gives an empty string. This
     * must stay in step with isPermissionRequestCode, which lists the same six codes.
     */
    public static String getPermissionMessage(Context context, int requestCode) {
        String permissionMessage = "";
        switch (requestCode) {
            case 100:
                permissionMessage = context.getString(R.string.permission_without_read_phone);
                break;
            case 101:
                permissionMessage = context.getString(R.string.permission_without_external);
                break;
            case 102:
                permissionMessage = context.getString(R.string.permission_without_camera);
                break;
            case 103:
                permissionMessage = context.getString(R.string.permission_without_location);
                break;
            case 104:
                permissionMessage = context.getString(R.string.permission_without_camera_or_external);
                break;
            case 201:
                permissionMessage = context.getString(R.string.permission_without_phone_or_external);
                break;
            default:
                break;
        }
        return permissionMessage;
    }

    public static boolean isPermissionRequestCode(int requestCode) {
        return requestCode == 100 ||
                requestCode == 101 ||
                requestCode == 102 ||
                requestCode == 103 ||
                requestCode == 104 ||
                requestCode == 201;
    }

    /**
     * Runtime permissions exist from API level 23 on; below that, permissions are granted at
     * install.
     */
    static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Returns null, not an empty list, when the activity is null; isListEmpty treats both cases
     * alike.
     */
    static List<String> getDeniedPermissions(Activity activity, String... permissions) {
        if (activity == null) {
            return null;
        }
        List<String> deniedPermissions = new ArrayList<>();
        // Below API 23 nothing is checked and the list stays empty, so every permission counts as
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission);
                }
            }
        }
        return deniedPermissions;
    }

    static boolean shouldShowRationale(Object from, String permission) {
        boolean shouldShow = false;
        if (from instanceof Activity) {
            shouldShow = ActivityCompat.shouldShowRequestPermissionRationale((Activity) from, permission);

        } else if (from instanceof Fragment) {
            shouldShow = ((Fragment) from).shouldShowRequestPermissionRationale(permission);

        } else if (from instanceof android.app.Fragment) {
            // The platform Fragment gained this method in API 23, so older devices get false.
            if (isMarshmallowOrLater()) {
                shouldShow = ((android.app.Fragment) from).shouldShowRequestPermissionRationale(permission);
            }
        }
        return shouldShow;
    }

    /**
     * Returns null for any other type, and also when a fragment is not attached to an activity.
     */
    static Activity extractActivity(Object from) {
        Activity activity = null;
        if (from instanceof Activity) {
            activity = (Activity) from;
        } else if (from instanceof Fragment) {
            activity = ((Fragment) from).getActivity();
        } else if (from instanceof android.app.Fragment) {
            activity = ((android.app.Fragment) from).getActivity();
        }
        return activity;
    }

    static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
