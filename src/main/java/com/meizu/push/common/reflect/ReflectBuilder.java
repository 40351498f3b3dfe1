/*
 * Starts a reflection chain from a target object and passes itself to MethodInvoker, which then
 * calls resolveClass and resolveTarget.
 */
package com.meizu.push.common.reflect;

import java.util.HashMap;

public class ReflectBuilder {

    private static HashMap<String, Class<?>> classCache = new HashMap<String, Class<?>>();

    private String className;
    private Object target;

    private ReflectBuilder() {
    }

    public static ReflectBuilder of(Object target) {
        ReflectBuilder builder = new ReflectBuilder();
        builder.target = target;

        return builder;
    }

    public MethodInvoker method(String methodName, Class<?>... parameterTypes) {
        return new MethodInvoker(this, methodName, parameterTypes);
    }

    /**
     * With a target, returns its runtime class. Otherwise it loads className by name and stores it
     * in the static map, so later lookups of the same name skip Class.forName.
     */
    Class<?> resolveClass() throws ClassNotFoundException {
        Class<?> targetClass;

        if (target != null) {
            targetClass = target.getClass();
        } else {
            targetClass = classCache.get(className);
            if (targetClass == null) {
                targetClass = Class.forName(className);

                classCache.put(className, targetClass);
            }
        }

        return targetClass;
    }

    /**
     * Returns the instance, or the Class itself when there is no target, as the receiver for the
     * call.
     */
    Object resolveTarget() throws ClassNotFoundException {
        return target != null ? target : resolveClass();
    }

}
