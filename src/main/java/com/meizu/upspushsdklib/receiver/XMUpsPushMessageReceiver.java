/*
 * Bridges the Xiaomi MiPush receiver callbacks into the SDK's vendor-neutral model. Message
 * callbacks become UpsPushMessage objects, tagged XIAOMI, that MessageBroadcaster sends with a
 * pass-through, arrived or clicked event. Command results become an UpsCommandMessage that
 * BaseCommand runs at once. Every message keeps the original MiPush object as its extra, so
 * listeners can reach vendor-specific fields.
 */
package com.meizu.upspushsdklib.receiver;

import android.annotation.SuppressLint;
import android.content.Context;

import com.meizu.upspushsdklib.UpsCommandMessage;
import com.meizu.upspushsdklib.UpsPushMessage;
import com.meizu.upspushsdklib.CommandType;
import com.meizu.upspushsdklib.PushVendor;
import com.meizu.upspushsdklib.util.LogUtils;
import com.meizu.upspushsdklib.PushMessageType;
import com.meizu.upspushsdklib.PushEvent;
import com.meizu.upspushsdklib.receiver.command.BaseCommand;
import com.meizu.upspushsdklib.receiver.command.MessageBroadcaster;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class XMUpsPushMessageReceiver extends PushMessageReceiver {

    /**
     * 透传返回
     */
    @Override
    public void onReceivePassThroughMessage(Context context, com.xiaomi.mipush.sdk.MiPushMessage message) {
        // For pass-through messages, getContent is the message content, unlike the notification
        // callbacks below.
        LogUtils.debug(this, "onReceivePassThroughMessage is called. " + message.toString());
        //创建一个自己定义的类
        UpsPushMessage mess = UpsPushMessage.builder()
                .title(message.getTitle())//标题
                .content(message.getContent())//消息内容
                .pushVendor(PushVendor.XIAOMI)//PUSH服务名称
                .extra(message)//源对象
                .messageType(PushMessageType.THROUGH_MESSAGE)//信息分类
                .build();
        MessageBroadcaster.sendEvent(context, mess, PushEvent.THROUGH_MESSAGE);

    }

    @Override
    public void onNotificationMessageClicked(Context context, com.xiaomi.mipush.sdk.MiPushMessage message) {
        // For notifications, the description is the visible content and getContent is kept apart
        // as passThroughContent.
        LogUtils.error("UpsPushManager", "onNotificationMessageClicked is called. " + message.toString());
        //创建一个自己定义的类
        UpsPushMessage mess = UpsPushMessage.builder()
                .title(message.getTitle())//标题
                .content(message.getDescription())//消息内容
                .notifyId(message.getNotifyId())//消息id
                .pushVendor(PushVendor.XIAOMI)//PUSH服务名称
                .passThroughContent(message.getContent())//透传内容
                .extra(message)
                .messageType(PushMessageType.NOTIFICATION_MESSAGE).build();
        MessageBroadcaster.sendEvent(context, mess, PushEvent.NOTIFICATION_CLICK);

    }

    @Override
    public void onNotificationMessageArrived(Context context, com.xiaomi.mipush.sdk.MiPushMessage message) {
        LogUtils.error("UpsPushManager", "onNotificationMessageArrived is called. " + message.toString());
        //创建一个自己定义的类
        UpsPushMessage mess = UpsPushMessage.builder()
                .title(message.getTitle())//标题
                .content(message.getDescription())//消息内容
                .notifyId(message.getNotifyId())//消息id
                .passThroughContent(message.getContent())//推送透传信息
                .pushVendor(PushVendor.XIAOMI)//PUSH服务名称
                .extra(message)//源对象
                .messageType(PushMessageType.NOTIFICATION_MESSAGE)//信息分类
                .build();
        MessageBroadcaster.sendEvent(context, mess, PushEvent.NOTIFICATION_ARRIVED);

    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        LogUtils.error(this, "onCommandResult is called. " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Missing or short argument lists give null rather than an exception; for example, a
        // register result with arguments ["abc"] gives cmdArg1 "abc" and cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        //新建一个CommandMessage
        UpsCommandMessage commandMessage = new UpsCommandMessage();
        //保存原始信息
        commandMessage.setPushVendor(PushVendor.XIAOMI);//名称
        // Vendor and raw message are set before the branch, so every command type, the error case
        // included, carries them.
        commandMessage.setExtra(message);//原始信息
        //注册
        if ("register".equals(command)) {
            //返回响应码
            commandMessage.setCode((int) message.getResultCode());
            //返回注册TOKEN
            commandMessage.setCommandResult(cmdArg1);
            //保存命令类型:注册
            commandMessage.setCommandType(CommandType.REGISTER);
            //取消注册
        } else if ("unregister".equals(command)) {
            commandMessage.setCode((int) message.getResultCode());
            //返回取消注册的TOKEN
            commandMessage.setCommandResult(cmdArg1);
            //保存类型
            commandMessage.setCommandType(CommandType.UNREGISTER);
            //设置别名
        } else if ("set-alias".equals(command)) {
            // The alias branches report the first command argument as the result, the same way
            // register and unregister do.
            commandMessage.setCommandType(CommandType.SUBALIAS);
            commandMessage.setCode((int) message.getResultCode());
            commandMessage.setCommandResult(cmdArg1);
            //取消别名
        } else if ("unset-alias".equals(command)) {
            commandMessage.setCommandType(CommandType.UNSUBALIAS);
            commandMessage.setCode((int) message.getResultCode());
            commandMessage.setCommandResult(cmdArg1);
        } else {
            //出现错误的命令
            commandMessage.setCode((int) message.getResultCode());
            // Any command not listed above is reported as ERROR with the reason text and no
            // command result, so a newly handled MiPush command needs its own branch.
            commandMessage.setMessage(message.getReason());
            commandMessage.setCommandType(CommandType.ERROR);
        }
        //发出通知
        BaseCommand.create(context, commandMessage).execute();
    }

    @Override
    public void onReceiveRegisterResult(Context context, com.xiaomi.mipush.sdk.MiPushCommandMessage message) {
        // This callback only logs; registration reaches the SDK through the register branch of
        // onCommandResult.
        LogUtils.error("UpsPushManager", "onReceiveRegisterResult is called. " + message.toString());
    }

    @SuppressLint("SimpleDateFormat")
    private static String currentTimestamp() {
        Date now = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd hh:mm:ss");
        return formatter.format(now);
    }
}
