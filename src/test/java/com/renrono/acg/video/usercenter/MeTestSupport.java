/*
 * Base for the user-centre tests: it starts one BackendServer per test class, signs in through the
 * app's own API client, and polls a condition while running the main looper.
 */
package com.renrono.acg.video.usercenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renrono.acg.video.bean.User;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.server.BackendServer;
import com.renrono.acg.video.util.AppPrefs;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.util.concurrent.Callable;

/** The backend stand-in for one test class, a signed-in session, and waiting on the main looper. */
public abstract class MeTestSupport {

    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Signs in as the login screen leaves it: token and uid in AppPrefs. */
    protected static User login(String phone, String password) {
        // Blocks the test thread on the password login call, which is sent the current time in
        // milliseconds, and keeps only the reply's data.
        User user = RetrofitClient.getApiService().loginWithPassword(phone, System.currentTimeMillis(), password).blockingFirst().data;
        AppPrefs.getInstance().setToken(user.token);
        AppPrefs.getInstance().setUserId(user.uid);
        return user;
    }

    /** Runs the main looper until the answers from the stand-in have been handled. */
    protected static void waitUntil(Callable<Boolean> done) throws Exception {
        // Gives up after 10 seconds. Each round runs queued main-looper work, then sleeps 20 ms so
        // replies on other threads can arrive. The final assert makes a timeout fail the test.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }
}
