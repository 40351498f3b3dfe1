/*
 * A title-less, centred, full-width dialog that is inflated once in the constructor and reused;
 * show() fills it from a Version and shows it, and a click on either button dismisses it. The
 * update button first calls download(). download() hands the APK URL and the version code, as a
 * string, to DownloadUtils with a FileDownloadListener. That listener turns progress into a
 * percentage for DownloadNotifier and clears the notification on completion or error. It forwards
 * each of these three events to the DownloadListener, if one is set.
 */
package com.renrono.acg.video.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Version;
import com.renrono.acg.video.util.DownloadNotifier;
import com.renrono.acg.video.util.DownloadUtils;

/**
 * Offers a newer version; update downloads its APK with FileDownloader, shows the progress in the
 * notification and tells the listener. A forced update can't be cancelled.
 */
public class UpdateDialog implements View.OnClickListener {

    private Dialog dialog;
    private View contentView;

    private TextView versionText;
    private TextView descText;
    private TextView updateText;
    private TextView cancelText;

    /**
     * The version last passed to show(); download() reads its URL and code from here.
     */
    private Version version;
    /**
     * Optional, and read each time a download event arrives, so it may be set or replaced after
     * the download has started.
     */
    private DownloadListener downloadListener;

    public UpdateDialog(Context context) {
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        this.dialog = new Dialog(context);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        versionText = (TextView) contentView.findViewById(R.id.update_version_tv);
        descText = (TextView) contentView.findViewById(R.id.update_desc_tv);
        updateText = (TextView) contentView.findViewById(R.id.update_confirm_tv);
        cancelText = (TextView) contentView.findViewById(R.id.update_cancel_tv);
        updateText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    public void showForced(Version version) {
        show(version, false);
    }

    public void showNormal(Version version) {
        show(version, true);
    }

    private void show(Version version, boolean cancelable) {
        this.version = version;
        versionText.setText(version.versionName);
        descText.setText(version.versionDesc);
        // A forced update hides the cancel button, and setCancelable(false) also stops the back
        // key or an outside tap from closing it, so only the update button dismisses it.
        cancelText.setVisibility(cancelable ? View.VISIBLE : View.GONE);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.update_confirm_tv) {
            download();
        }
        // Runs for both buttons: the dialog closes right after the download is started, and the
        // download goes on without it.
        dialog.dismiss();
    }

    private void download() {
        DownloadUtils.downloadApk(version.downloadUrl, version.versionCode + "", new FileDownloadListener() {
            // Pending, paused and warn events are ignored; neither the notification nor the
            // listener hears of them.
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                // The guard keeps a zero or unknown total from dividing by zero, and the long
                // multiply avoids int overflow: 1,500,000,000 of 2,000,000,000 bytes gives
                // 150,000,000,000 / 2,000,000,000 = 75.
                if (totalBytes > 0) {
                    DownloadNotifier.getInstance().updateProgress((int) (soFarBytes * 100L / totalBytes));
                }
                if (downloadListener != null) {
                    downloadListener.onProgress(task, soFarBytes, totalBytes);
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                // Completion and error both remove the progress notification before the listener
                // hears of the event.
                DownloadNotifier.getInstance().cancel2();
                if (downloadListener != null) {
                    downloadListener.onCompleted(task);
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                DownloadNotifier.getInstance().cancel2();
                if (downloadListener != null) {
                    downloadListener.onError(task, e);
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        });
    }

    public interface DownloadListener {
        void onProgress(BaseDownloadTask task, int soFarBytes, int totalBytes);

        void onCompleted(BaseDownloadTask task);

        void onError(BaseDownloadTask task, Throwable e);
    }
}
