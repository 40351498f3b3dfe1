/*
 * Starts the app's process-wide libraries once in onCreate and keeps itself in a static field.
 */
package com.renrono.acg.video;

import android.app.Application;
import android.content.Context;

import com.meizu.statsapp.v3.DeviceType;
import com.liulishuo.filedownloader.FileDownloader;
import com.meizu.statsapp.v3.IdentityProvider;
import com.renrono.acg.video.router.Router;
import com.tianma.netdetector.lib.NetStateChangeReceiver;

/**
 * The application: holds the process-wide instance that helpers reach without a Context of their
 * own.
 */
public class ACGApplication extends Application {

    private static ACGApplication instance;

    public static ACGApplication getInstance() {
        return instance;
    }

    /**
     * Valid only after onCreate has run; before that, instance is null and this call throws.
     */
    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any library starts, so a helper called during their setup already finds the
        // instance.
        instance = this;
        // The stats SDK (StatsReporter's client), once per process; the tree holds no key of the
        // app's own, so the package name names it.
        IdentityProvider.initWithDefaultConfig(this, DeviceType.APP, getPackageName());
        // Connectivity changes reach the screens' network observers through this receiver.
        NetStateChangeReceiver.registerReceiver(this);
        // The router is set up once here with the application, before any activity can open a
        // route.
        Router.init(this);
        // The update dialog downloads the new APK through FileDownloader.
        FileDownloader.setup(this);
    }
}
