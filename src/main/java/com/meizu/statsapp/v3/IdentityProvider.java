/*
 * Sets up a process-wide analytics facade. The first init call in the app's main process validates
 * its arguments, loads a plugin, and builds the SDK implementation from the plugin's class loader
 * by reflection, wrapping it in a RemoteInstanceProxy; in any other process it builds an instance
 * with no SDK behind it. Event, log, page and attribute methods post work to MainThreadExecutor,
 * and a posted task that finds sdkInstance null logs a warning and does nothing. Getters read the
 * proxy directly on the caller's thread. An inner ForegroundTracker turns activity pause and
 * resume into foreground and background calls plus one "_onceuse_" event per foreground stretch;
 * init or initWithDefaultConfig must run before getInstance.
 */
package com.meizu.statsapp.v3;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meizu.statsapp.v3.plugin.PluginLoader;
import com.meizu.statsapp.v3.utils.cache.ClassRegistry;
import com.meizu.statsapp.v3.utils.log.EncryptLogger;
import com.meizu.statsapp.v3.utils.log.Logger;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdentityProvider {
    /**
     * singleton object
     */
    private static IdentityProvider instance;

    private static String logTag = IdentityProvider.class.getSimpleName();

    /**
     * synchronized lock object
     */
    private static final Object lock = new Object();

    /**
     * global Context specified by user
     */
    private Application application;

    /**
     * application context
     */
    private Context appContext;

    /**
     * pkgKey
     */
    private String pkgKey;

    /**
     * device code
     */
    private int appId;

    /**
     * Reflector object for SDK instance
     */
    private RemoteInstanceProxy sdkInstance;

    /**
     * plugin manager
     */
    private PluginLoader pluginManager;

    /**
     * activity lifecycle callbacks tracking foreground/background ("onceUse")
     */
    private ForegroundTracker lifecycleCallbacks;

    /**
     * init config
     */
    private InitConfig initConfig;

    /**
     * initialize the SDK, singleton
     * @param ctx global context, used to get applicationContext
     * @param deviceType device code
     * @param pkgKey pkgKey
     * @param initConfig init config
     */
    private IdentityProvider(Application ctx, int deviceType, String pkgKey, InitConfig initConfig) {
        // parameters assertion
        if (ctx == null) {
            throw new IllegalArgumentException("The context is null!");
        }
        if (TextUtils.isEmpty(pkgKey)) {
            throw new IllegalArgumentException("pkgKey is null!");
        }
        if (initConfig == null) {
            throw new IllegalArgumentException("initConfig is null!");
        }

        // API level 15 or lower is rejected here and in the one-argument constructor, so init
        // throws on such devices in every process and instance stays null.
        if (Build.VERSION.SDK_INT <= 15) {
            throw new IllegalArgumentException("android OS version too low!");
        }

        this.application = ctx;
        // appContext is used for the plugin loader, the SDK constructor and the log directory,
        // while application is kept for registering lifecycle callbacks.
        this.appContext = this.application.getApplicationContext();
        this.pkgKey = pkgKey;
        // Holds the DeviceType code passed by init; it becomes the int argument of the
        // reflectively built SDK constructor.
        this.appId = deviceType;
        this.initConfig = initConfig;

        // File logging is set up only in debug mode, and only when external storage gives a
        // directory; getExternalFilesDir returns null when it is unavailable.
        if (Logger.sDebug) {
            // enable file log
            File logDir = appContext.getExternalFilesDir(null);
            if (logDir != null) {
                Logger.setHook(new EncryptLogger(logDir.getAbsolutePath()));
            }
        }

        final long startTime = System.currentTimeMillis();
        Logger.d(logTag, "##### UsageStatsProxy3 init");

        // With syncInit the proxy exists when the constructor returns; otherwise loading is
        // posted, so getters called right after init can still return null.
        if (initConfig.syncInit) {
            // initialize right away
            initSdkInstance();
        } else {
            // hand the initialization to the executor
            MainThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    initSdkInstance();
                }
            });
        }

        // register callback to track FG/BG
        registerLifecycleCallbacks();

        // Measures only the constructor's own work; in asynchronous mode the plugin loading is not
        // included.
        Logger.d(logTag, "##### UsageStatsProxy3 init complete, " + (System.currentTimeMillis() - startTime));
    }

    /**
     * Loads the plugin, then constructs the SDK class through the plugin class loader and wraps
     * it. Any of the caught reflection failures leaves sdkInstance null, which turns every
     * forwarding method into a logged no-op, yet plugin update still starts afterwards.
     */
    private void initSdkInstance() {
        final long startTime;
        startTime = System.currentTimeMillis();
        Logger.d(logTag, "##### UsageStatsProxy3 inner init 1, " + (System.currentTimeMillis() - startTime));

        // create plugin manager and submit a load request
        pluginManager = new PluginLoader(appContext);
        // Runs before the plugin class loader is requested below.
        pluginManager.loadPlugin();

        // load our sdk instance through the plugin class loader
        try {
            Class<?> rInstance = pluginManager.getPluginClassLoader()
                    .loadClass("com.meizu.statsapp.v3.lib.plugin.sdk.SDKInstanceImpl");
            // The parameter list must match the implementation exactly (Context, int, String,
            // String, String); otherwise NoSuchMethodException is caught below. The arguments are
            // the context, the device code, pkgKey, the config as its toString text and the plugin
            // version in use.
            Constructor<?> cons = rInstance.getDeclaredConstructor(
                    new Class[] {Context.class, int.class, String.class, String.class, String.class});
            // Allows the constructor to be invoked even when it is not public.
            cons.setAccessible(true);
            Object innerSdkInstance = cons.newInstance(
                    new Object[] {appContext, appId, pkgKey, initConfig.toString(), pluginManager.getUsedVersion()});
            // register its class
            ClassRegistry.getInstance().register(innerSdkInstance.getClass());

            // wrap it with reflector
            sdkInstance = new RemoteInstanceProxy(innerSdkInstance);
            Logger.d(logTag, "##### UsageStatsProxy3 inner init 2, " + (System.currentTimeMillis() - startTime));
        } catch (ClassNotFoundException e) {
            Logger.e(logTag, e.getMessage());
        } catch (NoSuchMethodException e) {
            Logger.e(logTag, e.getMessage());
        } catch (InstantiationException e) {
            Logger.e(logTag, e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.e(logTag, e.getMessage());
        } catch (InvocationTargetException e) {
            Logger.e(logTag, e.getMessage());
        }

        // start plugin update after sdk initialization
        pluginManager.startUpdate();

        // startUpdate has run by this point whether or not the SDK object was created.
        Logger.d(logTag, "##### UsageStatsProxy3 inner init 3, " + (System.currentTimeMillis() - startTime));
    }

    /**
     * empty sdk, in case non-main process calls it
     */
    private IdentityProvider(Application ctx) {
        if (ctx == null) {
            throw new IllegalArgumentException("The context is null!");
        }
        if (Build.VERSION.SDK_INT <= 15) {
            throw new IllegalArgumentException("android OS version too low!");
        }
        // Only application is set: sdkInstance and pluginManager stay null and no lifecycle
        // callbacks are registered, so forwarding methods only warn and getters return null or 0.
        this.application = ctx;
        Logger.w(logTag, "##### UsageStatsProxy3 empty init, DO NOT use it in non-main process");
    }

    /**
     * The first call that constructs successfully wins; later calls return without effect even
     * with different arguments. If a constructor throws, instance stays null and a later call may
     * try again.
     */
    public static void init(Application ctx, DeviceType deviceType, String pkgKey, InitConfig initConfig) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    // Only the main process gets the full SDK; other processes of the same app get
                    // the empty instance.
                    if (isMainProcess(ctx)) {
                        instance = new IdentityProvider(ctx, deviceType.getCode(), pkgKey, initConfig);
                    } else {
                        // if caller not at main process
                        // create an mock
                        instance = new IdentityProvider(ctx);
                    }
                }
            }
        }
    }

    /**
     * Same flow as init, with a freshly constructed InitConfig carrying its default values.
     */
    public static void initWithDefaultConfig(Application ctx, DeviceType deviceType, String pkgKey) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    if (isMainProcess(ctx)) {
                        InitConfig defaultConfig = new InitConfig();
                        instance = new IdentityProvider(ctx, deviceType.getCode(), pkgKey, defaultConfig);
                    } else {
                        // if caller not at main process
                        // create an mock
                        instance = new IdentityProvider(ctx);
                    }
                }
            }
        }
    }

    /**
     * returns the singleton instance, call init first
     */
    public static IdentityProvider getInstance() {
        // Throws IllegalStateException until one of the init methods has stored an instance.
        if (instance != null) {
            return instance;
        }

        throw new IllegalStateException("UsageStatsProxy3 is not initialised - invoke at least once with parameterised init");
    }

    /** no-op */
    @Deprecated
    public void nop() {
    }

    /**
     * 构造一个事件
     * @param eventId 事件ID
     */
    public void onEvent(final String eventId, final String label, final Map<String, String> attr) {
        // A null eventId is dropped silently on the caller's thread before anything is posted;
        // label and attr pass through unchecked, and reportOnceUse relies on a null label.
        if (eventId == null) {
            return;
        }
        // sdkInstance is checked when the task runs, not when onEvent is called.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (sdkInstance == null) {
                    Logger.w(logTag, "onEvent, sdkInstanceReflector is NULL!");
                    return;
                }
                sdkInstance.sendEvent(eventId, label, attr);
            }
        });
    }

    /**
     * Same flow as onEvent, forwarding to sendRealtimeEvent.
     */
    public void onEventRealtime(final String eventId, final String label, final Map<String, String> attr) {
        if (eventId == null) {
            return;
        }
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (sdkInstance == null) {
                    Logger.w(logTag, "onEventRealtime, sdkInstanceReflector is NULL!");
                    return;
                }
                sdkInstance.sendRealtimeEvent(eventId, label, attr);
            }
        });
    }

    /**
     * 事件发送方法
     */
    public void onEventLib(final String eventId, final String label, final Map<String, String> attr,
            final String targetLibName) {
        // Same null-id and null-instance handling as onEvent, forwarding to sendLibEvent with the
        // target library name.
        if (eventId == null) {
            return;
        }
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (sdkInstance == null) {
                    Logger.w(logTag, "onEventLib, sdkInstanceReflector is NULL!");
                    return;
                }
                sdkInstance.sendLibEvent(eventId, label, attr, targetLibName);
            }
        });
    }

    /**
     * Realtime counterpart of onEventLib, forwarding to sendRealtimeLibEvent.
     */
    public void onEventRealtimeLib(final String eventId, final String label, final Map<String, String> attr,
            final String targetLibName) {
        if (eventId == null) {
            return;
        }
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (sdkInstance == null) {
                    Logger.w(logTag, "onEventRealtimeLib, sdkInstanceReflector is NULL!");
                    return;
                }
                sdkInstance.sendRealtimeLibEvent(eventId, label, attr, targetLibName);
            }
        });
    }

    /**
     * 事件发送方法
     */
    public void onEventLibAlt(final String eventId, final String label, final Map<String, String> attr,
            final String targetLibName) {
        // Same checks as onEventLib but forwards to sendFrameworkEvent.
        if (eventId == null) {
            return;
        }
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (sdkInstance == null) {
                    Logger.w(logTag, "onEventLib, sdkInstanceReflector is NULL!");
                    return;
                }
                sdkInstance.sendFrameworkEvent(eventId, label, attr, targetLibName);
            }
        });
    }

    /**
     * Realtime counterpart of onEventLibAlt, forwarding to sendRealtimeFrameworkEvent.
     */
    public void onEventRealtimeLibAlt(final String eventId, final String label, final Map<String, String> attr,
            final String targetLibName) {
        if (eventId == null) {
            return;
        }
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (sdkInstance == null) {
                    Logger.w(logTag, "onEventRealtimeLib, sdkInstanceReflector is NULL!");
                    return;
                }
                sdkInstance.sendRealtimeFrameworkEvent(eventId, label, attr, targetLibName);
            }
        });
    }

    /**
     * 构造一个事件
     * @param eventId 事件ID
     */
    public void onLog(final String eventId, final Map<String, String> attr) {
        // A log entry carries only an id and attributes; a null id is dropped before posting.
        if (eventId == null) {
            return;
        }
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (sdkInstance == null) {
                    Logger.w(logTag, "onLog, sdkInstanceReflector is NULL!");
                    return;
                }
                sdkInstance.sendLog(eventId, attr);
            }
        });
    }

    /**
     * Realtime counterpart of onLog, forwarding to sendRealtimeLog.
     */
    public void onLogRealtime(final String eventId, final Map<String, String> attr) {
        if (eventId == null) {
            return;
        }
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (sdkInstance == null) {
                    Logger.w(logTag, "onLogRealtime, sdkInstanceReflector is NULL!");
                    return;
                }
                sdkInstance.sendRealtimeLog(eventId, attr);
            }
        });
    }

    /**
     * record background use duration 次使用数据上报
     * @param startTime         启动时间
     * @param endTime           结束时间
     * @param duration          启动时长
     */
    public void onBackgroundUse(final long startTime, final long endTime, final long duration) {
        // No checks on the three values; they reach sendBackgroundUse exactly as given.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (sdkInstance == null) {
                    Logger.w(logTag, "onBackgroundUse, sdkInstanceReflector is NULL!");
                    return;
                }
                sdkInstance.sendBackgroundUse(startTime, endTime, duration);
            }
        });
    }
    /**
     * 设置页面进入
     */
    public void onPageStart(final String pageName) {
        // A null page name is ignored; the proxy pairs pageStart with pageStop for the same name,
        // and getPageDuration reads the result.
        if (pageName == null) {
            return;
        }
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (sdkInstance == null) {
                    Logger.w(logTag, "onPageStart, sdkInstanceReflector is NULL!");
                    return;
                }
                sdkInstance.pageStart(pageName);
            }
        });
    }

    /**
     * 设置页面退出
     */
    public void onPageStop(final String pageName) {
        // Closes the page opened by onPageStart with the same name; null is ignored.
        if (pageName == null) {
            return;
        }
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (sdkInstance == null) {
                    Logger.w(logTag, "onPageStop, sdkInstanceReflector is NULL!");
                    return;
                }
                sdkInstance.pageStop(pageName);
            }
        });
    }

    /**
     * The argument is ignored.
     */
    @Deprecated
    public void setLegacyFlag(boolean enableRunnable) {
    }

    /**
     * Always returns true, whatever was passed to setLegacyFlag.
     */
    @Deprecated
    public boolean legacyFlagOn() {
        return true;
    }

    @Deprecated
    public void setLegacyFlagAlt(boolean enableRunnable) {
    }

    /**
     * Always returns false.
     */
    @Deprecated
    public boolean legacyFlagOff() {
        return false;
    }

    @Deprecated
    private void nopInt(int enableRunnable) {

    }

    /**
     * Unlike the other setters, a null source is not filtered and is forwarded as is.
     */
    public void setSource(final String source) {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (sdkInstance == null) {
                    Logger.w(logTag, "setSource, sdkInstanceReflector is NULL!");
                    return;
                }
                sdkInstance.setSource(source);
            }
        });
    }

    /**
     * Runs synchronously, so a value passed to setSource may not be visible until its posted task
     * has run; returns null while no SDK object exists.
     */
    public String getSource() {
        if (sdkInstance == null) {
            Logger.w(logTag, "getSource, sdkInstanceReflector is NULL!");
            return null;
        }
        return sdkInstance.getSource();
    }

    /**
     * A null map is dropped; otherwise the entries are forwarded to addSubjectPropertyMap.
     */
    public void setAttributes(final Map<String, String> attributesMap) {
        if (attributesMap == null) {
            return;
        }
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (sdkInstance == null) {
                    Logger.w(logTag, "setAttributes, sdkInstanceReflector is NULL!");
                    return;
                }
                sdkInstance.addSubjectPropertyMap(attributesMap);
            }
        });
    }

    /*
     * get user's FlymeUID
     */
    public String getFlymeUid() {
        // Synchronous read through the proxy; null whenever no SDK object exists.
        if (sdkInstance == null) {
            Logger.w(logTag, "getFlymeUID, sdkInstanceReflector is NULL!");
            return null;
        }
        return sdkInstance.getFlymeUID();
    };
    /**
     * get session Id
     * @return  sessionId
     */
    public String getSessionId() {
        // Null until the SDK object exists, including in non-main processes.
        if (sdkInstance == null) {
            Logger.w(logTag, "getSessionId, sdkInstanceReflector is NULL!");
            return null;
        }
        return sdkInstance.getSessionId();
    }

    public String getUmid() {
        if (sdkInstance == null) {
            Logger.w(logTag, "getUMID, sdkInstanceReflector is NULL!");
            return null;
        }
        return sdkInstance.getUMID();
    }

    /**
     * Returns 0 without an SDK object, which looks the same as a page with zero duration.
     */
    public long getPageDuration(final String pageName) {
        if (sdkInstance == null) {
            Logger.w(logTag, "getPageDuration, sdkInstanceReflector is NULL!");
            return 0;
        }
        return sdkInstance.getPageDuration(pageName);
    }

    /**
     * Depends on pluginManager rather than sdkInstance, so a version can be returned even when the
     * SDK object failed to construct; null in non-main processes or before asynchronous loading
     * runs.
     */
    public String getSdkVersion() {
        if (pluginManager == null) {
            Logger.w(logTag, "getSdkVersion, pluginMgr is NULL!");
            return null;
        }
        return pluginManager.getUsedVersion();
    }

    /**
     * Null in non-main processes and until initSdkInstance has run.
     */
    public PluginLoader getPluginManager() {
        return pluginManager;
    }

    /**
     * Called only by ForegroundTracker; posted like the public methods, so it is dropped if no SDK
     * object exists.
     */
    private void onForeground() {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (sdkInstance == null) {
                    Logger.w(logTag, "onForeground, sdkInstanceReflector is NULL!");
                    return;
                }
                sdkInstance.onForeground();
            }
        });
    }

    private void onBackground() {
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (sdkInstance == null) {
                    Logger.w(logTag, "onBackground, sdkInstanceReflector is NULL!");
                    return;
                }
                sdkInstance.onBackground();
            }
        });
    }

    /**
     * Unregisters any earlier tracker first, so at most one ForegroundTracker is registered
     * through this method.
     */
    private void registerLifecycleCallbacks() {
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
     * Finds the running process whose pid equals this one and compares its name with the package
     * name, which the main process uses. For package "com.example.app", a process named
     * "com.example.app:push" gives false; if the pid is not listed, the name stays empty and the
     * result is false.
     */
    private static boolean isMainProcess(Context context) {
        int iMyPid = android.os.Process.myPid();
        String processName = "";

        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> allRunningProcess = mActivityManager.getRunningAppProcesses();

        for (ActivityManager.RunningAppProcessInfo appProcess : allRunningProcess) {
            if (appProcess.pid == iMyPid) {
                processName = appProcess.processName;
                break;
            }
        }

        return (!TextUtils.isEmpty(processName) && processName.equals(context.getPackageName()));
    }

    /**
     * Tracks one foreground stretch at a time in both wall-clock and elapsed-realtime units;
     * startTime 0 means no stretch is open. Lifecycle callbacks and the main-looper handler both
     * run on the main thread, so its fields are read and written from that thread alone.
     */
    private class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

        private final int onceUseMessageId = 1;
        /**
         * Zero acts as the "unset" value; createdTime and createdElapsed record when the tracker
         * was built.
         */
        private long endElapsed = 0, startElapsed = 0, endTime = 0, startTime = 0, createdTime, createdElapsed;

        {
            createdTime = System.currentTimeMillis();
            createdElapsed = SystemClock.elapsedRealtime();
        }

        /**
         * Bound to the main looper, so the delayed background check runs on the main thread after
         * a pause.
         */
        private Handler handler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what ==  onceUseMessageId) {
                    Logger.d(logTag, "msg.what: ONCE_USE");
                    // A pause with no resume seen since the last reset, for example an activity
                    // already resumed before the tracker was registered, is treated as foreground
                    // since tracker creation. Created at 1000 and paused at 5000 gives start 1000,
                    // end 5000.
                    if (startTime == 0) {
                        // NOT going foreground yet
                        onForeground();
                        startTime = createdTime;
                        startElapsed = createdElapsed;
                    }

                    // Background is reported before the use event, then all four times are cleared
                    // so the next resume opens a new stretch.
                    onBackground();
                    reportOnceUse();

                    // reset
                    startTime = endTime = startElapsed = endElapsed = 0;
                }
            }
        };

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        /**
         * activity resume: the first resume after going to background marks the app going to foreground
         * @param activity 组件实例
         */
        @Override
        public void onActivityResumed(Activity activity) {
            Logger.d(logTag, "onActivityResumed, process:" + android.os.Process.myPid());
            // Only the first resume after a reset opens a stretch and reports foreground; later
            // resumes keep the original start.
            if (startTime == 0) {
                onForeground();
                startTime = System.currentTimeMillis();
                startElapsed = SystemClock.elapsedRealtime();
            }
            // A resume within the delay cancels the pending background check, so moving between
            // activities is not counted as leaving the app.
            handler.removeMessages(onceUseMessageId);
        }

        /**
         * activity pause, the app may go to background.
         * 位于同一应用内的两个 Activity 转换时，必然先执行 A Pause，再执行 B Resume 。
         * 所以 A Pause 时发送延时消息， B Resume 之后 remove 对应的消息， 这样
         * handleMessage 中的后台处理也就不会被执行 ，即不算从前台退出到后台。
         * 应用退出到后台时，pause 之后 1 秒内没有 resume，所以后台处理会被执行。
         * @param activity 组件实例
         */
        @Override
        public void onActivityPaused(Activity activity) {
            Logger.d(logTag, "onActivityPaused, process:" + android.os.Process.myPid());
            // Each pause overwrites the end, so the last pause before the delayed message fires
            // sets the end of the stretch.
            endTime = System.currentTimeMillis();
            endElapsed = SystemClock.elapsedRealtime();
            handler.removeMessages(onceUseMessageId);
            // Any earlier pending check is replaced. Pause at 10000 and resume at 10300: the
            // message is removed and the app stays in foreground. No resume by 11000: the check
            // fires with endTime 10000.
            handler.sendEmptyMessageDelayed(onceUseMessageId, 1000);
        }

        @Override
        public void onActivityStarted(Activity activity) {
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
         * reports one foreground use (start, end and duration) as an event
         */
        private void reportOnceUse() {
            // duration uses wall-clock time, while duration2 uses elapsed realtime, which
            // wall-clock changes do not affect.
            long duration = endTime - startTime;
            long duration2 = endElapsed - startElapsed;
            Logger.d(logTag, "onceUse, startTime:" + startTime + ", endTime:" + endTime + ", duration:" + duration);
            // Both times must be set and the wall-clock duration positive; start 1000 and end 4000
            // reports duration 3000, while a clock moved backwards gives duration of 0 or less and
            // nothing is sent.
            if (startTime > 0 && endTime > 0 && duration > 0) {
                Map<String, String> data = new HashMap<>();
                data.put("startTime", String.valueOf(startTime));
                data.put("endTime", String.valueOf(endTime));
                data.put("duration", String.valueOf(duration));
                data.put("duration2", String.valueOf(duration2));
                // Goes through onEvent, so it is posted like any caller's event and dropped if no
                // SDK object exists.
                onEvent("_onceuse_", null, data);
            }
        }
    }

}
