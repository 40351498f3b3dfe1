/*
 * Uses reflection to clear framework references that can keep a Context or Activity alive after it
 * is done. Each helper checks a platform version or availability condition and then reads private
 * fields by name. Only references that point at the given context are set to null. Reflection
 * failures are caught inside each helper, so none of them throws to the caller.
 */
package com.renrono.acg.video.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

public class LeakFixer {

    private static void clearTextLineCache() {
        // Only runs on API 21 and below; on newer releases nothing is touched.
        if (Build.VERSION.SDK_INT <= 21) {
            try {
                Field sTextLineCache = Class.forName("android.text.TextLine").getDeclaredField("sCached");
                if (sTextLineCache != null) {
                    sTextLineCache.setAccessible(true);
                    Object sTextLineCacheObj = sTextLineCache.get(null);
                    if (sTextLineCacheObj != null) {
                        // Clears each slot of the static TextLine cache array in place rather than
                        // replacing the array, so the field keeps its own array object.
                        for (int i = 0, length = Array.getLength(sTextLineCacheObj); i < length; i++) {
                            Array.set(sTextLineCacheObj, i, null);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void clearGestureBoostContext(Activity activity) {
        if (CompatUtils.isGestureBoostAvailable()) {
            try {
                Class<?> clazz = Class.forName("android.gestureboost.GestureBoostManager");
                Field instanceField = clazz.getDeclaredField("sGestureBoostManager");
                instanceField.setAccessible(true);
                // The field is static, so the object passed to get is ignored and the singleton
                // manager is returned.
                Object instance = instanceField.get(clazz);

                Field contextField = clazz.getDeclaredField("mContext");
                contextField.setAccessible(true);

                // Identity check, so a context belonging to a different activity is left in place.
                if (contextField.get(instance) == activity) {
                    contextField.set(instance, null);
                }
            } catch (ClassNotFoundException ignore) {
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            } catch (Throwable e) {
            }
        }
    }

    // Currently does nothing.
    public static void releaseContext(Context context) {
    }

    private static void clearInputMethodViews(Context context) {
        // Only acts on API 19 through 22 and with a non-null context; any other case returns at
        // once.
        if (Build.VERSION.SDK_INT < 19 || Build.VERSION.SDK_INT > 22 || context == null) {
            return;
        }
        final InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        // The three view references the input method manager keeps; they are visited in this
        // order.
        final String[] fields = new String[] { "mCurRootView", "mServedView", "mNextServedView" };
        for (int i = 0; i < fields.length; i++) {
            final String name = fields[i];
            try {
                Field field = manager.getClass().getDeclaredField(name);
                if (field == null) {
                    return;
                }
                field.setAccessible(true);
                final Object pointer = field.get(manager);
                if (pointer != null && pointer instanceof View) {
                    // A view from another context ends the whole method, so the remaining fields
                    // in the list are not checked or cleared.
                    if (((View) pointer).getContext() != context) {
                        return;
                    }
                    field.set(manager, null);
                }
            } catch (Throwable ignore) {
                ignore.printStackTrace();
            }
        }
    }

}
