package com.renrono.acg.video;

import android.app.Application;
import android.content.Context;

/**
 * The application: holds the process-wide instance that helpers reach without a Context of their
 * own.
 */
public class ACGApplication extends Application {

    private static ACGApplication instance;

    public static ACGApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
