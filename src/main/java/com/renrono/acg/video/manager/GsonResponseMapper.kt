/*
 * Parses the data string of an ACGResponse into the type given at construction and emits it as a
 * Single from apply. A null parse result becomes an EmptyResponseException, and any parse
 * exception becomes a RequestException with the cause, both carrying the response.
 */
package com.renrono.acg.video.manager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.renrono.acg.video.bean.ACGResponse
import com.renrono.acg.video.common.EmptyResponseException
import com.renrono.acg.video.common.RequestException
import com.renrono.acg.video.net.ResultCode
import io.reactivex.Single
import io.reactivex.functions.Function
import java.lang.reflect.Type

class GsonResponseMapper<T, R>(private val type: Type) : Function<ACGResponse, Single<T>> {
    override fun apply(it: ACGResponse): Single<T> {
        // Empty data of a successful response is parsed as an empty JSON array when the
        // target is a list type
        val hasArray = List::class.java.isAssignableFrom(TypeToken.get(type).rawType)
        // For example, with type List<Video> and a SUCCESS code, null or "" data becomes "[]" and
        // yields an empty list.
        var cache = if (it.code == ResultCode.SUCCESS && it.data.isNullOrEmpty() && hasArray) {
            "[]"
        } else {
            it.data
        }
        return try {
            val targetV = Gson().fromJson<T>(cache, type)
            // Gson returns null for null or empty input, so empty non-list data fails here.
            if (targetV == null) {
                Single.error(EmptyResponseException(it))
            } else {
                Single.just(targetV)
            }
        } catch (e: Exception) {
            // Malformed JSON or a type mismatch is wrapped here with the response attached.
            Single.error(RequestException(it, cause = e))
        }
    }
}
