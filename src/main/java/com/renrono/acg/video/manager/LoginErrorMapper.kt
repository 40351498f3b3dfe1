/*
 * Replaces any error in the login chain with a bare RequestException.
 */
package com.renrono.acg.video.manager

import com.renrono.acg.video.common.RequestException
import io.reactivex.Single
import io.reactivex.functions.Function

object LoginErrorMapper : Function<Throwable, Single<LoginPair>> {
    override fun apply(e: Throwable): Single<LoginPair> {
        // The original throwable is dropped, not passed on as a cause.
        return Single.error(RequestException())
    }
}
