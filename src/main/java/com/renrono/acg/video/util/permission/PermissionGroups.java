/*
 * Defines permission arrays and runs Android runtime permission requests for an activity or
 * fragment host. Request.show filters the permissions down to those not yet granted. If none are
 * left, it reports granted at once. Otherwise it asks the system directly, or first shows a
 * rationale dialog whose two buttons either go on to the request or report denied. The host must
 * also pass the system's result to handleResult, which calls the host back in the same way.
 */
package com.renrono.acg.video.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's permission sets and its runtime permission requests. A request asks only for what is
 * still denied, shows the rationale first when the system says it should, and reports the result
 * to the host (an activity or fragment that is a PermissionRequesterCallback).
 */
public class PermissionGroups {

    public static final String[] PERMISSIONS_PHONE = {Manifest.permission.READ_PHONE_STATE};
    public static final String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PERMISSIONS_ALL = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /** Downloading an update writes the APK to storage. */
    public static final String[] UPDATE_DOWNLOAD = PERMISSIONS_STORAGE;
    /** The feed plays (and shows) once the phone permission is granted. */
    public static final String[] AUTO_PLAY_PERMISSIONS = PERMISSIONS_PHONE;

    public interface PermissionRequesterCallback {
        void onPermissionsGranted(int requestCode, String... perms);

        void onPermissionsDenied(int requestCode, String... perms);
    }

    public static Request from(Activity activity) {
        return new Request(activity);
    }

    public static Request from(Fragment fragment) {
        return new Request(fragment);
    }

    /**
     * Returns true only if every permission is granted; an empty list returns true.
     */
    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hands the system's answer to the host: granted when nothing was refused, else denied with
     * the refused permissions.
     */
    public static void handleResult(Object host, int requestCode, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        // Bounded by both lengths. When both arrays are empty, nothing is added and the host is
        // told the permissions were granted.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // Throws ClassCastException if the host does not implement PermissionRequesterCallback.
        PermissionRequesterCallback callback = (PermissionRequesterCallback) host;
        if (denied.isEmpty()) {
            // The full requested list is passed on grant, but only the refused ones on denial.
            callback.onPermissionsGranted(requestCode, permissions);
        } else {
            callback.onPermissionsDenied(requestCode, denied.toArray(new String[0]));
        }
    }

    public static class Request {
        private final Object host;
        private int requestCode;
        /**
         * With no permissions set, nothing is denied and show reports granted at once without
         * asking.
         */
        private String[] permissions = new String[0];
        private int positiveText = android.R.string.ok;
        private int negativeText = android.R.string.cancel;
        private String rationale;

        Request(Object host) {
            this.host = host;
        }

        public Request setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Request setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Request setPositiveText(int resId) {
            this.positiveText = resId;
            return this;
        }

        public Request setNegativeText(int resId) {
            this.negativeText = resId;
            return this;
        }

        public Request setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public void show() {
            Activity activity = PermissionUtils.extractActivity(host);
            // No activity means nothing happens and no callback is made.
            if (activity == null) {
                return;
            }
            final String[] denied = PermissionUtils.getDeniedPermissions(activity, permissions).toArray(new String[0]);
            if (denied.length == 0) {
                ((PermissionRequesterCallback) host).onPermissionsGranted(requestCode, permissions);
                return;
            }
            boolean explain = false;
            // OR across permissions, so one permission that needs a rationale is enough to show
            // the dialog for all of the denied ones.
            for (String permission : denied) {
                explain |= PermissionUtils.shouldShowRationale(host, permission);
            }
            // Without rationale text the request goes straight to the system even when a rationale
            // is due.
            if (!explain || TextUtils.isEmpty(rationale)) {
                request(denied);
                return;
            }
            // Not cancelable, so the user must press one of the buttons and the host always gets
            // either the system request or a denial.
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setCancelable(false)
                    .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            request(denied);
                        }
                    })
                    .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((PermissionRequesterCallback) host).onPermissionsDenied(requestCode, denied);
                        }
                    })
                    .show();
        }

        private void request(String[] denied) {
            // Going through the fragment makes the system deliver the result to the fragment's
            // onRequestPermissionsResult instead of the activity's. Any other host is cast to
            // Activity.
            if (host instanceof Fragment) {
                ((Fragment) host).requestPermissions(denied, requestCode);
            } else {
                ActivityCompat.requestPermissions((Activity) host, denied, requestCode);
            }
        }
    }
}
