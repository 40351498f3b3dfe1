/*
 * Gives the app one process-wide statistics client that binds to USPMultiProcessService in the
 * same package and forwards events, logs, page and lifecycle calls to it over the
 * ISDKInstanceInterfaces binder. init builds the single instance: it checks its arguments,
 * confirms the service is declared, posts the bind through MainThreadExecutor and registers an
 * activity-lifecycle tracker. Most calls are posted as runnables that read the shared service
 * field when they run; while it is null they log a warning and drop the call. Getters read service
 * directly on the calling thread. The tracker reports each foreground stretch as a "_onceuse_"
 * event.
 */
package com.meizu.statsapp.v3;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.meizu.statsapp.v3.utils.log.EncryptLogger;
import com.meizu.statsapp.v3.utils.log.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Public calls are made after init; getInstance throws until then.
 */
public class StatsClient {
    private static String TAG = StatsClient.class.getSimpleName();
    /**
     * Written only inside the LOCK block of an init overload and never cleared, so later init
     * calls leave it unchanged.
     */
    private static StatsClient instance;
    private Context context;
    private Application application;
    /**
     * Also serves as the monitor that bindService waits on and onServiceConnected notifies.
     */
    private StatsServiceConnection connection;
    /**
     * Assigned in onServiceConnected, cleared in onServiceDisconnected, and read by every
     * forwarding runnable and getter; null means no usable binding.
     */
    private ISDKInstanceInterfaces service;
    /**
     * At most one tracker is registered per client, because registerLifecycle removes any earlier
     * one first.
     */
    private ForegroundTracker lifecycleCallbacks;
    private static final Object LOCK = new Object();//初始化锁

    /**
     * The checks run in order, so a null application is reported before a bad pkgKey, and nothing
     * is bound or registered when any check throws.
     */
    private StatsClient(Application application, int pkgType, String pkgKey, InitConfig config) {
        if (null == application)
            throw new IllegalArgumentException("The context is null!");
        if (TextUtils.isEmpty(pkgKey)) {
            throw new IllegalArgumentException("pkgKey is null!");
        }
        if (config == null)
            throw new IllegalArgumentException("initConfig is null!");
        // Devices at API level 15 or lower are rejected outright.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            throw new IllegalArgumentException("android OS version too low!");

        this.application = application;
        this.context = application.getApplicationContext();
        // With debug logging on, logs are also routed to an EncryptLogger under the app's external
        // files directory; if that directory is unavailable (null), no hook is set.
        if (Logger.sDebug) {
            File dir = context.getExternalFilesDir(null);
            if (dir != null) {
                Logger.setHook(new EncryptLogger(dir.getAbsolutePath()));
            }
        }

        long firstTime = System.currentTimeMillis();
        Logger.d(TAG, "##### uspMultiProcess3 init");
        // The service must be declared for this package; the bind is attempted only after that
        // check passes.
        if (!supportsMultiProcess(context)) {
            throw new IllegalStateException("uspMultiProcess3 is not support multi process");
        } else {
            // The bind is posted to the main thread. bindService does not block that thread,
            // because onServiceConnected is delivered on it.
            MainThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs later on the main thread, so the constructor returns before the binding
                    // exists and calls made right after init can find service still null.
                    bindService(pkgType, pkgKey, config);
                }
            });
        }
        // Registered after the bind is posted; lifecycle events that arrive before the connection
        // still post runnables, which drop themselves if service is null.
        registerLifecycle();
        long endTime = System.currentTimeMillis();
        Logger.d(TAG, "##### uspMultiProcess3 init complete, " + (endTime - firstTime));
    }

    /**
     * The first null check avoids taking the lock once the instance exists; the second, under
     * LOCK, ensures only one thread constructs it. Later calls ignore their arguments.
     */
    public static void init(Application application, DeviceType deviceType, String pkgKey, InitConfig config) {
        if (instance == null) {
            synchronized (LOCK) {
                //真正判断是否真的为空
                if (instance == null) {
                    instance = new StatsClient(application, deviceType.getCode(), pkgKey, config);
                }
            }
        }
    }

    /**
     * Same as the other overload but with a default InitConfig.
     */
    public static void init(Application application, DeviceType deviceType, String pkgKey) {
        if (instance == null) {
            synchronized (LOCK) {
                //真正判断是否真的为空
                if (instance == null) {
                    InitConfig config = new InitConfig();
                    instance = new StatsClient(application, deviceType.getCode(), pkgKey, config);
                }
            }
        }
    }

    public static StatsClient getInstance() {
        if (instance == null) {
            throw new IllegalStateException("uspMultiProcess3 is not initialised - invoke at least once with parameterised init");
        }
        return instance;
    }

    /**
     * Has no effect.
     */
    @Deprecated
    public void disableLegacy() {

    }

    /**
     * Only the category is required; a null eventName or attribute map is passed through as is,
     * which reportOnceUse relies on when it sends a null name.
     */
    public void onEvent(final String eventCategory, final String eventName, final Map<String, String> attribute) {
        if (eventCategory == null) {
            return;
        }
        // The arguments are captured in the runnable and the null check on service happens only
        // when it runs, not at call time.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (service == null) {
                        Logger.w(TAG, "onEvent, iSDKInstanceInterface is NULL!");
                    } else {
                        service.onEvent(eventCategory, eventName, attribute);
                    }
                } catch (RemoteException e) {
                    // Only RemoteException is caught; the call is logged and lost.
                    Logger.w(TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
                }
            }
        });
    }

    public void onEventRealtime(final String eventCategory, final String eventName, final Map<String, String> attribute) {
        if (eventCategory == null) {
            return;
        }
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (service == null) {
                        Logger.w(TAG, "onEventRealtime, iSDKInstanceInterface is NULL!");
                    } else {
                        service.onEventRealtime(eventCategory, eventName, attribute);
                    }
                } catch (RemoteException e) {
                    Logger.w(TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
                }
            }
        });
    }

    public void onEventLib(final String eventCategory, final String eventName, final Map<String, String> attribute, final String libraryName) {
        if (eventCategory == null) {
            return;
        }
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (service == null) {
                        Logger.w(TAG, "onEventLib, iSDKInstanceInterface is NULL!");
                    } else {
                        service.onEventLib(eventCategory, eventName, attribute, libraryName);
                    }
                } catch (RemoteException e) {
                    Logger.w(TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
                }
            }
        });
    }

    public void onEventRealtimeLib(final String eventCategory, final String eventName, final Map<String, String> attribute, final String libraryName) {
        if (eventCategory == null) {
            return;
        }
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (service == null) {
                        Logger.w(TAG, "onEventRealtimeLib, iSDKInstanceInterface is NULL!");
                    } else {
                        service.onEventRealtimeLib(eventCategory, eventName, attribute, libraryName);
                    }
                } catch (RemoteException e) {
                    Logger.w(TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
                }
            }
        });
    }

    public void onLog(final String activity, final Map<String, String> attribute) {
        if (activity == null) {
            return;
        }
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (service == null) {
                        Logger.w(TAG, "onLog, iSDKInstanceInterface is NULL!");
                    } else {
                        service.onLog(activity, attribute);
                    }
                } catch (RemoteException e) {
                    Logger.w(TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
                }
            }
        });
    }

    public void onLogRealtime(final String activity, final Map<String, String> attribute) {
        if (activity == null) {
            return;
        }
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (service == null) {
                        Logger.w(TAG, "onLogRealtime, iSDKInstanceInterface is NULL!");
                    } else {
                        service.onLogRealtime(activity, attribute);
                    }
                } catch (RemoteException e) {
                    Logger.w(TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
                }
            }
        });
    }

    /**
     * Unlike the other event methods, no argument check is done because all three values are
     * primitives.
     */
    public void onBackgroundUse(final long startTime, final long endTime, final long duration) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (service == null) {
                        Logger.w(TAG, "onBackgroundUse, iSDKInstanceInterface is NULL!");
                    } else {
                        service.onBackgroundUse(startTime, endTime, duration);
                    }
                } catch (RemoteException e) {
                    Logger.w(TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
                }
            }
        });
    }

    /**
     * A null pageId is dropped before anything is posted.
     */
    public void onPageStart(final String pageId) {
        if (pageId == null) {
            return;
        }
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (service == null) {
                        Logger.w(TAG, "onPageStart, iSDKInstanceInterface is NULL!");
                    } else {
                        service.onPageStart(pageId);
                    }
                } catch (RemoteException e) {
                    Logger.w(TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
                }
            }
        });
    }

    public void onPageStop(final String pageId) {
        if (pageId == null) {
            return;
        }
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (service == null) {
                        Logger.w(TAG, "onPageStop, iSDKInstanceInterface is NULL!");
                    } else {
                        service.onPageStop(pageId);
                    }
                } catch (RemoteException e) {
                    Logger.w(TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
                }
            }
        });
    }

    /**
     * A null source is not filtered and is forwarded to the service.
     */
    public void setSource(final String source) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (service == null) {
                        Logger.w(TAG, "setSource, iSDKInstanceInterface is NULL!");
                    } else {
                        service.setSource(source);
                    }
                } catch (RemoteException e) {
                    Logger.w(TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
                }
            }
        });
    }

    /**
     * Runs on the calling thread without posting, so it can return null before the binding
     * completes or after a disconnect, and a binder call here blocks the caller.
     */
    public String getSource() {
        String source = null;
        try {
            if (service == null) {
                Logger.w(TAG, "getSource, iSDKInstanceInterface is NULL!");
            } else {
                source = service.getSource();
            }
        } catch (RemoteException e) {
            Logger.w(TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
        }
        return source;
    }

    /**
     * A null map is ignored; an empty map is still forwarded.
     */
    public void setAttributes(final Map<String, String> attributes) {
        if (attributes == null) {
            return;
        }
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (service == null) {
                        Logger.w(TAG, "setAttributes, iSDKInstanceInterface is NULL!");
                    } else {
                        service.setAttributes(attributes);
                    }
                } catch (RemoteException e) {
                    Logger.w(TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
                }
            }
        });
    }

    @Deprecated
    public void setActive(boolean active) {

    }

    /**
     * Always returns true and consults nothing.
     */
    @Deprecated
    public boolean isActive() {
        return true;
    }

    @Deprecated
    public void setDebug(boolean debug) {

    }

    /**
     * Always returns false and consults nothing.
     */
    @Deprecated
    public boolean isDebug() {
        return false;
    }

    /**
     * Private and empty, so it cannot be reached from outside this class.
     */
    @Deprecated
    private void setBulkLimit(int bulkLimit) {
    }

    /**
     * Like getSource, null means no binding yet, a disconnect, a RemoteException or a null from
     * the service.
     */
    public String getSessionId() {
        String sid = null;
        try {
            if (service == null) {
                Logger.w(TAG, "getSessionId, iSDKInstanceInterface is NULL!");
            } else {
                sid = service.getSessionId();
            }
        } catch (RemoteException e) {
            Logger.w(TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
        }
        return sid;
    }

    public String getUMID() {
        String umid = null;
        try {
            if (service == null) {
                Logger.w(TAG, "getUMID, iSDKInstanceInterface is NULL!");
            } else {
                umid = service.getUMID();
            }
        } catch (RemoteException e) {
            Logger.w(TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
        }
        return umid;
    }

    public String getFlymeUID() {
        String flymeUID = null;
        try {
            if (service == null) {
                Logger.w(TAG, "getFlymeUID, iSDKInstanceInterface is NULL!");
            } else {
                flymeUID = service.getFlymeUID();
            }
        } catch (RemoteException e) {
            Logger.w(TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
        }
        return flymeUID;

    }

    /**
     * Returns the service's version string, or null under the same conditions as the other
     * getters.
     */
    public String getSdkVersion() {
        String sdkVersion = null;
        try {
            if (service == null) {
                Logger.w(TAG, "getSdkVersion, iSDKInstanceInterface is NULL!");
            } else {
                sdkVersion = service.getSdkVersion();
            }
        } catch (RemoteException e) {
            Logger.w(TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
        }
        return sdkVersion;

    }

    /**
     * Always returns 0 and does not consult the service.
     */
    public long getPageDuration(String page) {
        return 0;
    }


    /**
     * Called only by ForegroundTracker when a foreground stretch starts or a delayed report finds
     * none started.
     */
    private void onForeground() {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (service == null) {
                        Logger.w(TAG, "onForeground, iSDKInstanceInterface is NULL!");
                    } else {
                        service.onForeground();
                    }
                } catch (RemoteException e) {
                    Logger.w(TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
                }
            }
        });
    }

    private void onBackground() {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (service == null) {
                        Logger.w(TAG, "onBackground, iSDKInstanceInterface is NULL!");
                    } else {
                        service.onBackground();
                    }
                } catch (RemoteException e) {
                    Logger.w(TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
                }
            }
        });
    }

    /**
     * Only called from the constructor; the unregister step keeps a repeated call from leaving two
     * trackers registered.
     */
    private void registerLifecycle() {
        if (application != null) {
            if (lifecycleCallbacks != null) {
                application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                lifecycleCallbacks = null;
            }
            lifecycleCallbacks = new ForegroundTracker();
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * 处理 App 前后台的切换
     */
    private class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
        /**
         * Timestamp used as the start when a report fires without any resume having set startTime.
         */
        private long createdTime;
        /**
         * 0 means no foreground stretch is open; a resume sets it, and the delayed report resets
         * it.
         */
        private long startTime;
        /**
         * Time of the latest pause; reset to 0 with startTime after each report.
         */
        private long endTime;

        private Handler handler;
        /**
         * The single message code used to schedule the delayed end-of-use report.
         */
        private final int onceUseMessage = 1;

        private ForegroundTracker() {
            startTime = 0;
            endTime = 0;
            createdTime = System.currentTimeMillis();
            // Bound to the main looper, so messages are handled on the main thread, where activity
            // callbacks are also delivered, and the time fields are touched from that one thread.
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == onceUseMessage) {
                        Logger.d(TAG, "msg.what: ONCE_USE");
                        // If no resume opened a stretch, one is opened now from createdTime so the
                        // foreground and background signals stay paired.
                        if (startTime == 0) {
                            onForeground();
                            startTime = createdTime;
                        }
                        onBackground();
                        // Reported after onBackground is posted, and before the fields are
                        // cleared, so it sees the stretch's times.
                        reportOnceUse();
                        // Clearing both fields lets the next resume start a new stretch and send
                        // onForeground again.
                        startTime = 0;
                        endTime = 0;
                    }
                }
            };
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            int process = android.os.Process.myPid();
            Logger.d(TAG, "onActivityResumed, process:" + process);
            // Only the first resume in a stretch sends onForeground; resumes while startTime is
            // set only cancel the pending report.
            if (startTime == 0) {
                onForeground();
                startTime = System.currentTimeMillis();
            }

            // Cancelling the pending message keeps a move from one activity to another inside the
            // app counted as a single stretch.
            handler.removeMessages(onceUseMessage);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            int process = android.os.Process.myPid();
            Logger.d(TAG, "onActivityPaused, process:" + process);
            // Each pause overwrites endTime, so the reported end is the last pause before the app
            // stays paused.
            endTime = System.currentTimeMillis();

            // 如果下一个 Activity 触发了 Resume，就不会上报本次的 consumed 数据
            handler.removeMessages(onceUseMessage);
            // The report fires only if no activity resumes within 1000 ms. Example: resume at
            // 1000, pause at 5000, no resume by 6000, so the message fires and reports 4000 ms.
            handler.sendEmptyMessageDelayed(onceUseMessage, 1000);
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        /**
         * The duration is endTime minus startTime, both in wall-clock milliseconds.
         */
        private void reportOnceUse() {
            long duration = endTime - startTime;
            Logger.d(TAG, "onceUse, startTime:" + startTime +
                    ", endTime:" + endTime +
                    ", duration:" + duration);
            // All three values must be positive, so an unset time or a clock that moved backward
            // gives no event.
            if (startTime > 0 && endTime > 0 && duration > 0) {
                Map<String, String> attributes = new HashMap<String, String>();
                attributes.put("startTime", String.valueOf(startTime));
                attributes.put("endTime", String.valueOf(endTime));
                attributes.put("duration", String.valueOf(duration));
                // Sent through the public onEvent with a null name, so it is posted and dropped
                // like any other event when service is null.
                StatsClient.this.onEvent("_onceuse_", null, attributes);
            }
        }
    }

    /**
     * uspMultiProcess 服务连接状态监听
     */
    private class StatsServiceConnection implements ServiceConnection {

        /**
         * Used once per client: bindService creates it and stores it in connection before binding.
         */
        @Override
        public void onServiceConnected(ComponentName className, IBinder iBinder) {
            try {
                Logger.d(TAG, "onServiceConnected, " + iBinder);
                // A failure converting the binder is logged and leaves service as it was, but the
                // waiter is still woken below.
                service = ISDKInstanceInterfaces.SdkInstanceStub.asInterface(iBinder);
            } catch (Exception e) {
                Logger.e(TAG, "Exception onServiceConnected:" + e.toString() + " -Cause:" + e.getCause());
            }
            // The connection field is set before bindService is called, so it is not null when
            // this block runs.
            synchronized (connection) {
                connection.notifyAll();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Logger.d(TAG, "onServiceDisconnected, " + className);
            // From here on, forwarding calls log and drop; nothing in this class binds again.
            service = null;
            context.unbindService(this);

        }
    }

    /**
     * Returns false when the package manager is missing or the service is not declared, and the
     * constructor then throws.
     */
    private boolean supportsMultiProcess(Context context) {
        boolean supports = false;
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                ServiceInfo info = packageManager
                        .getServiceInfo(new ComponentName(context.getPackageName(), USPMultiProcessService.class.getName()), 0);
                supports = (info != null);
                if (supports) {
                    Logger.d(TAG, "support multi process");
                }
            } catch (PackageManager.NameNotFoundException e) {
                // ignore
            }
        }
        return supports;
    }

    /**
     * Invoked only from the runnable posted by the constructor.
     */
    private void bindService(int pkgType, String pkgKey, InitConfig initConfig) {
        Intent intent = new Intent(context, USPMultiProcessService.class);
        intent.putExtra("pkgType", pkgType);
        intent.putExtra("pkgKey", pkgKey);
        // InitConfig is sent as its toString text, so the service side must read that text form.
        intent.putExtra("initconfig", initConfig.toString());
        // Assigned before binding so the callback can synchronize on the same object this method
        // may wait on.
        connection = new StatsServiceConnection();
        // BIND_AUTO_CREATE starts the service if it is not running; false means the bind was
        // refused, and service stays null.
        boolean result = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        Logger.d(TAG, "bindService, " + connection + " result: " + result);
        // The thread waits only if the bind was accepted and it is not the main thread, which must
        // stay free to deliver onServiceConnected. Otherwise it returns immediately.
        if (result && Looper.myLooper() != Looper.getMainLooper()) {
            // 等待 onServiceConnected 唤醒
            synchronized (connection) {
                try {
                    // Woken by notifyAll in onServiceConnected; an interrupt is logged and the
                    // method returns with service possibly still null.
                    connection.wait();
                } catch (InterruptedException e) {
                    Logger.w(TAG, "Exception:" + e.toString() + " -Cause:" + e.getCause());
                }
            }
        }
    }
}
