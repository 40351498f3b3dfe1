/*
 * Looks up the class and its static get(String) on every call and invokes it without an instance;
 * a failure in either step goes to the caller.
 */
package com.meizu.statsapp.v3.utils.cache;

/**
 * Reads a system property through the hidden android.os.SystemProperties. Throws when that class
 * can't be reached.
 */
public class SystemProperties {
    public static String get(String key) throws Exception {
        Class<?> cls = Class.forName("android.os.SystemProperties");
        return (String) cls.getMethod("get", String.class).invoke(null, key);
    }
}
