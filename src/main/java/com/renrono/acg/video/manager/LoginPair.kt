/*
 * Holds a User together with the UserInfo fetched using its token.
 */
package com.renrono.acg.video.manager

import com.renrono.acg.video.manager.AccountManager.User
import com.renrono.acg.video.manager.AccountManager.UserInfo

class LoginPair(val user: User, val userInfo: UserInfo) {
}
