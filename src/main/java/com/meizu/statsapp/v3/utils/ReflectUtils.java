/*
 * Finds a method by name and exact parameter types anywhere up the target's class chain and calls
 * it, opening private access as needed.
 */
package com.meizu.statsapp.v3.utils;

import java.lang.reflect.Method;

/**
 * Reflection helpers for talking to the plugin's classes, which the host knows only by name.
 */
public class ReflectUtils {

    public static class MethodInvoker {
        /**
         * Calls the method of that name and exact parameter types on target (searching its class
         * and superclasses) and returns its result. Any failure is thrown.
         */
        public static Object invoke(Object target, String name, Class<?>[] types, Object[] args) throws Exception {
            Class<?> cls = target.getClass();
            while (cls != null) {
                try {
                    // getDeclaredMethod sees only the class's own methods, hence the walk up the
                    // superclasses. Types must match exactly, so an int parameter needs int.class,
                    // not Integer.class.
                    Method method = cls.getDeclaredMethod(name, types);
                    method.setAccessible(true);
                    return method.invoke(target, args);
                } catch (NoSuchMethodException e) {
                    cls = cls.getSuperclass();
                }
            }
            throw new NoSuchMethodException(target.getClass().getName() + "." + name);
        }
    }
}
