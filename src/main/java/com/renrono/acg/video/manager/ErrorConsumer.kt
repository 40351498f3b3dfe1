/*
 * Ends the user load on any error by calling AccountManager.onUserLoadFinished; the throwable is
 * ignored.
 */
package com.renrono.acg.video.manager

import io.reactivex.functions.Consumer

object ErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        AccountManager.onUserLoadFinished()
    }
}
