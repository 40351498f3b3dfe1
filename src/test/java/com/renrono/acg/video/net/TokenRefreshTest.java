/*
 * A single test covers an expired access token. It signs in, stores both tokens, has the test
 * server expire the access token and sees the request answered with 401. It then passes an
 * ApiException built from that answer to ErrorHandler and, from the success callback, repeats the
 * request with whatever token UserManager holds by then. Finally it checks that the retry
 * succeeds, that both stored tokens were replaced, and that the last LoginRequest heard by a
 * UserManager listener was a refresh.
 */
package com.renrono.acg.video.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renrono.acg.video.ACGApplication;
import com.renrono.acg.video.bean.User;
import com.renrono.acg.video.bean.UserDetail;
import com.renrono.acg.video.bean.Wrapper;
import com.renrono.acg.video.model.LoginRequest;
import com.renrono.acg.video.usercenter.MeTestSupport;
import com.renrono.acg.video.util.AppPrefs;
import com.renrono.acg.video.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest extends MeTestSupport {

    @Test
    public void expiredTokenIsRefreshedThenTheRequestIsRetried() throws Exception {
        final VideoApiClient api = RetrofitClient.getApiService();
        User login = api.loginWithPassword("13800000001", System.currentTimeMillis(), "secret1").blockingFirst().data;
        assertFalse(server.lastQuery("login/loginWithPassword.do").contains("secret1")); // the password goes in the body
        AppPrefs prefs = AppPrefs.getInstance();
        prefs.setToken(login.token);
        prefs.setRefreshToken(login.refreshToken);
        server.expireToken(login.token);
        final List<LoginRequest> heard = new ArrayList<>();
        // Collects every LoginRequest that UserManager reports, so the last one can be checked
        // after the refresh.
        UserManager.getInstance().addListener(heard::add);

        Wrapper<UserDetail> expired = api.getPersonalInfo(login.token, System.currentTimeMillis()).blockingFirst();
        assertEquals(401, expired.code);

        final AtomicReference<Wrapper<UserDetail>> retried = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        ErrorHandler.handleError(ACGApplication.getContext(), new ApiException(expired.message, expired.code),
                new ErrorHandler.CompletionCallback() {
                    @Override
                    public void onSuccess() {
                        // The retry reads the token from UserManager instead of reusing
                        // login.token, so it uses the token the refresh stored.
                        retried.set(api.getPersonalInfo(UserManager.getInstance().getToken(), System.currentTimeMillis()).blockingFirst());
                        done.countDown();
                    }

                    @Override
                    public void onFailure() {
                        // The failure path only releases the latch, which leaves retried null and
                        // makes the assertion below fail.
                        done.countDown();
                    }
                });
        // The await result is not checked. After ten seconds the test goes on and fails on the
        // assertions below.
        done.await(10, TimeUnit.SECONDS);

        assertEquals(200, retried.get().code);
        assertEquals("Mika", retried.get().data.name);
        assertNotEquals(login.token, prefs.getToken());
        assertNotEquals(login.refreshToken, prefs.getRefreshToken());
        // Listener notices are read only after pending main-thread work has run. The last one is
        // taken because earlier notices may precede the refresh.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginRequest.RequestMode.REFRESH, heard.get(heard.size() - 1).mode);
    }
}
