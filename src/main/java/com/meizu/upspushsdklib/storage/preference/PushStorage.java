/*
 * Keeps these values in one private SharedPreferences file, each under its own key. Writes use
 * apply(), which returns before the value reaches disk, although later reads in the same process
 * already see it.
 */
package com.meizu.upspushsdklib.storage.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored registration: push id, its expiry and the company token.
 */
public class PushStorage {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ups_push", Context.MODE_PRIVATE);
    }

    public static void savePushId(Context context, String pushId) {
        prefs(context).edit().putString("push_id", pushId).apply();
    }

    public static String getPushId(Context context) {
        // Returns the empty string until a push id has been saved.
        return prefs(context).getString("push_id", "");
    }

    public static void savePushIdExpireTime(Context context, long expireTime) {
        prefs(context).edit().putLong("push_id_expire_time", expireTime).apply();
    }

    public static void saveCompanyToken(Context context, String token) {
        prefs(context).edit().putString("company_token", token).apply();
    }
}
