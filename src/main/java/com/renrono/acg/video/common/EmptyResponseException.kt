package com.renrono.acg.video.common

import com.renrono.acg.video.bean.ACGResponse

/**
 * The server answered without data.
 */
class EmptyResponseException(response: ACGResponse) : RequestException(response)
