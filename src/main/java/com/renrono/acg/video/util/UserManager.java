/*
 * Singleton that reads the session token from AppPrefs and passes every LoginRequest event from
 * RxBus to registered listeners. logout clears the stored session first and then posts an event
 * with an empty token, which reaches the same listeners through that subscription.
 */
package com.renrono.acg.video.util;

import com.renrono.acg.video.model.LoginRequest;
import com.renrono.acg.video.net.RxBus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.functions.Consumer;

/**
 * The signed-in session as the Java side sees it: the token stored in AppPrefs, and the listeners
 * told of each LoginRequest posted on RxBus (a login, a token refresh, or a logout with an empty
 * token).
 */
public class UserManager {

    public interface UserInfoListener {
        void onUserInfo(LoginRequest loginRequest) throws Exception;
    }

    private static UserManager instance;

    /**
     * Copy-on-write, so a listener can remove itself while being called without disturbing the
     * loop.
     */
    private final List<UserInfoListener> listeners = new CopyOnWriteArrayList<>();

    private UserManager() {
        // Subscribed once, when the singleton is created in getInstance; the subscription is not
        // disposed anywhere in this class.
        RxBus.getInstance().eventsOnMain(LoginRequest.class).subscribe(new Consumer<LoginRequest>() {
            @Override
            public void accept(LoginRequest loginRequest) throws Exception {
                for (UserInfoListener listener : listeners) {
                    // Each call is caught separately, so one listener that throws does not stop
                    // the ones after it.
                    try {
                        listener.onUserInfo(loginRequest);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public String getToken() {
        // Reads through a new AppPrefs wrapper each time, so it returns the latest stored token,
        // or "" when none is stored.
        return AppPrefs.getInstance().getToken();
    }

    public void addListener(UserInfoListener listener) {
        listeners.add(listener);
    }

    public void removeListener(UserInfoListener listener) {
        listeners.remove(listener);
    }

    /**
     * Clears the stored session and tells the listeners with an empty token.
     */
    public void logout() {
        AppPrefs prefs = AppPrefs.getInstance();
        // The stored session is cleared before the event is posted, so listeners that read the
        // token see "".
        prefs.clearToken();
        prefs.clearRefreshToken();
        // Writes 0, the same value getUserId returns for an unset id.
        prefs.setUserId(0);
        RxBus.getInstance().post(new LoginRequest(""));
    }
}
