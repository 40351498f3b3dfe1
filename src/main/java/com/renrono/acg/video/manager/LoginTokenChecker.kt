/*
 * Runs the second login step from a User. A non-empty token fetches UserInfo through
 * AccountManager and pairs it with the user. An empty token fails at once.
 */
package com.renrono.acg.video.manager

import com.renrono.acg.video.common.RequestException
import com.renrono.acg.video.manager.AccountManager.User
import io.reactivex.Single
import io.reactivex.functions.Function

object LoginTokenChecker : Function<User, Single<LoginPair>> {
    override fun apply(u: User): Single<LoginPair> {
        var token = u.token
        return if (token.isNotEmpty()) {
            // Any failure of the fetch is turned into a bare RequestException by LoginErrorMapper.
            AccountManager.getUserInfo(token)
                .flatMap(
                    LoginPairMapper(u)
                )
                .onErrorResumeNext(
                    LoginErrorMapper
                )
        } else {
            Single.error<LoginPair>(RequestException())
        }
    }
}
