/*
 * Pairs the User given at construction with each UserInfo it receives. A flatMap on the user-info
 * request therefore yields a LoginPair.
 */
package com.renrono.acg.video.manager

import com.renrono.acg.video.manager.AccountManager.User
import com.renrono.acg.video.manager.AccountManager.UserInfo
import io.reactivex.Single
import io.reactivex.functions.Function

class LoginPairMapper(val user: User) : Function<UserInfo, Single<LoginPair>> {
    override fun apply(u: UserInfo): Single<LoginPair> {
        return Single.just(LoginPair(user, u))
    }
}
