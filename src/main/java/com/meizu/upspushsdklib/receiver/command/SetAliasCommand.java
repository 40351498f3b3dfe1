/*
 * Subscribes the stored push id to an alias through ApiRequests.subscribeAlias and writes the
 * outcome back into the shared UpsCommandMessage, which the caller reads after execute() returns.
 */
package com.meizu.upspushsdklib.receiver.command;

import android.content.Context;

import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.upspushsdklib.UpsCommandMessage;
import com.meizu.upspushsdklib.network.RequestResult;
import com.meizu.upspushsdklib.util.LogUtils;

class SetAliasCommand extends BaseCommand {

    public SetAliasCommand(Context context, UpsCommandMessage message) {
        super(context, message);
    }

    @Override
    public Object execute() {
        return setAlias();
    }

    public SubAliasStatus setAlias() {
        SubAliasStatus subAliasStatus = new SubAliasStatus();
        RequestResult setAliasResult = ApiRequests.subscribeAlias(getAppId(), getAppKey(), commandMessage.getPlatform().getValue(), context.getPackageName(),
                                                    getPushId(), getAlias(), commandMessage.getExtra());
        // On success the server's code and message are copied from the parsed status;
        // commandResult becomes "true" only when the code is exactly "200", and parseInt throws if
        // the code is not numeric.
        if (setAliasResult.isSuccess()) {
            subAliasStatus = new SubAliasStatus((String) setAliasResult.getValue());
            commandMessage.setMessage(subAliasStatus.getMessage());
            commandMessage.setCode(Integer.parseInt(subAliasStatus.getCode()));
            commandMessage.setCommandResult(Boolean.toString("200".equals(subAliasStatus.getCode())));
        } else {
            commandMessage.setCode(setAliasResult.getCode());
            commandMessage.setMessage(setAliasResult.getError().toString());
            LogUtils.error(this, "ups set alias error " + setAliasResult.getError());
        }
        return subAliasStatus;
    }
}
