/*
 * Copies the plugin APK bundled in assets into a private base directory, checks it against any
 * patch APK in a second directory, and loads whichever one compareVersion ranks newer through a
 * DexClassLoader whose optimized output goes to a third directory. loadPlugin must run first:
 * until then getPluginClassLoader returns null, and usedVersion is null, so compareVersion rejects
 * every update. Updates run on one background thread and either ask a bound remote service for a
 * newer APK or fall back to UpdateManager. Both paths write the result into the patch directory,
 * so it only takes effect on the next loadPlugin. A shared preferences file keeps the MD5 of the
 * last loaded APK, so cached dex output is dropped when the chosen file changes.
 */
package com.meizu.statsapp.v3.plugin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.RemoteException;

import com.meizu.statsapp.v3.IUpdatePluginInterface;
import com.meizu.statsapp.v3.update.UpdateManager;
import com.meizu.statsapp.v3.update.download.UpdateCacheUtils;
import com.meizu.statsapp.v3.update.api.check.CheckResult;
import com.meizu.statsapp.v3.utils.cache.SystemProperties;
import com.meizu.statsapp.v3.utils.log.Logger;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class PluginLoader {

    private static final String TAG = PluginLoader.class.getSimpleName();

    private Context context;

    private File baseDir;
    private File patchDir;
    private File dexDir;
    /**
     * Set from the archive's versionName by parsePluginVersions, and left null when the file is
     * absent or its archive info cannot be read.
     */
    private String baseVersion;
    private String patchVersion;
    private String usedVersion;
    /**
     * Chosen by selectUsedPlugin; it may name a file that does not exist, which is only logged.
     */
    private File usedPluginFile;
    private DexClassLoader pluginClassLoader;

    /**
     * A single thread, so a localUpdate queued from inside remoteUpdate runs only after the
     * current remote task returns.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * This object is also the monitor that remoteUpdate waits on and onServiceConnected notifies.
     */
    private PluginServiceConnection serviceConnection = new PluginServiceConnection();
    /**
     * Written by the connection callbacks and read on the executor thread; null until a bind
     * succeeds and again after a disconnect.
     */
    private IUpdatePluginInterface remotePluginService;

    private static final String pluginDexPrefsName = "com.meizu.statsapp.v3.plugin_dex";
    /**
     * used_md5 decides in loadPlugin whether the dex directory is cleared; used_version is written
     * next to it.
     */
    private static final String usedVersionKey = "used_version";
    private static final String usedMd5Key = "used_md5";

    /**
     * remoteUpdate binds to this package and class explicitly, and hasUpdateService accepts only a
     * service from this package.
     */
    private static final String dataServicePackage = "com.meizu.dataservice";
    private static final String updatePluginAction = "com.meizu.dataservice.action.updatePlugin";
    private static final String offlineStatsServiceClass = "com.meizu.dataservice.uxip.VccOfflineStatsService";

    public PluginLoader(Context androidContext) {
        context = androidContext;
        baseDir = context.getDir(PluginConstants.baseDirName, Context.MODE_PRIVATE);
        if (!baseDir.exists()) {
            baseDir.mkdirs();
        }
        patchDir = context.getDir(PluginConstants.patchDirName, Context.MODE_PRIVATE);
        if (!patchDir.exists()) {
            patchDir.mkdirs();
        }
        dexDir = context.getDir(PluginConstants.dexDirName, Context.MODE_PRIVATE);
        if (!dexDir.exists()) {
            dexDir.mkdirs();
        }
        // Every construction removes the mz_statsapp_v3_small_ base and patch directories; getDir
        // creates them if needed just before deleteRecursively removes them again.
        File oldBase = context.getDir("mz_statsapp_v3_small_" + "base", Context.MODE_PRIVATE);
        deleteRecursively(oldBase);
        File oldPatch = context.getDir("mz_statsapp_v3_small_" + "patch", Context.MODE_PRIVATE);
        deleteRecursively(oldPatch);
        // getFilesDir().getParent() is the app's data directory, so these paths point into its
        // files/storage and shared_prefs folders.
        File oldStorage = new File(context.getFilesDir().getParent() + "/files/storage/" + PluginConstants.pluginPackageName);
        deleteRecursively(oldStorage);
        File oldMfver = new File(context.getFilesDir().getParent() + "/shared_prefs/" + "mz_statsapp_v3_small.app-modifies.xml");
        deleteRecursively(oldMfver);
        File oldMver = new File(context.getFilesDir().getParent() + "/shared_prefs/" + "mz_statsapp_v3_small.app-versions.xml");
        deleteRecursively(oldMver);
    }

    /**
     * Depth-first: children are deleted before their directory, because File.delete does not
     * remove a non-empty directory. Failed deletes are ignored.
     */
    private void deleteRecursively(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File f : files) {
                deleteRecursively(f);
            }
        }
        file.delete();
    }

    /**
     * Runs on every loadPlugin, so the base copy is always replaced by the APK shipped in assets.
     * On an IOException the stack trace is only printed, and loading carries on with whatever is
     * on disk.
     */
    private void copyAssetPlugin(){
        long currentTime = System.currentTimeMillis();
        final File file = new File(baseDir, PluginConstants.apkFileName);
        if (file.exists()) {
            file.delete();
        }
        AssetManager assetManager = context.getAssets();
        try {
            InputStream is = assetManager.open(PluginConstants.apkFileName);
            OutputStream os = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            os.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.d(TAG, "##### openFromAsset, completed in " + (System.currentTimeMillis() - currentTime));
    }

    /**
     * The base is read first because a patch is kept only if its signatures equal the base's. When
     * the base is missing or unreadable, baseInfo stays null and any patch is deleted.
     */
    private void parsePluginVersions() {
        long currentTime = System.currentTimeMillis();
        PackageInfo baseInfo = null;
        File basePlugFile = new File(baseDir, PluginConstants.apkFileName);
        if (basePlugFile.exists()) {
            // GET_SIGNATURES is required, or info.signatures would not be filled in for
            // signaturesMatch.
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(basePlugFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (info != null) {
                baseVersion = info.versionName;
                baseInfo = info;
            }
            Logger.d(TAG, "baseVersion: " + baseVersion);
        }
        File patchPlugFile = new File(patchDir, PluginConstants.apkFileName);
        if (patchPlugFile.exists()) {
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(patchPlugFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (info != null && signaturesMatch(info, baseInfo)) {
                patchVersion = info.versionName;
            } else {
                Logger.w(TAG, "patch plugin signature mismatch");
                // A rejected patch is removed from disk, so patchVersion stays null and
                // selectUsedPlugin falls back to the base.
                patchPlugFile.delete();
            }
            Logger.d(TAG, "patchVersion: " + patchVersion);
        }
        Logger.d(TAG, "##### parsePlugin, completed in " + (System.currentTimeMillis() - currentTime));
    }

    /**
     * Arrays.equals compares element by element, so both arrays need the same length and order. An
     * empty base array always fails, so a patch that also has no signatures is never accepted.
     */
    private boolean signaturesMatch(PackageInfo patchInfo, PackageInfo baseInfo) {
        if (patchInfo == null || baseInfo == null
                || patchInfo.signatures == null || baseInfo.signatures == null
                || baseInfo.signatures.length == 0) {
            return false;
        }
        return Arrays.equals(patchInfo.signatures, baseInfo.signatures);
    }

    /**
     * With only one version known, that file is used. Otherwise the patch wins unless
     * compareVersion returns -1, and it returns -1 for everything except a strictly newer patch.
     * When both versions are null, compareVersion(null, null) gives -1, so the base file is chosen
     * and usedVersion stays null.
     */
    private void selectUsedPlugin() {
        if (baseVersion != null && patchVersion == null) {
            usedVersion = baseVersion;
            usedPluginFile = new File(baseDir, PluginConstants.apkFileName);
        } else if (baseVersion == null && patchVersion != null) {
            usedVersion = patchVersion;
            usedPluginFile = new File(patchDir, PluginConstants.apkFileName);
        } else if (compareVersion(patchVersion, baseVersion) < 0) {
            usedVersion = baseVersion;
            usedPluginFile = new File(baseDir, PluginConstants.apkFileName);
        } else {
            usedVersion = patchVersion;
            usedPluginFile = new File(patchDir, PluginConstants.apkFileName);
        }
        if (!usedPluginFile.exists()) {
            Logger.e(TAG, "##### usedPlugFile miss");
        }
    }

    /**
     * The order matters: the asset copy must exist before versions are parsed, and usedPluginFile
     * must be chosen before its MD5 can be computed.
     */
    public void loadPlugin() {
        long currentTime = System.currentTimeMillis();

        copyAssetPlugin();
        parsePluginVersions();
        selectUsedPlugin();
        // Null when the chosen file is missing or cannot be read.
        String usedMd5 = computeMd5(usedPluginFile);

        SharedPreferences dexPrefs = context.getSharedPreferences(pluginDexPrefsName, Context.MODE_PRIVATE);
        // A mismatch clears the dex directory so the class loader does not reuse optimized output
        // from a different APK. This includes a first run with no stored value and a null usedMd5.
        if (!dexPrefs.getString(usedMd5Key, "").equals(usedMd5)) {
            File[] oldDex = dexDir.listFiles();
            if (oldDex != null) {
                for (File d : oldDex) {
                    d.delete();
                    Logger.d(TAG, "##### delete old dex");
                }
            }
        }

        // The plugin is loaded with the topmost class loader as parent
        ClassLoader classLoader = context.getClassLoader();
        Logger.d(TAG, "classLoader: " + classLoader.toString());
        // DexClassLoader asks its parent first. With the root loader as parent, only framework
        // classes come from outside, and none of the host app's classes are visible to the plugin.
        while (classLoader.getParent() != null) {
            classLoader = classLoader.getParent();
            Logger.d(TAG, "classLoader: " + classLoader.toString());
        }
        // The null native library path means the plugin gets no native library directory.
        pluginClassLoader = new DexClassLoader(usedPluginFile.getPath(), dexDir.getPath(), null, classLoader);
        // commit writes synchronously, so the next loadPlugin sees this MD5 and keeps the dex
        // output if the same APK is chosen again.
        SharedPreferences.Editor editor = dexPrefs.edit();
        editor.putString(usedVersionKey, usedVersion);
        editor.putString(usedMd5Key, usedMd5);
        editor.commit();
        Logger.d(TAG, "##### plugin loaded, usedVersion: " + usedVersion + ", usedMd5: " + usedMd5 + ", completed in " + (System.currentTimeMillis() - currentTime));
    }

    /**
     * When ro.build.cta equals "cta", nothing is checked or downloaded. An exception while reading
     * the property leaves the flag false, so updating goes ahead.
     */
    public void startUpdate() {
        boolean isCtaVersion = false;
        try {
            String ctaState = SystemProperties.get("ro.build.cta");
            if (ctaState != null && ctaState.equals("cta")) {
                isCtaVersion = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isCtaVersion) {
            if (hasUpdateService(context)) {
                remoteUpdate();
            } else {
                localUpdate();
            }
        }
    }

    /**
     * The timestamp in the temp path keeps each run's file name distinct. The file at that path is
     * copied into patchDir only when checkUpdate returns true and the reported version ranks newer
     * than usedVersion. It is loaded on the next loadPlugin, and only if it passes the signature
     * check there.
     */
    private void localUpdate() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String externalTempFile = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/Android/data/" + context.getPackageName() + "/UpdateApkCache/" + PluginConstants.pluginPackageName + "_" + System.currentTimeMillis() + ".apk";
                Logger.d(TAG, "localUpdate, usedVersion:" + usedVersion + ", externalTempFile:" + externalTempFile);
                UpdateManager updateManager = new UpdateManager(context, PluginConstants.pluginPackageName, usedVersion, externalTempFile);
                if (updateManager.checkUpdate()) {
                    CheckResult updateInfo = updateManager.getCheckStrategy().getResult();
                    // compareVersion returns only 1 or -1, so cmp > 0 means the update is strictly
                    // newer under its rules.
                    int cmp = compareVersion(updateInfo.getVersion(), usedVersion);
                    if (cmp > 0) {
                        File targetFile = new File(patchDir, PluginConstants.apkFileName);
                        if (targetFile.exists()) {
                            targetFile.delete();
                        }
                        UpdateCacheUtils.copyFile(externalTempFile, targetFile.getPath());
                        File tempFile = new File(externalTempFile);
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                    }
                }
            }
        });
    }

    private void remoteUpdate() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean updateSuccess = false;
                // The bind is attempted only when no connection is held yet. A connection from an
                // earlier call is reused.
                if (remotePluginService == null) {
                    String externalTempFile = Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/Android/data/" + context.getPackageName() + "/UpdateApkCache/" + PluginConstants.pluginPackageName + "_" + System.currentTimeMillis() + ".apk";
                    Intent intent = new Intent();
                    intent.setAction(updatePluginAction);
                    intent.setPackage(dataServicePackage);
                    intent.setComponent(new ComponentName(dataServicePackage, offlineStatsServiceClass));
                    // A true result only means the bind was requested. The binder arrives later
                    // through onServiceConnected.
                    boolean bindResult = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
                    Logger.d(TAG, "bindService, result: " + bindResult + " externalTempFile: " + externalTempFile);
                    if (bindResult) {
                        try {
                            // The wait ends when onServiceConnected calls notifyAll on this same
                            // monitor, or after 5000 ms. If no binder has arrived by then,
                            // remotePluginService is still null and this run does nothing more.
                            synchronized (serviceConnection) {
                                serviceConnection.wait(1000*5);
                                Logger.d(TAG, "serviceConn wait END");
                            }
                        } catch (InterruptedException e) {
                            Logger.w(TAG, "Exception:"+e.toString() + " - Cause:"+e.getCause());
                        }
                    }
                }
                if (remotePluginService != null) {
                    try {
                        String remoteVersion = remotePluginService.getRemotePluginVersion();
                        Logger.d(TAG, "getRemotePluginVersion, remote version: " + remoteVersion);
                        // A fresh timestamped temp path is built here for the copy the service is
                        // asked to write.
                        if (compareVersion(remoteVersion, usedVersion) > 0) {
                            String externalTempFile = Environment.getExternalStorageDirectory().getAbsolutePath()
                                    + "/Android/data/" + context.getPackageName() + "/UpdateApkCache/" + PluginConstants.pluginPackageName + "_" + System.currentTimeMillis() + ".apk";
                            boolean copyFromRemoteResult = remotePluginService.copyFromRemote(externalTempFile);
                            if (copyFromRemoteResult) {
                                File targetFile = new File(patchDir, PluginConstants.apkFileName);
                                if (targetFile.exists()) {
                                    targetFile.delete();
                                }
                                UpdateCacheUtils.copyFile(externalTempFile, targetFile.getPath());
                                File tempFile = new File(externalTempFile);
                                if (tempFile.exists()) {
                                    tempFile.delete();
                                }
                                // The copied patch must match the MD5 the service reports. On a
                                // mismatch it is deleted, so the next loadPlugin falls back to the
                                // base.
                                String md5 = computeMd5(targetFile);
                                if (md5 != null && md5.equals(remotePluginService.getRemotePluginMd5())) {
                                    updateSuccess = true;
                                    Logger.d(TAG, "remotePluginUpdate success");
                                } else {
                                    updateSuccess = false;
                                    targetFile.delete();
                                }
                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // Any outcome other than a verified copy falls back to localUpdate: a version
                    // that is not newer, a failed copy, an MD5 mismatch or a RemoteException. The
                    // fallback is queued on the same single-thread executor.
                    if (!updateSuccess) {
                        localUpdate();
                    }
                }
            }
        });
    }

    /**
     * The intent carries only the action. Any matching service counts only if it belongs to
     * dataServicePackage, and the first such match ends the search.
     */
    private boolean hasUpdateService(Context context) {
        boolean result = false;
        Intent intent = new Intent(updatePluginAction);
        int flags = PackageManager.GET_RESOLVED_FILTER;
        List<ResolveInfo> intentServices = context.getPackageManager().queryIntentServices(intent, flags);
        Logger.d(TAG, "queryIntentServices: " + intentServices);
        if (intentServices != null) {
            for (ResolveInfo rInfo : intentServices) {
                String pkgName = rInfo.serviceInfo.packageName;
                String serviceName = rInfo.serviceInfo.name;
                if (dataServicePackage.equals(pkgName)) {
                    Logger.d(TAG, "choose serviceName---" + serviceName + " pkgName---" + pkgName);
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    // Only versions with equal major and minor parts are compared; the last part is padded to three digits
    private int compareVersion(String checkVersion, String localVersion) {
        // Returns 1 only when checkVersion is newer, otherwise -1. The last parts are right-padded
        // with zeros, so only their first three characters count. The first digits must match, and
        // then the remaining two digits are compared as numbers. Example: "1.2.51" against "1.2.5"
        // gives "510" against "500"; 5 equals 5 and 10 > 0, so the result is 1. "1.2.6" against
        // "1.2.5" gives "600" against "500"; the first digits differ, so the result is -1.
        int result = -1;
        Logger.d(TAG, "compare plugin version, checkVersion: " + checkVersion + ", localVersion: " + localVersion);
        if (checkVersion != null && localVersion != null) {
            String[] checkVs = checkVersion.split("\\.");
            String[] localVs = localVersion.split("\\.");
            if (checkVs.length == 3 && localVs.length == 3
                    && checkVs[0].equals(localVs[0])
                    && checkVs[1].equals(localVs[1])) {
                while (checkVs[2].length() < 3)
                    checkVs[2] = checkVs[2] + "0";
                while (localVs[2].length() < 3)
                    localVs[2] = localVs[2] + "0";
                if (checkVs[2].substring(0, 1).equals(localVs[2].substring(0, 1))
                        && Integer.valueOf(checkVs[2].substring(1, 3)) > Integer.valueOf(localVs[2].substring(1, 3))) {
                    Logger.d(TAG, "checkVersion new");
                    result = 1;
                } else {
                    Logger.d(TAG, "checkVersion old");
                }
            } else {
                Logger.d(TAG, "checkVersion old");
            }
        } else {
            Logger.d(TAG, "checkVersion old");
        }
        return result;
    }

    /**
     * Returns a 32-character lowercase hex string, or null when the file is missing or any read or
     * digest error occurs. The input is read in 512 KiB chunks.
     */
    private String computeMd5(File file) {
        String result = null;
        if (file != null && file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                byte[] buf = new byte[1024 * 512];
                int len = 0;
                while ((len = fis.read(buf)) != -1) {
                    md5.update(buf, 0, len);
                }
                byte[] digest = md5.digest();
                String str = "";
                for (int i = 0; i < digest.length; i++) {
                    // Adding 0x100 forces three hex digits, and substring(1) keeps the last two
                    // with any leading zero. Example: byte 0x0a becomes 0x10a, then "10a", then
                    // "0a".
                    str += Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1);
                }
                result = str;
            } catch (FileNotFoundException e) {
            } catch (NoSuchAlgorithmException e) {
            }catch (IOException e) {

            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        Logger.w(TAG, "Exception: " + e.toString() + " - Cause: " + e.getCause());
                    }
                }
            }
        }
        return result;
    }

    /**
     * Null until loadPlugin has run.
     */
    public DexClassLoader getPluginClassLoader() {
        return pluginClassLoader;
    }

    public String getUsedVersion() {
        return usedVersion;
    }

    /**
     * Bridges the main-thread binder callbacks to the executor thread blocked in remoteUpdate.
     */
    private class PluginServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(android.content.ComponentName name, android.os.IBinder service) {
            Logger.d(TAG, "onServiceConnected, "+service);
            // The field is assigned before notifyAll, so the woken thread sees the interface when
            // it checks it.
            remotePluginService = IUpdatePluginInterface.Stub.asInterface(service);

            synchronized (serviceConnection) {
                serviceConnection.notifyAll();
            }
        }

        @Override
        public void onServiceDisconnected(android.content.ComponentName name) {
            Logger.d(TAG, "onServiceDisconnected, "+name);
            // Clearing the field and unbinding means the next remoteUpdate binds again instead of
            // using a dead binder.
            remotePluginService = null;
            context.unbindService(this);
        }
    }
}
