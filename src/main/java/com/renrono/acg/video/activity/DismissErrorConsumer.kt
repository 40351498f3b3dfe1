/*
 * A shared RxJava error callback that takes a throwable and drops it; this screen's follow-event
 * subscription uses it.
 */
package com.renrono.acg.video.activity

import io.reactivex.functions.Consumer

internal object DismissErrorConsumer : Consumer<Throwable> {
    fun ignoreError(err: Throwable) {
        // Do nothing
    }

    @Throws(Exception::class)
    override fun accept(err: Throwable) {
        ignoreError(err)
    }
}
