/*
 * Coordinates token refresh so that any number of failing calls share one network refresh. Each
 * callback passed to refresh is queued in pendingCallbacks. The first caller starts the request,
 * and later callers only wait while refreshing is set. When the request ends, every queued
 * callback gets onSuccess after the new login data is stored, or onFailure after two ToggleState
 * events are posted.
 */
package com.renrono.acg.video.net;

import android.text.TextUtils;

import com.renrono.acg.video.bean.User;
import com.renrono.acg.video.bean.Wrapper;
import com.renrono.acg.video.model.LoginRequest;
import com.renrono.acg.video.model.ToggleState;
import com.renrono.acg.video.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class TokenManager {

    private static TokenManager instance;

    // 是否Token刷新中
    private boolean refreshing = false;
    /**
     * Callbacks waiting on the current refresh. refresh fills this list, and notifySuccess or
     * notifyFailure drains it.
     */
    private List<ErrorHandler.CompletionCallback> pendingCallbacks;

    private TokenManager() {
        pendingCallbacks = new ArrayList<>();
    }

    /**
     * Double-checked lazy creation, so every caller shares one instance together with its queue
     * and flag.
     */
    public static TokenManager getInstance() {
        if (instance == null) {
            synchronized (TokenManager.class) {
                if (instance == null) {
                    instance = new TokenManager();
                }
            }
        }
        return instance;
    }

    public void refresh(ErrorHandler.CompletionCallback completionCallback) {
        final String refreshToken = AppPrefs.getInstance().getRefreshToken();

        // With no refresh token nothing can be refreshed, so this callback fails at once and is
        // never queued.
        if (TextUtils.isEmpty(refreshToken)) {
            if (completionCallback != null) {
                completionCallback.onFailure();
            }

            return;
        }

        if (completionCallback != null) {
            pendingCallbacks.add(completionCallback);
        }

        // A refresh is already running, and the callback just queued will be completed when that
        // refresh ends.
        if (refreshing) {
            return;
        }

        refreshing = true;

        // The stored refresh token is cleared before the request. If the request fails, a later
        // refresh call finds no token and fails at once instead of sending the same token again.
        AppPrefs.getInstance().clearRefreshToken();

        RetrofitClient.getApiService().refreshToken(System.currentTimeMillis(), refreshToken)
                .subscribe(new Consumer<Wrapper<User>>() {
                    @Override
                    public void accept(@NonNull Wrapper<User> wrapper) throws Exception {
                        // The flag is reset before any callback runs. A callback that calls
                        // refresh again therefore starts a new request rather than being queued
                        // behind one that has already finished.
                        refreshing = false;

                        // A response with no User payload counts as a failed refresh, just like
                        // the transport error handled below.
                        if (wrapper != null && wrapper.data != null) {
                            User user = wrapper.data;

                            AppPrefs prefs = AppPrefs.getInstance();
                            prefs.setToken(user.token);
                            prefs.setUserId(user.uid);
                            prefs.setLoginExpiredTs(user.expiredTs);
                            prefs.setLoginTime(System.currentTimeMillis());
                            prefs.setRefreshToken(user.refreshToken);
                            prefs.setShowInviteButton(user.showInviteButton);

                            // 发送登录消息
                            RxBus.getInstance().post(new LoginRequest(user.token, LoginRequest.RequestMode.REFRESH));

                            // Token刷新成功后，通知之前的等待Token Ready的请求
                            notifySuccess();
                        } else {
                            // 广播退出事件
                            RxBus.getInstance().post(new ToggleState(1, false));
                            RxBus.getInstance().post(new ToggleState(2, false));

                            notifyFailure();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        refreshing = false;

                        // 广播退出事件
                        RxBus.getInstance().post(new ToggleState(1, false));
                        RxBus.getInstance().post(new ToggleState(2, false));

                        notifyFailure();
                    }
                });
    }

    /**
     * The queue is emptied, then each waiting callback is called once.
     */
    private void notifySuccess() {
        if (pendingCallbacks == null || pendingCallbacks.size() == 0) {
            return;
        }

        // Copying first lets a callback call refresh again without changing the list being looped
        // over. Anything it queues waits for the next refresh.
        List<ErrorHandler.CompletionCallback> callbacks = new ArrayList<>(pendingCallbacks);
        pendingCallbacks.clear();

        for (ErrorHandler.CompletionCallback callback : callbacks) {
            callback.onSuccess();
        }
    }

    private void notifyFailure() {
        if (pendingCallbacks == null || pendingCallbacks.size() == 0) {
            return;
        }

        for (ErrorHandler.CompletionCallback callback : pendingCallbacks) {
            callback.onFailure();
        }

        pendingCallbacks.clear();
    }
}
