/*
 * Starts and pauses FileDownloader tasks whose target paths are built from the URL or the APK
 * name. Image and GIF files go under renrono/image in the app's external cache directory, and APK
 * files go under renrono/apk on external storage. clearImageCacheAsync runs trimImageCache on the
 * RxJava io scheduler, and that trim reads and updates the last-clear time kept in AppPrefs.
 */
package com.renrono.acg.video.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.liulishuo.filedownloader.FileDownloadListener;
import com.renrono.acg.video.ACGApplication;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 文件下载工具类
 */

public class DownloadUtils {

    private static final String IMAGE_DIR = "/renrono/image/";
    private static final String APK_DIR = "/renrono/apk/";

    /**
     * 下载图片
     */
    public static void downloadImage(Context context, String url, FileDownloadListener listener) {
        // Retries up to three times. The false passed to setPath marks the path as a file, not a
        // directory.
        FileDownloader.getImpl().create(url)
                .setAutoRetryTimes(3)
                .setPath(getImagePath(context, url), false)
                .setListener(listener)
                .start();
    }

    /**
     * 下载gif图
     */
    public static void downloadGif(Context context, String url, FileDownloadListener listener) {
        FileDownloader.getImpl().create(url)
                .setAutoRetryTimes(3)
                .setPath(getGifPath(context, url))
                .setListener(listener)
                .start();
    }

    /**
     * 下载apk
     */
    public static void downloadApk(String url, String apkName, FileDownloadListener listener) {
        FileDownloader.getImpl().create(url)
                .setPath(getApkPath(apkName))
                .setListener(listener)
                .start();
    }

    /**
     * 通过url取消下载
     */
    public static void cancelDownload(String url) {
        FileDownloader.getImpl().create(url).pause();
    }

    /**
     * 获取图片保存路径
     */
    public static String getImagePath(Context context, String url) {
        String name = url.replace("http", "").replace("https", "").replace("/", "").replace(".", "").replace(":", "").replace("jpg", "").replace("png", "").replace("gif", "").replace("-", "");
        name += ".jpg";
        return buildCachePath(context, IMAGE_DIR, name);
    }

    /**
     * 获取apk保存路径
     */
    public static String getApkPath(String apkName) {
        // The name is built as renrono plus apkName plus .apk, so an apkName of v2 is stored as
        // renronov2.apk.
        return buildStoragePath(APK_DIR, "renrono" + apkName + ".apk");
    }

    /**
     * 获取gif保存路径
     */
    public static String getGifPath(Context context, String url) {
        // Does the same cleanup as getImagePath and also removes question marks and equals signs,
        // so a query string folds into the name. The name always ends in .gif.
        String name = url.replace("http", "").replace("https", "").replace("/", "").replace(".", "").replace(":", "").replace("jpg", "").replace("png", "").replace("gif", "").replace("?", "").replace("=", "").replace("-", "");
        name += ".gif";
        return buildCachePath(context, IMAGE_DIR, name);
    }


    /**
     * When external storage is not mounted, the directory prefix stays empty and only the bare
     * file name is returned.
     */
    private static String buildStoragePath(String dir, String fileName) {
        boolean sdCardMounted = false; //sd卡是否挂载
        String imagePath = "";
        String sdCardStasts = Environment.getExternalStorageState();
        if ((!TextUtils.isEmpty(sdCardStasts)) && (Environment.MEDIA_MOUNTED.equals(sdCardStasts))) {
            sdCardMounted = true;
        }
        if (sdCardMounted) {
            imagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + dir;
        }
        return imagePath + fileName;
    }

    private static String buildCachePath(Context context, String dir, String name) {
        // dir starts and ends with a slash, so it joins directly between the cache directory path
        // and the name. An empty name gives the directory itself, as trimImageCache uses.
        return context.getExternalCacheDir() + dir + name;
    }

    public static void clearImageCacheAsync() {
        // The error consumer keeps a failure inside trimImageCache from reaching RxJava's default
        // error handler. The emitted empty string only completes the chain.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                trimImageCache();
                emitter.onNext("");
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    //距上次清理超过12小时且image目录总大小超过50M时，删除其中全部文件
    private static void trimImageCache() {
        // Twelve hours is 43,200,000 ms, compared against the last clear time recorded in
        // AppPrefs.
        long validTime = 12 * 60 * 60 * 1000;//判断是否超过12小时
        long clearCacheTime = AppPrefs.getInstance().getClearImageTime();
        if ((System.currentTimeMillis() - clearCacheTime) > validTime) {
            String imagePath = buildCachePath(ACGApplication.getInstance(), IMAGE_DIR, "");
            File image = new File(imagePath);
            if (image.exists()) {
                File[] files = image.listFiles();
                int len = 0;
                if (files != null && files.length != 0) {
                    for (int i = 0; i < files.length; i++) {
                        try {
                            FileInputStream inputStream = new FileInputStream(files[i]);
                            // available() on a newly opened stream serves as the file size. Files
                            // that cannot be opened add nothing to the total.
                            len += inputStream.available();
                            inputStream.close();
                        } catch (FileNotFoundException e) {
                        } catch (IOException e) {
                        }
                    }

                    int size = 50 * 1024 * 1024; //50M的存储空间
                    // Example: 60 files of 1 MB total 62,914,560 bytes, which is above 52,428,800,
                    // so delete is called on every listed file. The time is saved only after this
                    // deletion, so a folder under the limit is checked again on the next call.
                    if (len > size) {
                        for (File file : files) {
                            file.delete();
                        }
                        //记录清理时间
                        AppPrefs.getInstance().setClearImageTime(System.currentTimeMillis());

                    }

                }
            }
        }
    }


}
