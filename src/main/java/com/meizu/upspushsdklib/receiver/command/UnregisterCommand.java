/*
 * Unregisters the stored push id through ApiRequests.unregister, records the server's code and
 * message on the shared UpsCommandMessage, and on success wipes the locally saved registration.
 */
package com.meizu.upspushsdklib.receiver.command;

import android.content.Context;

import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.meizu.upspushsdklib.UpsCommandMessage;
import com.meizu.upspushsdklib.network.RequestResult;
import com.meizu.upspushsdklib.storage.preference.PushStorage;
import com.meizu.upspushsdklib.util.LogUtils;

class UnregisterCommand extends BaseCommand {

    public UnregisterCommand(Context context, UpsCommandMessage message) {
        super(context, message);
    }

    @Override
    public Object execute() {
        return unregister();
    }

    public UnRegisterStatus unregister() {
        UnRegisterStatus unRegisterStatus = new UnRegisterStatus();
        RequestResult unRegisterResult = ApiRequests.unregister(getAppId(), getAppKey(), commandMessage.getPlatform().getValue(), context.getPackageName(), getPushId());
        // Integer.valueOf throws if the parsed code is not numeric, which would skip the storage
        // reset below.
        if (unRegisterResult.isSuccess()) {
            unRegisterStatus = new UnRegisterStatus((String) unRegisterResult.getValue());
            commandMessage.setCode(Integer.valueOf(unRegisterStatus.getCode()));
            commandMessage.setMessage(unRegisterStatus.getMessage());
            // The store is cleared only on success, so a failed request keeps the saved push id,
            // expiry and company token; zero and empty strings are written rather than removing
            // the entries.
            PushStorage.savePushIdExpireTime(context, 0);
            PushStorage.savePushId(context, "");
            PushStorage.saveCompanyToken(context, "");
        } else {
            commandMessage.setCode(unRegisterResult.getCode());
            commandMessage.setMessage(unRegisterResult.getError().toString());
            LogUtils.error(this, "ups unregister fail " + unRegisterResult.getError());
        }
        return unRegisterStatus;
    }
}
