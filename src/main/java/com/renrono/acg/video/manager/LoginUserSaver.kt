/*
 * Completes login by putting the fetched UserInfo on the User. It then stores and persists that
 * user as AccountManager's current user, posts a LOGIN AccountEvent and emits a copy.
 */
package com.renrono.acg.video.manager

import com.renrono.acg.video.event.AccountEvent
import com.renrono.acg.video.net.RxBus
import com.renrono.acg.video.manager.AccountManager.User
import io.reactivex.Single
import io.reactivex.functions.Function

object LoginUserSaver : Function<LoginPair, Single<User>> {
    override fun apply(pair: LoginPair): Single<User> {
        var u = pair.user
        u.userInfo = pair.userInfo
        // Setting and saving happen under userLock, so other holders of the lock see _user and the
        // saved copy change together.
        synchronized(AccountManager.userLock) {
            AccountManager._user = u
            AccountManager.saveUser(AccountManager._user)
        }
        RxBus.getInstance().post(AccountEvent(AccountEvent.EventType.LOGIN))
        // Emits a new User and UserInfo, so changes made downstream to them do not reach the
        // stored instance.
        return Single.just(u.copy(userInfo = u.userInfo?.copy()))
    }
}
