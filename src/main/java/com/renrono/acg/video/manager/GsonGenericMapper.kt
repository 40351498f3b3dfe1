/*
 * Parses the data string of an ACGResponse into the type given at construction and returns it as a
 * Single, for use in a flatMap. apply hands the work to parseResponse. A null parse result becomes
 * an EmptyResponseException, and a parse exception becomes a RequestException with the cause; both
 * errors keep the response.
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

class GsonGenericMapper<T, R>(private val type: Type) : Function<ACGResponse, Single<T>> {
    override fun apply(it: ACGResponse): Single<T> {
        return parseResponse(it)
    }

    private fun parseResponse(it: ACGResponse): Single<T> {
        // Empty data of a successful response is parsed as an empty JSON array when the
        // target is a list type
        val hasArray = List::class.java.isAssignableFrom(TypeToken.get(type).rawType)
        // With type List<Video>, rawType is List, so a SUCCESS response with empty data becomes
        // "[]" and parses to an empty list. Other targets keep the raw data.
        var cache = if (it.code == ResultCode.SUCCESS && it.data.isNullOrEmpty() && hasArray) {
            "[]"
        } else {
            it.data
        }
        return try {
            val targetV = Gson().fromJson<T>(cache, type)
            // Gson returns null for null or empty input, so empty data for a non-list target ends
            // here.
            if (targetV == null) {
                Single.error(EmptyResponseException(it))
            } else {
                Single.just(targetV)
            }
        } catch (e: Exception) {
            // Malformed JSON or a mismatch with the target type lands here.
            Single.error(RequestException(it, cause = e))
        }
    }
}
