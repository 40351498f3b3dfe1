/*
 * Subclasses implement execute() and reach the app id, app key, stored push id and reported alias
 * through the protected getters. create() returns a wrapper rather than the subclass: for REGISTER
 * it stores the push id, for the other types it runs the matching subclass, and then it broadcasts
 * the message. Because of this order, the app's receiver hears of a command only after its server
 * request has returned.
 */
package com.meizu.upspushsdklib.receiver.command;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.meizu.upspushsdklib.CommandType;
import com.meizu.upspushsdklib.UpsCommandMessage;
import com.meizu.upspushsdklib.storage.preference.PushStorage;

/**
 * A command result from a vendor: create() picks the UPS server request its type needs (alias,
 * unregister); the register result stores the push id. Whatever ran, the result then goes to the
 * app's receiver.
 */
public abstract class BaseCommand {

    protected final Context context;
    protected final UpsCommandMessage commandMessage;

    public BaseCommand(Context context, UpsCommandMessage message) {
        this.context = context;
        this.commandMessage = message;
    }

    public abstract Object execute();

    public static BaseCommand create(Context context, final UpsCommandMessage message) {
        final CommandType type = message.getCommandType();
        // REGISTER and ERROR get no subclass, so for them execute() sends no request and returns
        // null.
        final BaseCommand command = type == CommandType.UNREGISTER ? new UnregisterCommand(context, message)
                : type == CommandType.SUBALIAS ? new SetAliasCommand(context, message)
                : type == CommandType.UNSUBALIAS ? new UnsetAliasCommand(context, message) : null;
        return new BaseCommand(context, message) {
            @Override
            public Object execute() {
                if (type == CommandType.REGISTER) {
                    // Stored before the broadcast, so the app's receiver can already read the new
                    // id back through PushStorage.
                    PushStorage.savePushId(context, commandMessage.getCommandResult());
                }
                // Whatever the subclass returns is handed back to the caller, but only after the
                // broadcast.
                Object result = command != null ? command.execute() : null;
                MessageBroadcaster.sendCommand(context, commandMessage);
                return result;
            }
        };
    }

    /** The app's UPS id and key, from the manifest meta-data UPS_APPID and UPS_APPKEY. */
    protected String getAppId() {
        return metaData("UPS_APPID");
    }

    protected String getAppKey() {
        return metaData("UPS_APPKEY");
    }

    protected String getPushId() {
        return PushStorage.getPushId(context);
    }

    /** The alias a vendor reports back as the command result. */
    protected String getAlias() {
        return commandMessage.getCommandResult();
    }

    private String metaData(String key) {
        try {
            Bundle data = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = data != null ? data.get(key) : null;
            // Meta-data values need not be Strings (a numeric value comes back as a number), so
            // toString is used; a missing key, or no meta-data at all, gives the empty string.
            return value != null ? value.toString() : "";
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot look itself up, the result is also "" and nothing is thrown.
            return "";
        }
    }
}
