/*
 * Reads and writes the app's settings and login session as key-value pairs in Android
 * SharedPreferences. Each instance wraps one preferences file, opened in private mode through the
 * application context. Every accessor works on a single fixed key. Readers return a fixed default
 * when the key is absent. Writers call apply, so the new value can be read at once while the disk
 * write finishes in the background.
 */
package com.renrono.acg.video.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrono.acg.video.ACGApplication;

/**
 * The app's stored settings and session: one key per accessor, in the "acgfun" preferences
 * unless another file is named.
 */
public class AppPrefs {

    /**
     * Used by getInstance; getInstanceFor opens any other name.
     */
    private static final String DEFAULT_FILE = "acgfun";

    private final SharedPreferences prefs;

    /**
     * Android returns the same SharedPreferences object for a given name within the process, so
     * separate wrappers over one file see each other's writes.
     */
    private AppPrefs(String name) {
        prefs = ACGApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static AppPrefs getInstance() {
        // Builds a new wrapper on every call; the wrapper holds no state besides the preferences
        // it opened.
        return new AppPrefs(DEFAULT_FILE);
    }

    public static AppPrefs getInstanceFor(String name) {
        return new AppPrefs(name);
    }

    public String getToken() {
        // Returns "" when no token is stored, so "" means signed out once UserManager.logout has
        // removed the key.
        return prefs.getString("token", "");
    }

    public void setToken(String token) {
        prefs.edit().putString("token", token).apply();
    }

    public void clearToken() {
        // Removes the key rather than storing "", so getToken falls back to its "" default.
        prefs.edit().remove("token").apply();
    }

    public String getRefreshToken() {
        return prefs.getString("refresh_token", "");
    }

    public void setRefreshToken(String refreshToken) {
        prefs.edit().putString("refresh_token", refreshToken).apply();
    }

    public void clearRefreshToken() {
        prefs.edit().remove("refresh_token").apply();
    }

    public long getUserId() {
        // Returns 0 when unset; logout writes 0 back, so 0 stands for no signed-in user.
        return prefs.getLong("user_id", 0);
    }

    public void setUserId(long userId) {
        prefs.edit().putLong("user_id", userId).apply();
    }

    /**
     * These writers have no matching reader in this class.
     */
    public void setLoginExpiredTs(long expiredTs) {
        prefs.edit().putLong("login_expired_ts", expiredTs).apply();
    }

    public void setLoginTime(long loginTime) {
        prefs.edit().putLong("login_time", loginTime).apply();
    }

    public void setShowInviteButton(boolean show) {
        prefs.edit().putBoolean("show_invite_button", show).apply();
    }

    public void setPushId(String pushId) {
        prefs.edit().putString("push_id", pushId).apply();
    }

    public String getSearchHistory() {
        return prefs.getString("search_history", "");
    }

    public void setSearchHistory(String history) {
        prefs.edit().putString("search_history", history).apply();
    }

    public long getClearImageTime() {
        return prefs.getLong("clear_image_time", 0);
    }

    public void setClearImageTime(long time) {
        prefs.edit().putLong("clear_image_time", time).apply();
    }

    public long getSplashAdServerTime() {
        return prefs.getLong("splash_ad_server_time", 0);
    }

    public String getUserAvatar() {
        return prefs.getString("user_avatar", "");
    }

    public void setUserAvatar(String avatar) {
        prefs.edit().putString("user_avatar", avatar).apply();
    }

    public String getUserName() {
        return prefs.getString("user_name", "");
    }

    public void setUserName(String name) {
        prefs.edit().putString("user_name", name).apply();
    }

    public String getUserDesc() {
        return prefs.getString("user_desc", "");
    }

    public void setUserDesc(String desc) {
        prefs.edit().putString("user_desc", desc).apply();
    }

    public double getNewUserRedEnvelope() {
        // A double is kept as its raw long bits, so 1.5 is stored as doubleToLongBits(1.5) and
        // read back as exactly 1.5. An unset key yields the bits of 0.0 and so returns 0.0.
        return Double.longBitsToDouble(prefs.getLong("new_user_red_envelope", Double.doubleToLongBits(0)));
    }

    public void setNewUserRedEnvelope(double money) {
        prefs.edit().putLong("new_user_red_envelope", Double.doubleToLongBits(money)).apply();
    }

    public boolean isNewUserAddGold() {
        // Defaults to true until something stores false.
        return prefs.getBoolean("new_user_add_gold", true);
    }

    public void setNewUserAddGold(boolean add) {
        prefs.edit().putBoolean("new_user_add_gold", add).apply();
    }

    public int getKeyVideoPage() {
        return prefs.getInt("key_video_page", 0);
    }

    public void setKeyVideoPage(int page) {
        prefs.edit().putInt("key_video_page", page).apply();
    }

    /**
     * Defaults to false; reply_enabled below defaults to true.
     */
    public boolean isWifiOnly() {
        return prefs.getBoolean("wifi_only", false);
    }

    public void setWifiOnly(boolean wifiOnly) {
        prefs.edit().putBoolean("wifi_only", wifiOnly).apply();
    }

    public boolean isReplyEnabled() {
        return prefs.getBoolean("reply_enabled", true);
    }

    public void setReplyEnabled(boolean enabled) {
        prefs.edit().putBoolean("reply_enabled", enabled).apply();
    }

    /**
     * Read-only here, with 0 when unset.
     */
    public int getTotalGolds() {
        return prefs.getInt("total_golds", 0);
    }
}
