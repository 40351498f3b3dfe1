/*
 * Forwards statistics calls to a wrapped object whose type is not known at compile time: each
 * public method passes a method name, a parameter-type array and an argument array to
 * MethodInvoker.invoke on that object. Any exception from the call is printed and swallowed, so no
 * method here throws to its caller. Getters turn a missing or failed result into a fallback: null
 * for strings, false for flags and 0 for the page duration. The wrapped object is the only state,
 * and the methods need no order of calls.
 */
package com.meizu.statsapp.v3;

import com.meizu.statsapp.v3.utils.ReflectUtils.MethodInvoker;

import java.util.Map;

/**
 * Each method maps one-to-one onto a target method of the same or a similar name, so adding a
 * method means matching that target's exact name and parameter types.
 */
class RemoteInstanceProxy {
    private static final String TAG = RemoteInstanceProxy.class.getSimpleName();

    /**
     * Set once by the constructor and never checked for null here; a null target only surfaces as
     * a caught exception inside each call.
     */
    private Object instance;

    public RemoteInstanceProxy(Object object) {
        this.instance = object;
    }

    public void sendEvent(String eventCategory, String eventName, Map eventAttribute) {
        try {
            // The types array and the arguments array must line up position by position;
            // eventAttribute is passed as the raw Map it was given.
            MethodInvoker.invoke(instance, "onEvent", new Class[]{String.class, String.class, Map.class}, new Object[]{eventCategory, eventName, eventAttribute});
        } catch (Exception e) {
            // The failure is printed and the method returns normally, so callers cannot tell that
            // the event was not delivered.
            e.printStackTrace();
        }
    }

    public void sendRealtimeEvent(String eventCategory, String eventName, Map eventAttribute) {
        try {
            MethodInvoker.invoke(instance, "onEventRealtime", new Class[]{String.class, String.class, Map.class}, new Object[]{eventCategory, eventName, eventAttribute});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendLibEvent(String eventCategory, String eventName, Map eventAttribute, String libraryName) {
        try {
            // The four-argument variants add a trailing String, which is the library name here and
            // the source in the framework variants.
            MethodInvoker.invoke(instance, "onEventLib", new Class[]{String.class, String.class, Map.class, String.class}, new Object[]{eventCategory, eventName, eventAttribute, libraryName});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendRealtimeLibEvent(String eventCategory, String eventName, Map eventAttribute, String libraryName) {
        try {
            MethodInvoker.invoke(instance, "onEventRealtimeLib", new Class[]{String.class, String.class, Map.class, String.class}, new Object[]{eventCategory, eventName, eventAttribute, libraryName});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendFrameworkEvent(String eventCategory, String eventName, Map eventAttribute, String source) {
        try {
            MethodInvoker.invoke(instance, "onEventFramework", new Class[]{String.class, String.class, Map.class, String.class}, new Object[]{eventCategory, eventName, eventAttribute, source});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendRealtimeFrameworkEvent(String eventCategory, String eventName, Map eventAttribute, String source) {
        try {
            MethodInvoker.invoke(instance, "onEventRealtimeFramework", new Class[]{String.class, String.class, Map.class, String.class}, new Object[]{eventCategory, eventName, eventAttribute, source});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendLog(String activity, Map attribute) {
        try {
            MethodInvoker.invoke(instance, "onLog", new Class[]{String.class, Map.class}, new Object[]{activity, attribute});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendRealtimeLog(String activity, Map attribute) {
        try {
            MethodInvoker.invoke(instance, "onLogRealtime", new Class[]{String.class, Map.class}, new Object[]{activity, attribute});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendBackgroundUse(long startTime, long endTime, long duration) {
        try {
            // The types array names primitive long, while the arguments array holds Long values
            // boxed from the parameters.
            MethodInvoker.invoke(instance, "onBackgroundUse", new Class[]{long.class, long.class, long.class}, new Object[]{startTime, endTime, duration});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pageStart(String pageId) {
        try {
            MethodInvoker.invoke(instance, "onPageStart", new Class[]{String.class}, new Object[]{pageId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pageStop(String pageId) {
        try {
            MethodInvoker.invoke(instance, "onPageStop", new Class[]{String.class}, new Object[]{pageId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSource(String source) {
        try {
            MethodInvoker.invoke(instance, "setSource", new Class[]{String.class}, new Object[]{source});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSource() {
        Object obj = null;
        try {
            // No-argument calls pass empty arrays rather than null for both types and arguments.
            obj = MethodInvoker.invoke(instance, "getSource", new Class[]{}, new Object[]{});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is turned into text through toString, so a non-String return still yields its
        // string form; a null result or a caught failure yields null.
        return obj == null ? null : obj.toString();
    }

    public void setActive(boolean active) {
        try {
            MethodInvoker.invoke(instance, "setActive", new Class[]{boolean.class}, new Object[]{active});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDebug(boolean debug) {
        try {
            MethodInvoker.invoke(instance, "setDebug", new Class[]{boolean.class}, new Object[]{debug});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isActive() {
        Object obj = null;
        try {
            obj = MethodInvoker.invoke(instance, "isActive", new Class[]{}, new Object[]{});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null or failed result reads as false; otherwise the returned object is unboxed as a
        // Boolean.
        return obj == null ? false : (boolean) obj;
    }

    public boolean isDebug() {
        Object obj = null;
        try {
            obj = MethodInvoker.invoke(instance, "isDebug", new Class[]{}, new Object[]{});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj == null ? false : (boolean) obj;
    }

    public void addSubjectPropertyMap(Map map) {
        try {
            // The fixed key "event_attrib" is sent as the first argument, so callers supply only
            // the map and cannot choose the key.
            MethodInvoker.invoke(instance, "addSubjectPropertyMap", new Class[]{String.class, Map.class}, new Object[]{"event_attrib", map});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBulkLimit(int limit) {
        try {
            MethodInvoker.invoke(instance, "setBulkLimit", new Class[]{int.class}, new Object[]{limit});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSessionId() {
        Object obj = null;
        try {
            obj = MethodInvoker.invoke(instance, "getSessionId", new Class[]{}, new Object[]{});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj == null ? null : obj.toString();
    }

    public String getUMID() {
        Object obj = null;
        try {
            obj = MethodInvoker.invoke(instance, "getUMID", new Class[]{}, new Object[]{});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj == null ? null : obj.toString();
    }

    public String getFlymeUID() {
        Object obj = null;
        try {
            obj = MethodInvoker.invoke(instance, "getFlymeUID", new Class[]{}, new Object[]{});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj == null ? null : obj.toString();
    }

    public long getPageDuration(String page) {
        Object obj = null;
        try {
            obj = MethodInvoker.invoke(instance, "getPageDuration", new Class[]{String.class}, new Object[]{page});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The value is read through its text form, so any numeric type works: an Integer 42
        // becomes "42" and then 42L.
        if (obj != null) {
            try {
                // Text that is not a whole number, such as "4.5", throws inside this try and falls
                // through to 0.
                return Long.parseLong(obj.toString());
            } catch (Exception e) {
            }
        }
        // 0 is also the result when the target returned null or the call failed.
        return 0;
    }

    /**
     * Package-private, unlike the other forwarders, so only classes in this package can signal
     * foreground and background.
     */
    void onForeground() {
        try {
            MethodInvoker.invoke(instance, "onForeground", new Class[]{}, new Object[]{});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void onBackground() {
        try {
            MethodInvoker.invoke(instance, "onBackground", new Class[]{}, new Object[]{});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
