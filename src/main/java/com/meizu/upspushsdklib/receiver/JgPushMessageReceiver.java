/*
 * Turns JPush broadcast intents into the SDK's vendor-neutral messages and commands. onReceive
 * reads the common notification extras once and then branches on the intent action. A registration
 * ID becomes a REGISTER command that runs at once through BaseCommand. Custom messages, arriving
 * notifications and clicked notifications become UpsPushMessage events sent through
 * MessageBroadcaster. A click also launches a target screen through openClickTarget. Rich-push,
 * connection and unknown actions are only logged, and any exception inside onReceive is caught and
 * logged rather than thrown out of the receiver.
 */
package com.meizu.upspushsdklib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.upspushsdklib.UpsCommandMessage;
import com.meizu.upspushsdklib.UpsPushMessage;
import com.meizu.upspushsdklib.CommandType;
import com.meizu.upspushsdklib.PushVendor;
import com.meizu.upspushsdklib.util.LogUtils;
import com.meizu.upspushsdklib.PushMessageType;
import com.meizu.upspushsdklib.PushEvent;
import com.meizu.upspushsdklib.receiver.command.BaseCommand;
import com.meizu.upspushsdklib.receiver.command.MessageBroadcaster;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JgPushMessageReceiver extends BroadcastReceiver {

    private static final String TAG = "JgPushMessageReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The whole body sits inside one try, so a missing extras bundle or a failing downstream
        // call ends as a logged error instead of crashing the broadcast.
        try {
            Bundle bundle = intent.getExtras();
            LogUtils.info(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + extrasToString(bundle));
            // These are read before the action switch so both notification branches can share
            // them; for actions that lack these keys, getInt yields 0 and getString yields null.
            int msgId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");//通知ID
            String content = bundle.getString("cn.jpush.android.ALERT");//通知内容
            String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {//接收RegisterId
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                LogUtils.info(TAG, "[MyReceiver] 接收Registration Id : " + regId);
                // The registration ID travels as the command result of a REGISTER command with
                // vendor JIGUANG, and the built command is executed right away.
                BaseCommand.create(context,
                        UpsCommandMessage.builder()
                                .pushVendor(PushVendor.JIGUANG)
                                .commandType(CommandType.REGISTER)
                                .commandResult(regId)
                                .build())
                        .execute();
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {//透传消息推送
                String contentMsg = bundle.getString("cn.jpush.android.MESSAGE");
                LogUtils.info(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + contentMsg);
                // A pass-through message carries only its content, with no title, notify id or raw
                // bundle.
                UpsPushMessage upsPushMessage= UpsPushMessage.builder()
                        .content(contentMsg)
                        .pushVendor(PushVendor.JIGUANG)
                        .messageType(PushMessageType.THROUGH_MESSAGE)
                        .build();
                MessageBroadcaster.sendEvent(context, upsPushMessage, PushEvent.THROUGH_MESSAGE);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {//普通消息推送
                LogUtils.info(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                LogUtils.info(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                // notifyId uses msgId, read from the same NOTIFICATION_ID key as notifactionId, so
                // the two values are equal; the whole bundle goes in as extra so listeners can
                // read the raw JPush keys.
                UpsPushMessage mes = UpsPushMessage.builder()
                        .messageType(PushMessageType.NOTIFICATION_MESSAGE)
                        .pushVendor(PushVendor.JIGUANG)
                        .notifyId(msgId)
                        .title(title)
                        .content(content)
                        .extra(bundle)
                        .build();
                MessageBroadcaster.sendEvent(context, mes, PushEvent.NOTIFICATION_ARRIVED);


            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {//点击通知栏时回调
                LogUtils.info(TAG, "[MyReceiver] 用户点击打开了通知");
                UpsPushMessage mes = UpsPushMessage.builder()
                        .messageType(PushMessageType.NOTIFICATION_MESSAGE)
                        .pushVendor(PushVendor.JIGUANG)
                        .notifyId(msgId)
                        .title(title)
                        .content(content)
                        .extra(bundle)
                        .build();
                MessageBroadcaster.sendEvent(context, mes, PushEvent.NOTIFICATION_CLICK);
                // The click event is broadcast before the activity starts, so listeners are told
                // even if opening the target later throws.
                openClickTarget(context, intent.getExtras());

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                // Rich-push callbacks are only logged; no event reaches listeners.
                LogUtils.info(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // The flag defaults to false when the extra is absent, and the change is only
                // logged.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtils.warn(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtils.info(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            LogUtils.error(TAG, e.getMessage());
        }

    }

    // 打印所有的 intent extra 数据
    private static String extrasToString(Bundle bundle) {
        // Builds one "\nkey:..., value:..." line per extra, using a typed read for the int and
        // boolean keys so their values show up correctly.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent EXTRA adds nothing to the dump and only logs a debug note.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtils.debug(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        // Each inner JSON key gets its own line labelled with the outer key, so an
                        // EXTRA of {"CLICK_TYPE":4} adds "\nkey:cn.jpush.android.EXTRA, value:
                        // [CLICK_TYPE - 4]".
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON adds nothing for this key, and the loop goes on with the
                    // other keys.
                    LogUtils.error(TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    // 点击通知后根据 extra 中的 CLICK_TYPE 打开目标页面
    private void openClickTarget(Context context, Bundle bundle) {

        // Only the EXTRA key leads to any action; the NOTIFICATION_ID and CONNECTION_CHANGE
        // branches are empty, and any other key matches no branch.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {

            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {

            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtils.debug(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    // The app's own launch intent is the default target whenever the click type
                    // does not pick a web page.
                    Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

                    // getInt throws JSONException when CLICK_TYPE is missing or not numeric, so no
                    // activity starts and only the error is logged.
                    int click_type = json.getInt("CLICK_TYPE");
                    LogUtils.debug(this, "click type " + click_type);
                    // Only type 4 replaces the target with a browsable VIEW intent on the
                    // CLICK_TYPE_WEB_URI string; for example, CLICK_TYPE 1 still opens the app,
                    // and type 4 without that field throws JSONException.
                    if (click_type == 4) {
                        String uriStr = json.getString("CLICK_TYPE_WEB_URI");
                        LogUtils.debug(this, "uriStr " + uriStr);
                        Uri uri = Uri.parse(uriStr);
                        i = new Intent(Intent.ACTION_VIEW, uri);
                        i.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing component and selector leaves the system to resolve the intent
                        // by action, category and data alone.
                        i.setComponent(null);
                        i.setSelector(null);
                    }
                    // NEW_TASK is needed because a receiver's context is not an Activity;
                    // CLEAR_TOP brings an existing instance of the target to the top and finishes
                    // the activities above it.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                } catch (JSONException e) {
                    LogUtils.error(TAG, "Get message extra JSON error!");
                }
            }
        }

    }


}
