/*
 * Ends the user load on success by calling AccountManager.onUserLoadFinished; the User is unused.
 */
package com.renrono.acg.video.manager

import com.renrono.acg.video.manager.AccountManager.User
import io.reactivex.functions.Consumer

object UserSaveConsumer : Consumer<User> {
    override fun accept(u: User) {
        AccountManager.onUserLoadFinished()
    }
}
