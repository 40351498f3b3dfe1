/*
 * Starts the backend and signs in a seed user. It then builds the launcher activity and selects
 * each home tab in turn, letting the screen settle before rendering the whole window to a PNG. The
 * order matters: the token, the flag and the permissions are set before the activity is built, so
 * it starts signed in and without the permission tips. The server is stopped in finally even when
 * a step throws. Native graphics mode and a fixed 360x640 dp xhdpi configuration give images of
 * 720x1280 pixels.
 */
package com.renrono.acg.video.activity;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.User;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.server.BackendServer;
import com.renrono.acg.video.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The app's start command (not part of the test suite): runs the launcher activity under
 * Robolectric with the backend stand-in up, and saves the home screen on each of its four tabs as
 * target/screens/home_*.png. Run: mvn test -Dtest=MainActivityScreens
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityScreens {

    /**
     * Names used in the file names. They are in the same order as the TabLayout's tabs, which are
     * indexed by position.
     */
    private static final String[] TABS = {"feed", "today", "wallet", "mine"};

    @Test
    public void startAndSaveTheHomeScreens() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            // A signed-in seed user who has had the new-user red envelope, so the wallet tab opens
            // instead of the login screen.
            User user = RetrofitClient.getApiService().codeLogin("13800000001", "123456").blockingFirst().data;
            AppPrefs.getInstance().setToken(user.token);
            AppPrefs.getInstance().setNewUserAddGold(false);
            // Granted before the activity starts, so the permission tips dialog does not cover the
            // screens.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // visible() attaches the window, so the decor view is a complete tree that can be
            // drawn.
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
            MainActivity home = controller.get();
            File dir = new File("target/screens");
            // Relative to the working directory, so the images land under target when the build is
            // run from the project root.
            dir.mkdirs();
            TabLayout tabs = home.findViewById(R.id.home_tl);
            for (int i = 0; i < TABS.length; i++) {
                tabs.getTabAt(i).select();
                // Gives each tab 1.5 seconds for its requests and images to finish before capture.
                settle(1500);
                save(home.getWindow().getDecorView(), new File(dir, "home_" + TABS[i] + ".png"));
            }
            // Tears the activity down while the server is still up, so requests that are still
            // running do not hit a stopped backend.
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /** Lets the network answers arrive and the main thread handle them. */
    private static void settle(long millis) throws InterruptedException {
        // For 1500 ms this is thirty rounds. Each round sleeps 50 ms so other threads can work,
        // then moves the main looper's clock forward by the same amount.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static void save(View root, File file) throws Exception {
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        // Measured and laid out at exactly the screen size, so the capture does not depend on
        // whether the window has had a layout pass.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Draws the whole tree into an ARGB bitmap. PNG is lossless, so the quality value of 100
        // has no effect.
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
