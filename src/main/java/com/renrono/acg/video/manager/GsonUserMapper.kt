/*
 * Parses the data string of an ACGResponse with Gson into the type passed in, for the user
 * request, and emits it as a Single. A null result becomes an EmptyResponseException, and a thrown
 * exception becomes a RequestException.
 */
package com.renrono.acg.video.manager

import com.google.gson.Gson
import com.renrono.acg.video.bean.ACGResponse
import com.renrono.acg.video.common.EmptyResponseException
import com.renrono.acg.video.common.RequestException
import com.renrono.acg.video.manager.AccountManager.User
import io.reactivex.Single
import io.reactivex.functions.Function
import java.lang.reflect.Type

class GsonUserMapper<T, R>(private val type: Type) : Function<ACGResponse, Single<T>> {
    override fun apply(it: ACGResponse): Single<T> {
        // Empty data is parsed as an empty JSON array when the target is a list type
        val hasArray = List::class.java.isAssignableFrom(User::class.java)
        // The response code is not checked before the empty-data case.
        var cache = if (it.data.isNullOrEmpty() && hasArray) {
            "[]"
        } else {
            it.data
        }
        return try {
            val targetV = Gson().fromJson<T>(cache, type)
            // Gson yields null for empty input, so that case surfaces as EmptyResponseException.
            if (targetV == null) {
                Single.error(EmptyResponseException(it))
            } else {
                Single.just(targetV)
            }
        } catch (e: Exception) {
            Single.error(RequestException(it, cause = e))
        }
    }
}
