/*
 * getUser rebuilds the current user from the token and profile stored in AppPrefs on every call,
 * under userLock, and caches it in _user; isLogin only checks that result for null. saveUser
 * writes a user into the same store, and getUserInfo fetches a profile for a given token.
 */
package com.renrono.acg.video.manager

import com.renrono.acg.video.net.RetrofitClient
import com.renrono.acg.video.util.AppPrefs
import io.reactivex.Single

/**
 * The signed-in account as the Kotlin side sees it. It reads the one stored session (the token and
 * profile in AppPrefs, shared with UserManager), so a login, refresh or logout made through either
 * side is seen by both.
 */
object AccountManager {

    /**
     * Guards reading the stored session and replacing _user in getUser.
     */
    val userLock = Any()

    var _user: User? = null

    /** Set while a login or user reload runs; the pipeline's last consumers clear it. */
    @Volatile
    var userLoading = false

    /**
     * Data classes, so == compares the token and every profile field.
     */
    data class User(val token: String, var userInfo: UserInfo?)

    data class UserInfo(
        val uid: Long = 0,
        val name: String? = null,
        val avatar: String? = null,
        val desc: String? = null
    )

    /**
     * Stores the user's token and profile as the session; a null user leaves it as it is.
     */
    fun saveUser(user: User?) {
        if (user == null) return
        val prefs = AppPrefs.getInstance()
        prefs.setToken(user.token)
        /**
         * A user without userInfo has only its token written; the stored profile fields keep their
         * current values.
         */
        user.userInfo?.let {
            prefs.setUserId(it.uid)
            prefs.setUserName(it.name)
            prefs.setUserAvatar(it.avatar)
            prefs.setUserDesc(it.desc)
        }
    }

    fun getUserInfo(token: String): Single<UserInfo> {
        // Uses the token passed in, not the stored one, so a profile can be fetched before
        // saveUser runs.
        return RetrofitClient.getApiService().getUserInfo(token)
            .flatMap(GsonUserInfoMapper<UserInfo, Any>(UserInfo::class.java))
    }

    fun onUserLoadFinished() {
        userLoading = false
    }

    @JvmStatic
    fun isLogin(): Boolean = getUser() != null

    /**
     * The current user, or null when no token is stored.
     */
    @JvmStatic
    fun getUser(): User? {
        synchronized(userLock) {
            val prefs = AppPrefs.getInstance()
            val token = prefs.token
            if (token.isNullOrEmpty()) {
                _user = null
            } else {
                val info = UserInfo(prefs.userId, prefs.userName, prefs.userAvatar, prefs.userDesc)
                // A new User is made only when the token or profile has changed, so repeated calls
                // against an unchanged store return the same instance.
                if (_user?.token != token || _user?.userInfo != info) {
                    _user = User(token, info)
                }
            }
            return _user
        }
    }
}
