/*
 * Declares only a private log tag constant, with no behaviour.
 */
package com.renrono.acg.video.usercenter;

public class UserCenterModel {
    private static final String TAG = "UserCenterModel";
}
