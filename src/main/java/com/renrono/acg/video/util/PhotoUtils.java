/*
 * Starts camera capture, gallery pick and crop activities that all use one temporary file,
 * ".crop_file.jpg", as their shared output. takePhoto or pickPhoto starts the first step; its
 * result leads through cropTempFile, cropFromIntent or onActivityResult to a crop that writes a
 * 200x200 JPEG back into the same temp file. On API 24 and up the file is passed as a FileProvider
 * content Uri with granted permissions, below that as a plain file Uri. Each launch is skipped
 * when no activity can handle the intent.
 */
package com.renrono.acg.video.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.List;

public class PhotoUtils {
    private static final String TAG = "PhotoUtils";
    /**
     * Request codes that come back to the calling activity's onActivityResult.
     */
    public static final int REQUEST_CROP = 2;
    public static final int REQUEST_CAPTURE = 3;
    public static final int REQUEST_PICK = 4;
    public interface PhotoCallback {
        void onPhotoObtained(Uri destUri);

        void onPhotoFailed();
    }

    /**
     * Any exception while building or launching is swallowed, so on failure nothing starts. On API
     * 24 and up a file Uri cannot be handed to another app, so a FileProvider Uri is used and the
     * camera apps get write access.
     */
    public static void takePhoto(Activity activity) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri temptUri;
            if(Build.VERSION.SDK_INT >= 24) {
                temptUri = UriPermissionUtils.getUriForFile(activity, PhotoUtils.getTempFile(activity));
                intent = UriPermissionUtils.grantUriPermissions(activity, getTempFile(activity), intent);
            } else {
                temptUri = getTempUri(activity);
            }
            deleteFile(temptUri);
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, temptUri);
            if (canResolve(activity, intent)) {
                activity.startActivityForResult(intent, REQUEST_CAPTURE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Removes the old temp file, then asks for any image from the gallery; the chosen Uri comes
     * back in the result's data.
     */
    @SuppressLint("InlinedApi")
    public static void pickPhoto(Activity activity) {
        try {
            deleteFile(getTempUri(activity));
            Intent i = new Intent(Intent.ACTION_PICK, null);
            i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            if (canResolve(activity, i)) {
                activity.startActivityForResult(i, REQUEST_PICK);
            }
        } catch (Exception ignored) {
        }
    }

    public static Uri getTempUri(Activity activity) {
        return Uri.fromFile(getTempFile(activity));
    }

    /**
     * True when at least one activity matches with the default category; starting an intent with
     * no match would throw.
     */
    protected static boolean canResolve(Activity activity, Intent intent) {
        List list = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Used on API 24 and up: the same FileProvider Uri is both input and output, so the crop works
     * on the temp file in place, with read and write granted to the crop handlers. Returns true
     * only if the crop activity was started.
     */
    public static boolean cropImage(Activity activity) {
        boolean startCrop = false;
        Intent intent = new Intent("com.android.camera.action.CROP");

        Uri destUri = UriPermissionUtils.getUriForFile(activity, PhotoUtils.getTempFile(activity));
        intent = UriPermissionUtils.grantUriPermissions(activity, PhotoUtils.getTempFile(activity), intent);
        intent.setDataAndType(destUri, "image/*");
        setCropExtras(intent);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, destUri);
        if (canResolve(activity, intent)) {
            try {
                activity.startActivityForResult(intent, REQUEST_CROP);
                startCrop = true;
            } catch (Exception e) {
            }
        }
        return startCrop;
    }

    /**
     * Crops any source Uri, a gallery pick or the temp file on older APIs, into the temp file
     * given as a plain file Uri; returns whether the crop started.
     */
    private static boolean cropUri(Activity activity, Uri uri) {
        boolean startCrop = false;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        setCropExtras(intent);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri(activity));
        if (canResolve(activity, intent)) {
            try {
                activity.startActivityForResult(intent, REQUEST_CROP);
                startCrop = true;
            } catch (Exception e) {
            }
        }
        return startCrop;
    }

    /**
     * return-data false makes the crop write its result to EXTRA_OUTPUT instead of returning a
     * bitmap in the result intent.
     */
    private static void setCropExtras(Intent intent) {
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200); // 输出图片大小
        intent.putExtra("outputY", 200); // 输出图片大小
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
    }

    /**
     * Moves a successful capture or a pick with data on to a crop, choosing the crop method by API
     * level as cropTempFile does.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PhotoUtils.REQUEST_CAPTURE:
                if (isCaptureSuccess(resultCode, activity)) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        if (cropImage(activity)) {
                        } else {
                        }
                    } else {
                        if (cropUri(activity, getTempUri(activity))) {
                        } else {
                        }
                    }
                }
                break;
            case PhotoUtils.REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    if (getTempFile(activity).exists()) {

                    } else {

                    }
                } else {

                }
                break;
            case PhotoUtils.REQUEST_PICK:
                // A cancelled pick carries no data, so no crop is started.
                if (data == null || data.getData() == null) {

                    return;
                }
                if (cropUri(activity, data.getData())) {
                } else {

                }
                break;
        }
    }

    /**
     * Works through the Uri's path, so it acts on plain file Uris; returns true only when a file
     * existed and was removed.
     */
    public static boolean deleteFile(Uri destUri) {
        boolean deleted = false;
        if (destUri != null) {
            File file = new File(destUri.getPath());
            if (file.exists()) {
                deleted = file.delete();
            }
        }
        return deleted;
    }


    public static File getTempFile(Activity activity) {
        return new File(getTempPath(activity));
    }

    /**
     * Crops the captured temp file after a capture result, if it exists, by the same API-level
     * choice as onActivityResult.
     */
    public static void cropTempFile(Activity activity) {
        if (getTempFile(activity).exists()) {
            if (Build.VERSION.SDK_INT >= 24) {
                if (cropImage(activity)) {
                } else {
                }
            } else {
                if (cropUri(activity, getTempUri(activity))) {
                } else {
                }
            }
        }
    }

    /**
     * Crops the Uri a gallery pick returned; does nothing when the result carries none.
     */
    public static void cropFromIntent(Intent data, Activity activity) {
        if (data == null || data.getData() == null) {
            return;
        }
        if (cropUri(activity, data.getData())) {
        } else {
        }
    }

    /**
     * A capture counts as successful when the camera returned RESULT_OK and the temp file exists.
     */
    public static boolean isCaptureSuccess(int resultCode, Activity activity) {
        return (resultCode == Activity.RESULT_OK && getTempFile(activity).exists());
    }

    /**
     * Uses a "renrono" folder on external storage when the SD card is mounted, otherwise in the
     * app cache dir, creating the folder and an empty ".crop_file.jpg" in it. If creating the file
     * throws, the path falls back to the cache dir without the folder. For the same storage state
     * every call returns the same path.
     */
    private static String getTempPath(Activity activity) {
        String photoDir = activity.getCacheDir() + File.separator + "renrono";
        if (DeviceUtils.isSdCardMounted()) {
            photoDir = Environment.getExternalStorageDirectory() + File.separator + "renrono";
        }

        File dir = new File(photoDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File photoFile = new File(dir, ".crop_file.jpg");
        String photoPath = "";
        try {
            if (!photoFile.exists()) {
                photoFile.createNewFile();
                photoPath = photoFile.getAbsolutePath();
            } else {
                photoPath = photoFile.getAbsolutePath();
            }
        } catch (Exception e) {
            photoPath = activity.getCacheDir() + File.separator + ".crop_file.jpg";
        }
        return photoPath;
    }

}
