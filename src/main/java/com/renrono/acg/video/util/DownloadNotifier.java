/*
 * Shows one download progress notification, with a custom layout holding a progress bar, through a
 * lazily created singleton. The first updateProgress builds the notification and its RemoteViews,
 * and later calls reuse them and re-post under the same id, so the notification is updated in
 * place. cancel2 removes it and drops both objects, so the next update builds a fresh one.
 */
package com.renrono.acg.video.util;

import android.app.NotificationManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.renrono.acg.video.ACGApplication;
import com.renrono.acg.video.R;

public class DownloadNotifier {

    /**
     * One id shared by updateProgress and cancel2 so both address the same notification.
     */
    private static final int NOTIFICATION_ID = 509;
    private static DownloadNotifier instance;
    private android.support.v4.app.NotificationCompat.Builder builder;
    private RemoteViews remoteViews;

    private DownloadNotifier() {
    }

    /**
     * The null check is repeated inside the lock so only the first thread to enter creates the
     * instance.
     */
    public static DownloadNotifier getInstance() {
        if (instance == null) {
            synchronized (DownloadNotifier.class) {
                if (instance == null) {
                    instance = new DownloadNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * progress is on a 0 to 100 scale, the bar's maximum. builder and remoteViews are created and
     * cleared together, so remoteViews is set whenever builder is.
     */
    public void updateProgress(int progress) {
            Context context = ACGApplication.getContext();
            if (builder == null) {
                builder = new android.support.v4.app.NotificationCompat.Builder(context);
                builder.setSmallIcon(R.drawable.ic_launcher);
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.download_notification_layout);
                builder.setContent(remoteViews);
            }
            remoteViews.setProgressBar(R.id.notification_pb, 100, progress, false);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void cancel2() {
        NotificationManager manager = (NotificationManager) ACGApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
        builder = null;
        remoteViews = null;
    }

}
