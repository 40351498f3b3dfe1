/*
 * Every call opens the same private preferences file by name; nothing is cached between calls.
 */
package com.meizu.statsapp.v3.update.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The update classes' preferences: check times, update status and a version the user skipped.
 */
public class SettingsStore {
    private static final String NAME = "com.meizu.statsapp.v3.update";
    private static final String KEY_SKIP_VERSION = "skip_version";

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isVersionSkipped(Context context, String version) {
        // A null version or a missing stored value answers false. The comparison is exact, so 1.2
        // and 1.2.0 are different versions.
        return version != null && version.equals(getPreferences(context).getString(KEY_SKIP_VERSION, null));
    }
}
