/*
 * Both methods wrap the AppPrefs access in Single.fromCallable, so nothing is read or written
 * until subscription, and the work runs on whatever thread subscribes. setReplyEnabled writes on
 * every subscription and then emits true.
 */
package com.renrono.acg.video.manager;

import com.renrono.acg.video.util.AppPrefs;

import io.reactivex.Single;

/**
 * Whether others may reply to the user's danmaku, a setting kept on this device.
 */
public class ReplyManager {

    public static Single<Boolean> getReplyEnabled() {
        return Single.fromCallable(() -> AppPrefs.getInstance().isReplyEnabled());
    }

    public static Single<Boolean> setReplyEnabled(boolean enabled) {
        return Single.fromCallable(() -> {
            AppPrefs.getInstance().setReplyEnabled(enabled);
            return true;
        });
    }
}
