/*
 * Presents a bottom sheet for one image URL with share targets, send-as-emoji, save and cancel.
 * Each click goes to ShareManager or to a download-and-save path, posts a ContentActionHolder
 * action name through RxBus and then dismisses the sheet. Saving first checks the local download
 * cache: a cached file is copied straight into the renrono folder on external storage, and
 * otherwise DownloadUtils fetches the file and the shared downloadListener finishes the copy. The
 * flags saveAfterDownload and shareAfterDownload tell that listener what to do when a download
 * completes. Whether a URL is handled as a GIF depends only on whether it contains the substring
 * "gif".
 */
package com.renrono.acg.video.widget;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.BaseActivity;
import com.renrono.acg.video.model.ContentActionHolder;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.share.ShareData2;
import com.renrono.acg.video.share.ShareManager;
import com.renrono.acg.video.util.DownloadUtils;
import com.meizu.statsapp.v3.utils.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

import me.everything.webp.WebPDecoder;

public class ImageShareDialog implements View.OnClickListener {

    /**
     * Set by the save option when the file must be fetched. saveToGallery clears it, so one
     * completed download leads to one gallery save.
     */
    private boolean saveAfterDownload = false;
    /**
     * Set by the QQ option so the completed download also copies the file into the "renrono"
     * folder. Nothing ever clears it.
     */
    private boolean shareAfterDownload = false;


    private Dialog dialog;
    private View contentView;

    private LinearLayout weiboLayout;
    private LinearLayout weixinLayout;
    private LinearLayout friendsLayout;
    private LinearLayout qqLayout;
    private LinearLayout qqzoneLayout;
    private TextView savePhotoText;
    private TextView cancelText;
    private TextView sendAsEmojiText;



    private BaseActivity activity;
    private String imageUrl;
    private long imageId;

    /**
     * The window dims what is behind it by half, sits at the bottom at full width and wraps its
     * content height. Assigning lp.flags replaces any flags the window already had with
     * FLAG_DIM_BEHIND alone.
     */
    public ImageShareDialog(BaseActivity context, String imageUrl, long imageId){
        this.activity=context;
        this.imageUrl=imageUrl;
        this.imageId=imageId;
        contentView= LayoutInflater.from(activity).inflate(R.layout.image_touch_dialog,null);

        dialog=new Dialog(context, R.style.HomeDialogStyle);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        window.setWindowAnimations(R.style.ImageDialogAnim);
        window.setDimAmount(0.50f);
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        weiboLayout= (LinearLayout) contentView.findViewById(R.id.image_share_weibo_ll);
        weixinLayout= (LinearLayout) contentView.findViewById(R.id.image_share_weixin_ll);
        friendsLayout= (LinearLayout) contentView.findViewById(R.id.image_share_friends_ll);
        qqLayout= (LinearLayout) contentView.findViewById(R.id.image_share_qq_ll);
        qqzoneLayout= (LinearLayout) contentView.findViewById(R.id.image_share_qqzone_ll);
        sendAsEmojiText = (TextView) contentView.findViewById(R.id.send_as_emoji_tv);
        savePhotoText = (TextView) contentView.findViewById(R.id.save_photo_tv);
        cancelText = (TextView) contentView.findViewById(R.id.photo_cancel_tv);
        savePhotoText.setOnClickListener(this);
        sendAsEmojiText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        friendsLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        qqzoneLayout.setOnClickListener(this);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // The dialog is built in the constructor, so the null check never skips the call once
        // construction has finished.
        if (dialog != null) dialog.setOnDismissListener(listener);
    }

    /**
     * Shows the sheet. The layout was inflated and wired in the constructor, so repeated calls
     * reuse the same views and listeners.
     */
    public void show4(){
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Every branch except cancel posts an action name through RxBus, and every branch ends
        // with dismiss(), so the sheet never stays open after a choice.
        switch (v.getId()){
            case R.id.photo_cancel_tv:
                dismiss();
                break;
            case R.id.image_share_weibo_ll:
                //分享到微博
                ShareManager.getInstance().shareSinaImage(activity,new ShareData2(imageUrl,imageId));
                RxBus.getInstance().post(new ContentActionHolder("share_photo_to_friend"));
                dismiss();
                break;
            case R.id.image_share_weixin_ll:
                //分享到微信
                ShareManager.getInstance().shareWeixinImage(activity,new ShareData2(imageUrl,imageId));
                RxBus.getInstance().post(new ContentActionHolder("share_photo_to_friend"));
                dismiss();
                break;
            case R.id.image_share_friends_ll:
                //分享到朋友圈
                ShareManager.getInstance().shareWeixinCircleImage(activity,new ShareData2(imageUrl,imageId));
                RxBus.getInstance().post(new ContentActionHolder("share_photo_to_friend"));
                dismiss();
                break;
            case R.id.image_share_qq_ll:
                //分享到qq
                //加载到手机里面
                shareAfterDownload = true;
                // A URL such as ".../a.gif" takes the GIF downloader, and any URL without "gif"
                // uses the plain image downloader.
                if (imageUrl.contains("gif")) {
                    DownloadUtils.downloadGif(activity, imageUrl, downloadListener);
                } else {
                    DownloadUtils.downloadImage(activity, imageUrl, downloadListener);
                }
                ShareManager.getInstance().shareQqImage(activity,new ShareData2(imageUrl,imageId));
                RxBus.getInstance().post(new ContentActionHolder("share_photo_to_friend"));
                dismiss();
                break;
            case R.id.image_share_qqzone_ll:
                //分享到qq空间
                ShareManager.getInstance().shareQzoneImage(activity,new ShareData2(imageUrl,imageId));
                RxBus.getInstance().post(new ContentActionHolder("share_photo_to_friend"));
                dismiss();
                break;
            case R.id.send_as_emoji_tv:
                ShareManager.getInstance().shareEmoji(activity,new ShareData2(imageUrl,imageId));
                RxBus.getInstance().post(new ContentActionHolder("send_photo_as_expression"));
                dismiss();
                break;
            case R.id.save_photo_tv:
                // Set before saveOrDownload, so a download started there saves the file on
                // completion. If the file is already cached, saveToGallery runs at once and clears
                // the flag again.
                saveAfterDownload = true;
                saveOrDownload();
                // The save action is posted and the sheet dismissed as soon as the save has
                // started, before any download has finished.
                RxBus.getInstance().post(new ContentActionHolder("save_photo"));
                dismiss();
                break;
        }
    }

    private String getImagePath() {
        return DownloadUtils.getImagePath(activity, imageUrl);
    }

    private void saveOrDownload() {
        // A null or empty URL does nothing and leaves saveAfterDownload set to true.
        if (TextUtils.isEmpty(imageUrl)) return;
        if (!isCached(imageUrl)) {
            if (imageUrl.contains("gif")) {
                DownloadUtils.downloadGif(activity, imageUrl, downloadListener);
            } else {
                DownloadUtils.downloadImage(activity, imageUrl, downloadListener);
            }
        } else {
            saveToGallery(imageUrl);
        }
    }

    private boolean isCached(String url) {
        // The image counts as cached when either the GIF path or the image path for this URL
        // exists, whichever downloader produced the file.
        return new File(DownloadUtils.getGifPath(activity, url)).exists()
                || new File(DownloadUtils.getImagePath(activity, url)).exists();
    }

    /**
     * Copies the cached file to <external storage>/renrono/<millis>.gif or .jpg, then registers
     * it with MediaStore and sends a media scan broadcast.
     */
    private void saveToGallery(String imageUrl) {
        // Cleared first, so a later completed download, such as one started by the QQ option, does
        // not save again.
        saveAfterDownload = false;
        String sPath;
        String name;
        if (imageUrl.contains("gif")) {
            sPath = DownloadUtils.getGifPath(activity, imageUrl);
            // Names are the current millisecond count with .gif or .jpg, chosen by the same URL
            // test.
            name = System.currentTimeMillis() + ".gif";
        } else {
            sPath = DownloadUtils.getImagePath(activity, imageUrl);
            name = System.currentTimeMillis() + ".jpg";
        }
        File appDir = new File(Environment.getExternalStorageDirectory(), "renrono");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File file = new File(appDir, name);
        // Only a successful copy shows the saved path and notifies the media store. A failed copy
        // shows the failure toast instead.
        if (copyImage(sPath, file.getAbsolutePath())) {
            Toast.makeText(activity, activity.getString(R.string.activity_image_prompt) + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
            try {
                // A FileNotFoundException from the media store insert is ignored, and the scan
                // broadcast below still runs.
                MediaStore.Images.Media.insertImage(activity.getContentResolver(), appDir.getAbsolutePath(), name, null);
            } catch (FileNotFoundException e) {
            }
            // 最后通知图库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The scan broadcast asks the media scanner to index the new file so that it appears
            // in gallery apps.
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            activity.sendBroadcast(intent);
        } else {
            Toast.makeText(activity, activity.getString(R.string.activity_image_save_failure), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Tries to decode the source as WebP first. A decoded bitmap is written out as PNG, and a null
     * result means the bytes are copied unchanged in chunks. result stays true unless an exception
     * is thrown, so a missing source file also returns true without writing anything.
     */
    private boolean copyImage(String srcPath, String destPath) {
        boolean result = true;
        try {
            if (new File(srcPath).exists()) {
                Bitmap bitmap = WebPDecoder.getInstance().decodeWebP(srcPath);
                if (bitmap == null) {
                    int byteSum = 0;
                    int byteRead = 0;
                    InputStream inStream = new FileInputStream(srcPath);
                    FileOutputStream fs = new FileOutputStream(destPath);
                    byte[] buffer = new byte[1444];
                    while ((byteRead = inStream.read(buffer)) != -1) {
                        byteSum += byteRead;
                        fs.write(buffer, 0, byteRead);
                    }
                    inStream.close();
                } else {
                    FileOutputStream fs = new FileOutputStream(destPath);
                    if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fs)) {
                        fs.flush();
                        fs.close();
                    }
                }
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * 动态申请读写权限
     */
    private boolean requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(
                    activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
            return true;
        }
        return false;
    }

    private static final String appFolder = "biubiu";

    private void saveBitmap(Context context, Bitmap bm) {
        if (!requestStoragePermission()) {
            //得到sd卡的文件夹
            File appDir = new File(Environment.getExternalStorageDirectory(), appFolder);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(appDir, fileName);
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(file);
                //通过压缩来讲图片写到文件（制定格式和质量）
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                //刷新流
                fos.flush();
            } catch (Exception e) {
                Logger.e("ImageActivity", "unexpected, file not found:");
            }
            Toast.makeText(context, context.getString(R.string.activity_image_prompt) + appDir.getAbsolutePath() + "/" + fileName, Toast.LENGTH_LONG).show();
            try {
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
            } catch (FileNotFoundException e) {
            }
            // 最后通知图库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
        }
    }

    /**
     * One listener serves both the save and the QQ downloads. Only completed acts, and it reads
     * the two flags when the download completes, not when it started.
     */
    private com.liulishuo.filedownloader.FileDownloadListener downloadListener = new com.liulishuo.filedownloader.FileDownloadListener() {

        @Override
        protected void pending(com.liulishuo.filedownloader.BaseDownloadTask downloadTask, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void progress(com.liulishuo.filedownloader.BaseDownloadTask downloadTask, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void completed(com.liulishuo.filedownloader.BaseDownloadTask task) {
            // When both flags are set, one completion runs both actions, and each writes its own
            // timestamped copy.
            if (saveAfterDownload) saveToGallery(imageUrl);
            if (shareAfterDownload){
                String sPath;
                String name;
                if (imageUrl.contains("gif")) {
                    sPath = DownloadUtils.getGifPath(activity, imageUrl);
                    name = System.currentTimeMillis() + ".gif";
                } else {
                    sPath = DownloadUtils.getImagePath(activity, imageUrl);
                    name = System.currentTimeMillis() + ".jpg";
                }
                File appDir = new File(Environment.getExternalStorageDirectory(), "renrono");
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }
                File file = new File(appDir, name);
                // The copy result is ignored here: there is no toast and no media scan, unlike
                // saveToGallery.
                copyImage(sPath,file.getAbsolutePath());
            }
        }

        @Override
        protected void paused(com.liulishuo.filedownloader.BaseDownloadTask downloadTask, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void error(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable e) {

        }

        @Override
        protected void warn(com.liulishuo.filedownloader.BaseDownloadTask task) {

        }
    };

    /**
     * Does nothing when the sheet is not showing, so repeated dismiss calls have no effect.
     */
    public void dismiss(){
        if(dialog!=null&&dialog.isShowing())dialog.dismiss();
    }
}
