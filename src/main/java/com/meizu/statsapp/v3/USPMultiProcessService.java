/*
 * Runs an Android service that hands every bound client one shared Binder, which forwards
 * statistics calls to an SDK implementation loaded from a plugin. The first onBind builds
 * SdkBinder from the intent's package type, package key and config extras. SdkBinder starts a
 * one-thread executor whose first task loads the plugin, reflectively constructs the plugin's
 * SDKInstanceImpl and wraps it in RemoteInstanceProxy. Each void call is queued on that same
 * executor, so it runs after setup and in arrival order. Getters read the current state directly
 * and return null until setup has finished.
 */
package com.meizu.statsapp.v3;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.meizu.statsapp.v3.plugin.PluginLoader;
import com.meizu.statsapp.v3.utils.cache.ClassRegistry;
import com.meizu.statsapp.v3.utils.log.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 多进程服务
 */
public class USPMultiProcessService extends Service{

    private String tag = USPMultiProcessService.class.getSimpleName();

    /**
     * Created on the first bind and reused for every later bind for as long as this service object
     * lives.
     */
    private IInterface sdkInstance;

    @Override
    public IBinder onBind(Intent intent) {
        Logger.d(tag, "onBind intent: " + intent);

        // Locking on the class object stops concurrent binds from creating two SdkBinder
        // instances.
        synchronized (USPMultiProcessService.class) {
            if (sdkInstance == null) {
                // Only the first bind's extras are used, because later intents find sdkInstance
                // already set. A missing type defaults to 0 and missing strings to null.
                int pkgType = intent.getIntExtra(ApiNames.PKG_TYPE, 0);
                String pkgKey = intent.getStringExtra(ApiNames.PKG_KEY);
                String initConfig = intent.getStringExtra(ApiNames.INIT_CONFIG);
                sdkInstance = new SdkBinder(pkgType, pkgKey, initConfig);
            }
        }

        // Every client gets the same binder object, so all clients share one plugin instance and
        // one executor.
        IBinder binder = sdkInstance.asBinder();

        Logger.d(tag, "onBind return binder: " + binder);

        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.d(tag, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d(tag, "onStartCommand intent: " + intent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.d(tag, "onDestroy");

    }

    /**
     * Binder endpoint whose methods either queue work for the plugin-backed SDK object or read
     * from it.
     */
    class SdkBinder extends ISDKInstanceInterfaces.SdkInstanceStub {
        private int pkgType;
        private String pkgKey;
        private String initConfig;
        /**
         * A single worker thread runs tasks one at a time in submission order. This is what
         * guarantees that the setup task runs before any forwarded call.
         */
        private ScheduledExecutorService executor;
        /**
         * Stays null until setup succeeds, and remains null if any reflective step fails; every
         * forwarded call checks it.
         */
        private RemoteInstanceProxy sdkWrapper;

        /**
         * Assigned on the worker thread when setup starts, so it is null until that task begins.
         */
        private PluginLoader pluginHost;

        SdkBinder(final int pkgType, final String pkgKey, final String initRemoteConfig) {
            this.pkgType = pkgType;
            this.pkgKey = pkgKey;
            this.initConfig = initRemoteConfig;

            this.executor = Executors.newScheduledThreadPool(1);
            // Setup runs on the worker rather than the binder thread, so the constructor returns
            // at once and plugin loading does not delay the bind.
            this.executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Start time for the two elapsed-time log lines. The first line is written at
                    // once and shows about 0 ms; the second covers loading and construction.
                    long time = System.currentTimeMillis();

                    Logger.d(tag, "##### sdkInstanceImpl 1, " + (System.currentTimeMillis() - time));

                    pluginHost = new PluginLoader(USPMultiProcessService.this);
                    pluginHost.loadPlugin();

                    try {
                        // The class is resolved through the plugin's class loader, so the
                        // implementation comes from the loaded plugin and not from this package.
                        Class<?> clazz = pluginHost.getPluginClassLoader().loadClass("com.meizu.statsapp.v3.lib.plugin.sdk.SDKInstanceImpl");
                        // The parameter list must match the implementation exactly (Context, int,
                        // then three Strings), or NoSuchMethodException ends setup.
                        Constructor<?> localConstructor = clazz.getDeclaredConstructor(
                                new Class[]{Context.class, Integer.TYPE, String.class, String.class, String.class});
                        // Allows the constructor to be invoked even if it is not public.
                        localConstructor.setAccessible(true);
                        // The last argument is the plugin version the loader actually used.
                        Object obj = localConstructor.newInstance(
                                USPMultiProcessService.this, pkgType, pkgKey, initConfig, pluginHost.getUsedVersion());
                        // The implementation's class is recorded in ClassRegistry before the
                        // wrapper is created.
                        ClassRegistry.getInstance().register(obj.getClass());

                        // Assigned last, only after construction and registration have succeeded.
                        sdkWrapper = new RemoteInstanceProxy(obj);

                        Logger.d(tag, "##### sdkInstanceImpl 2, " + (System.currentTimeMillis() - time));
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onEvent(final String eventId, final String tag, final Map properties) throws RemoteException {
            // Queued behind setup, so an event sent right after binding is not lost while the
            // plugin is still loading.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Null at this point means setup failed, and the event is discarded without
                    // any error reaching the caller.
                    if (sdkWrapper != null) {
                        sdkWrapper.sendEvent(eventId, tag, properties);
                    }
                }
            });
        }

        @Override
        public void onEventRealtime(final String eventId, final String tag, final Map properties) throws RemoteException {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (sdkWrapper != null) {
                        sdkWrapper.sendRealtimeEvent(eventId, tag, properties);
                    }
                }
            });
        }

        @Override
        public void onEventLib(final String eventId, final String tag, final Map properties, final String libName) throws RemoteException {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (sdkWrapper != null) {
                        // Same queued pattern as onEvent, with the library name passed on as a
                        // fourth argument.
                        sdkWrapper.sendLibEvent(eventId, tag, properties, libName);
                    }
                }
            });
        }

        @Override
        public void onEventRealtimeLib(final String eventId, final String tag, final Map properties, final String libName) throws RemoteException {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (sdkWrapper != null) {
                        sdkWrapper.sendRealtimeLibEvent(eventId, tag, properties, libName);
                    }
                }
            });
        }

        @Override
        public void onLog(final String logName, final Map attributes) throws RemoteException {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (sdkWrapper != null) {
                        sdkWrapper.sendLog(logName, attributes);
                    }
                }
            });
        }

        @Override
        public void onLogRealtime(final String logName, final Map attributes) throws RemoteException {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (sdkWrapper != null) {
                        sdkWrapper.sendRealtimeLog(logName, attributes);
                    }
                }
            });
        }

        @Override
        public void onBackgroundUse(final long backgroundId, final long startTime, final long endTime) throws RemoteException {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (sdkWrapper != null) {
                        // The three values are passed on unchanged, in id, start, end order.
                        sdkWrapper.sendBackgroundUse(backgroundId, startTime, endTime);
                    }
                }
            });
        }

        @Override
        public void onPageStart(final String pageName) throws RemoteException {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (sdkWrapper != null) {
                        sdkWrapper.pageStart(pageName);
                    }
                }
            });
        }

        @Override
        public void onPageStop(final String pageName) throws RemoteException {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (sdkWrapper != null) {
                        sdkWrapper.pageStop(pageName);
                    }
                }
            });
        }

        @Override
        public void setSource(final String source) throws RemoteException {
            // Queued like the events, so a getSource issued right after setSource can still return
            // the earlier value.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (sdkWrapper != null) {
                        sdkWrapper.setSource(source);
                    }
                }
            });
        }

        @Override
        public String getSource() throws RemoteException {
            // Read directly on the calling binder thread rather than queued; returns null until
            // setup has assigned sdkWrapper.
            if (sdkWrapper != null) {
                return sdkWrapper.getSource();
            }

            return null;
        }

        /**
         * Deprecated no-op that ignores the flag passed in.
         */
        @Override
        @Deprecated
        public void setActive(final boolean active) throws RemoteException {
        }

        @Override
        @Deprecated
        public void setDebug(final boolean debug) throws RemoteException {
        }

        @Override
        @Deprecated
        public boolean isActive() throws RemoteException {
            // Fixed answer, whatever setActive received.
            return true;
        }

        @Override
        @Deprecated
        public boolean isDebug() throws RemoteException {
            // Fixed answer, whatever setDebug received.
            return false;
        }

        @Override
        public void setAttributes(final Map attributes) throws RemoteException {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (sdkWrapper != null) {
                        // The attributes map is forwarded under the proxy's addSubjectPropertyMap
                        // name.
                        sdkWrapper.addSubjectPropertyMap(attributes);
                    }
                }
            });
        }

        /**
         * Deprecated and ignored; the limit is not stored anywhere.
         */
        @Override
        @Deprecated
        public void setBulkLimit(int limit) throws RemoteException {
        }

        @Override
        public String getSessionId() throws RemoteException {
            // Like getSource, this is answered synchronously and is null before setup completes.
            if (sdkWrapper != null) {
                return sdkWrapper.getSessionId();
            }

            return null;
        }

        @Override
        public String getUMID() throws RemoteException {
            if (sdkWrapper != null) {
                return sdkWrapper.getUMID();
            }

            return null;
        }

        @Override
        public String getFlymeUID() throws RemoteException {
            if (sdkWrapper != null) {
                return sdkWrapper.getFlymeUID();
            }

            return null;
        }

        @Override
        public void onForeground() throws RemoteException {
            // Lifecycle notifications are queued so they keep their order relative to the events
            // around them.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (sdkWrapper != null) {
                        sdkWrapper.onForeground();
                    }
                }
            });
        }

        @Override
        public void onBackground() throws RemoteException {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (sdkWrapper != null) {
                        sdkWrapper.onBackground();
                    }
                }
            });
        }

        @Override
        public String getSdkVersion() throws RemoteException {
            //返回plugin version号
            if (pluginHost != null) {
                // Reports the plugin version in use, and null before the worker has created the
                // loader.
                return pluginHost.getUsedVersion();
            }

            return null;
        }

        @Override
        public void checkPluginUpdate() throws RemoteException {
            // Does nothing if the loader has not been created yet; otherwise the update is left to
            // PluginLoader.startUpdate.
            if (pluginHost != null) {
                pluginHost.startUpdate();
            }
        }
    }
}
