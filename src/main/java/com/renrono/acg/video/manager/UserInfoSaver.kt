/*
 * Replaces the current user's UserInfo and persists the user. It posts a UserUpdateEvent, all
 * under userLock, and then passes the info on.
 */
package com.renrono.acg.video.manager

import com.renrono.acg.video.event.UserUpdateEvent
import com.renrono.acg.video.net.RxBus
import com.renrono.acg.video.manager.AccountManager.UserInfo
import io.reactivex.Single
import io.reactivex.functions.Function

object UserInfoSaver : Function<UserInfo, Single<UserInfo>> {
    override fun apply(u: UserInfo): Single<UserInfo> {
        synchronized(AccountManager.userLock) {
            // When no user is stored, _user is null, so the assignment is skipped and saveUser
            // still receives null.
            AccountManager._user?.userInfo = u
            AccountManager.saveUser(AccountManager._user)
            RxBus.getInstance().post(UserUpdateEvent())
        }
        return Single.just(u)
    }
}
