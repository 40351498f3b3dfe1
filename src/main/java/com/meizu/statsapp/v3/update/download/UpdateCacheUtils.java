/*
 * Builds and maintains a per-package download cache under the app's cache directory. Files there
 * are named update_cache_<key> with a .temp suffix for downloads in progress or an .apk suffix for
 * finished packages. Path helpers share getCacheDirPath, which ends with a slash so that file
 * names can be appended directly. cleanOldCache prunes that directory, and copyFile and renameFile
 * move data between paths while reporting failure as false instead of throwing.
 */
package com.meizu.statsapp.v3.update.download;

import android.content.Context;
import android.text.TextUtils;

import com.meizu.statsapp.v3.update.util.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UpdateCacheUtils {

    private static final String CACHE_PREFIX = "update_cache_";
    private static final String TEMP_SUFFIX = ".temp";
    private static final String APK_SUFFIX = ".apk";

    /**
     * keepFileName is a key such as an md5, not a full file name; it is turned into its .temp
     * name. Every other plain file is deleted, including .apk files, while subdirectories are left
     * alone. A null or empty key deletes all plain files.
     */
    public static void cleanOldCache(Context context, String packageName, String keepFileName) {
        String cacheDir = UpdateCacheUtils.getCacheDirPath(context, packageName);
        String keepFile = null;
        if (!TextUtils.isEmpty(keepFileName)) {
            keepFile = buildTempName(keepFileName);
        }
        File dir = new File(cacheDir);
        if (dir.exists()) {
            // A regular file sitting where the directory should be is removed so that the
            // directory can be created later.
            if (!dir.isDirectory()) {
                dir.delete();
            } else {
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        if (f.isFile() && (keepFile == null || !f.getName().equals(keepFile))) {
                            Logger2.debug("delete cache file : " + f.getName());
                            f.delete();
                        }
                    }
                }
            }
        }
    }

    public final static String getTempFilePath(Context context, String packageName, String md5) {
        String tempName = buildTempName(md5);
        String cacheDir = getCacheDirPath(context, packageName);
        return cacheDir + tempName;
    }

    public final static String getApkFilePath(Context context, String packageName, String md5) {
        String tempName = buildApkName(md5);
        String cacheDir = getCacheDirPath(context, packageName);
        return cacheDir + tempName;
    }

    private final static String buildTempName(String md5) {
        return CACHE_PREFIX + md5 + TEMP_SUFFIX;
    }

    private final static String buildApkName(String md5) {
        return CACHE_PREFIX + md5 + APK_SUFFIX;
    }

    public final static String getCacheDirPath(Context context, String packageName) {
        // The trailing slash is required because callers concatenate file names straight onto this
        // path.
        return context.getCacheDir().getAbsolutePath() + "/UpdateApkCache/" + packageName + "/";
    }

    public final static boolean renameFile(String sourcePath, String targetPath) {
        boolean hasRenamed = false;
        try {
            File sourceFile = new File(sourcePath);
            File targetFile = new File(targetPath);
            // Returns renameTo's result, so a move the platform refuses yields false; exceptions
            // also yield false.
            hasRenamed = sourceFile.renameTo(targetFile);
        } catch (Exception e) {
            Logger2.warn("Exception: " + e.toString() + " - Cause: " +e.getCause());
        }
        return hasRenamed;
    }

    public static boolean copyFile(final String oldPath, String newPath) {
        InputStream inStream = null;
        OutputStream outStream = null;
        boolean copySuccess = false;
        try {
            int byteread;
            File oldfile = new File(oldPath);
            // A missing source returns false without creating anything.
            if (oldfile.exists()) {
                File newfile = new File(newPath);

                if (!newfile.exists()) {
                    // A newPath with no parent makes getParentFile return null; the resulting
                    // exception is caught and the copy reports false.
                    newfile.getParentFile().mkdirs();
                }

                inStream = new FileInputStream(oldPath);
                // FileOutputStream truncates an existing target, so the copy overwrites it.
                outStream = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024];
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                while ((byteread = inStream.read(buffer)) > 0) {
                    outStream.write(buffer, 0, byteread);
                }

                copySuccess = true;
            }

        } catch (Exception e) {
            Logger2.warn("Exception: " + e.toString() + " - Cause: " +e.getCause());
        } finally {
            // Close failures are ignored and do not change the returned result.
            if (inStream != null) try {
                inStream.close();
            } catch (IOException e) {
            }
            if (outStream != null) try {
                outStream.close();
            } catch (IOException e) {
            }
        }
        return copySuccess;
    }

}
