/*
 * Tests the push SDK path: JPush broadcasts and MiPush command results come out as broadcasts with
 * the com.meizu.ups.push.intent.MESSAGE action, which a registered UpsPushMessageReceiver decodes.
 * The receiver set up before each test keeps the last arrived notification and command result in
 * fields the tests read. Delivery goes through the main looper, so each send is followed by
 * idle(). The unregister test points the ups.server system property first at an unreachable
 * address, then at a local HttpServer, to show the stored push id changes only when the server
 * confirms.
 */
package com.renrono.acg.video.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import com.meizu.upspushsdklib.CommandType;
import com.meizu.upspushsdklib.PushVendor;
import com.meizu.upspushsdklib.UpsCommandMessage;
import com.meizu.upspushsdklib.UpsPushMessage;
import com.meizu.upspushsdklib.UpsPushMessageReceiver;
import com.meizu.upspushsdklib.receiver.XMUpsPushMessageReceiver;
import com.renrono.acg.video.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.Collections;

/** The SDK side: vendor entry points → MessageBroadcaster → the app's UPS receiver. */
@RunWith(RobolectricTestRunner.class)
public class UpsPushSdkTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private UpsPushMessage arrived;
    private UpsCommandMessage command;

    @Before
    public void registerReceiver() {
        // Only the arrived and command callbacks record anything; the others are left empty.
        context.registerReceiver(new UpsPushMessageReceiver() {
            public void onThroughMessage(Context c, UpsPushMessage m) { }
            public void onNotificationClicked(Context c, UpsPushMessage m) { }
            public void onNotificationArrived(Context c, UpsPushMessage m) { arrived = m; }
            public void onNotificationDeleted(Context c, UpsPushMessage m) { }
            public void onUpsCommandResult(Context c, UpsCommandMessage m) { command = m; }
        }, new IntentFilter("com.meizu.ups.push.intent.MESSAGE"));
    }

    @Test
    public void jpushNotificationBroadcastReachesReceiverAsUpsPushMessage() {
        Intent jpush = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        jpush.putExtra("cn.jpush.android.ALERT", "new episode");
        // The alert text travels as an extra. The receiver sees JIGUANG as vendor and the original
        // extras as a Bundle.
        context.sendBroadcast(jpush);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(PushVendor.JIGUANG, arrived.getPushVendor());
        assertEquals("new episode", ((Bundle) arrived.getExtra()).getString("cn.jpush.android.ALERT"));
    }

    @Test
    public void jpushNotificationClickOpensTheApp() {
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        // The click type in the extra JSON is what makes the SDK open the app's main screen.
        opened.putExtra("cn.jpush.android.EXTRA", "{\"CLICK_TYPE\":1}");
        context.sendBroadcast(opened);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void unregisterClearsPushIdOnlyWhenTheServerAnswers() throws Exception {
        // Registering stores reg-1 in the SDK's ups_push preferences, which pushId reads.
        xiaomiCommand("register", "reg-1");
        // the app's own receiver keeps it too
        assertEquals("reg-1", context.getSharedPreferences("acgfun", Context.MODE_PRIVATE).getString("push_id", null));
        // Nothing is expected to listen on port 1, so this unregister request fails and the id
        // must stay.
        System.setProperty("ups.server", "http://localhost:1/");
        xiaomiCommand("unregister", "reg-1");
        assertEquals("reg-1", pushId());

        // Port 0 lets the system pick a free port, and the handler answers every unregister with a
        // code 200 body.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/ups/unRegister", exchange -> {
            byte[] body = "{\"code\":\"200\",\"message\":\"ok\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // With the base ending in /ups/, the SDK's unregister request lands on the context
            // created above.
            System.setProperty("ups.server", "http://localhost:" + server.getAddress().getPort() + "/ups/");
            xiaomiCommand("unregister", "reg-1");
        } finally {
            // Stopped and cleared in finally, so a failing call leaves no server or property
            // behind for other tests.
            server.stop(0);
            System.clearProperty("ups.server");
        }
        // Only the confirmed unregister reaches the receiver as UNREGISTER and empties the stored
        // id.
        assertEquals(CommandType.UNREGISTER, command.getCommandType());
        assertEquals("", pushId());
    }

    private void xiaomiCommand(String name, String argument) {
        MiPushCommandMessage message = new MiPushCommandMessage();
        message.setCommand(name);
        message.setCommandArguments(Collections.singletonList(argument));
        // Calls the MiPush receiver's callback directly, as the vendor SDK would after a command
        // completes.
        new XMUpsPushMessageReceiver().onCommandResult(context, message);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String pushId() {
        // ups_push is the SDK's own store, separate from the app's acgfun preferences.
        return context.getSharedPreferences("ups_push", Context.MODE_PRIVATE).getString("push_id", null);
    }
}
