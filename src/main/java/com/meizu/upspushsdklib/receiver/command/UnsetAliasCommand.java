/*
 * Removes an alias from the stored push id through ApiRequests.unsubscribeAlias, the same way
 * SetAliasCommand adds one: the result is written into the shared UpsCommandMessage and a parsed
 * SubAliasStatus is returned.
 */
package com.meizu.upspushsdklib.receiver.command;

import android.content.Context;

import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.upspushsdklib.UpsCommandMessage;
import com.meizu.upspushsdklib.network.RequestResult;
import com.meizu.upspushsdklib.util.LogUtils;

class UnsetAliasCommand extends BaseCommand {

    public UnsetAliasCommand(Context context, UpsCommandMessage message) {
        super(context, message);
    }

    @Override
    public Object execute() {
        return unsetAlias();
    }

    public SubAliasStatus unsetAlias() {
        SubAliasStatus subAliasStatus = new SubAliasStatus();
        RequestResult unsetAliasResult = ApiRequests.unsubscribeAlias(getAppId(), getAppKey(), commandMessage.getPlatform().getValue(), context.getPackageName(), getPushId(), getAlias());
        // Unlike subscribing, no extra is sent; commandResult is "true" only for code "200", and a
        // non-numeric code makes parseInt throw.
        if (unsetAliasResult.isSuccess()) {
            subAliasStatus = new SubAliasStatus((String) unsetAliasResult.getValue());
            commandMessage.setCode(Integer.parseInt(subAliasStatus.getCode()));
            commandMessage.setMessage(subAliasStatus.getMessage());
            commandMessage.setCommandResult(Boolean.toString("200".equals(subAliasStatus.getCode())));
        } else {
            commandMessage.setCode(unsetAliasResult.getCode());
            commandMessage.setMessage(unsetAliasResult.getError().toString());
            LogUtils.error(this, "ups unset alias error " + unsetAliasResult.getError());
        }
        return subAliasStatus;
    }
}
