package com.renrono.acg.video.common

import com.renrono.acg.video.bean.ACGResponse

/**
 * A request whose answer could not be used: the server's response (null when there was none) and
 * the cause, if any.
 */
open class RequestException(
    val response: ACGResponse? = null,
    message: String? = response?.message,
    cause: Throwable? = null
) : RuntimeException(message, cause)
