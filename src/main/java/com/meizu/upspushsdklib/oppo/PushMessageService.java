/*
 * Receives callbacks from a vendor push SDK by extending its PushService, and passes command
 * results into this library's own command handling. Each command message is wrapped in an
 * UpsCommandMessage that is tagged with the vendor and carries the raw message as its extra, then
 * handed to BaseCommand.create(...).execute(). App messages and SptData messages are not routed
 * there.
 */
package com.meizu.upspushsdklib.oppo;

import android.content.Context;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;
import com.meizu.upspushsdklib.CommandType;
import com.meizu.upspushsdklib.PushVendor;
import com.meizu.upspushsdklib.UpsCommandMessage;
import com.meizu.upspushsdklib.receiver.command.BaseCommand;
import com.meizu.upspushsdklib.util.LogUtils;

public class PushMessageService extends PushService {

    @Override
    public void processMessage(Context context, CommandMessage commandMessage) {
        LogUtils.debug(this, "oppo command message " + commandMessage);
        UpsCommandMessage message = new UpsCommandMessage();
        message.setPushVendor(PushVendor.OPPO);
        message.setExtra(commandMessage);
        // Only the two command codes below fill in code, result and type. Any other command is
        // still passed to BaseCommand with those fields left unset.
        switch (commandMessage.getCommand()) {
            // register result
            case 12289:
                message.setCode(commandMessage.getResponseCode());
                message.setCommandResult(commandMessage.getContent());
                message.setCommandType(CommandType.REGISTER);
                break;

            // unregister result
            case 12290:
                message.setCode(commandMessage.getResponseCode());
                message.setCommandResult(commandMessage.getContent());
                message.setCommandType(CommandType.UNREGISTER);
                break;
        }
        BaseCommand.create(context, message).execute();

    }


    /**
     * App messages are only logged here; nothing is forwarded to the command handling.
     */
    @Override
    public void processMessage(Context context, AppMessage pushMessage) {
        pushMessage.getContent();

        LogUtils.debug(this, "oppo processMessage " + pushMessage);
    }


    @Override
    public void processMessage(Context context, SptDataMessage result) {
        // Passes the message to the SDK base class with the application context rather than the
        // context given to this callback.
        super.processMessage(context.getApplicationContext(), result);
        result.getContent();
    }
}
