/*
 * register can be called from any thread because the set is synchronized; null is ignored, and a
 * class registered twice is stored once.
 */
package com.meizu.statsapp.v3.utils.cache;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the plugin classes the SDK has loaded, so they stay reachable for the life of the process.
 */
public class ClassRegistry {
    private static final ClassRegistry instance = new ClassRegistry();
    private final Set<Class<?>> classes = Collections.synchronizedSet(new HashSet<Class<?>>());

    public static ClassRegistry getInstance() {
        return instance;
    }

    public void register(Class<?> cls) {
        if (cls != null) {
            classes.add(cls);
        }
    }
}
