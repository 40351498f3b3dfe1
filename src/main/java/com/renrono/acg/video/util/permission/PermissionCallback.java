/*
 * Receives the outcome of a runtime permission request, with its request code and permissions.
 */
package com.renrono.acg.video.util.permission;

public interface PermissionCallback {
    /**
     * 权限被允许
     */
    void onPermissionGranted(int requestCode, String... permission);

    /**
     * 权限被拒绝
     */
    void onPermissionDenied(int requestCode, String... permission);
}
