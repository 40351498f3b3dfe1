/*
 * Receives push SDK callbacks. A tapped notification's payload is opened through Router, and a
 * successful registration stores the returned push id and announces it on RxBus. The remaining
 * callbacks do nothing.
 */
package com.renrono.acg.video.push.ups;

import android.content.Context;
import android.util.Log;

import com.renrono.acg.video.model.MarkerThree;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.router.Router;
import com.renrono.acg.video.util.AppPrefs;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.upspushsdklib.UpsCommandMessage;
import com.meizu.upspushsdklib.UpsPushMessage;
import com.meizu.upspushsdklib.UpsPushMessageReceiver;
import com.meizu.upspushsdklib.CommandType;
import com.meizu.upspushsdklib.PushVendor;
import com.xiaomi.mipush.sdk.MiPushMessage;

public class UpsReceiver extends UpsPushMessageReceiver {
    private static final String TAG = "UpsReceiver";

    public UpsReceiver() {
    }

    @Override
    public void onThroughMessage(Context context, UpsPushMessage upsPushMessage) {

    }

    @Override
    public void onNotificationClicked(Context context, UpsPushMessage upsPushMessage) {
        // The payload sits in a vendor-specific extra object, so the vendor picks both the cast
        // and the accessor. For example, a XIAOMI message yields its content string.
        PushVendor type = upsPushMessage.getPushVendor();
        if (type == PushVendor.MEIZU || type == PushVendor.OTHER) {
            // MEIZU and OTHER both expect a MzPushMessage extra, and any other type here would
            // make the cast throw.
            String pushMessage = ((MzPushMessage)upsPushMessage.getExtra()).getSelfDefineContentString();
            Router.openInMainActivity(pushMessage);
        } else if (type == PushVendor.XIAOMI) {
            String pushMessage = ((MiPushMessage)upsPushMessage.getExtra()).getContent();
            Router.openInMainActivity(pushMessage);
        } else if (type == PushVendor.HUAWEI) {

        }
    }

    @Override
    public void onNotificationArrived(Context context, UpsPushMessage upsPushMessage) {

    }

    @Override
    public void onNotificationDeleted(Context context, UpsPushMessage upsPushMessage) {

    }

    @Override
    public void onUpsCommandResult(Context context, UpsCommandMessage upsCommandMessage) {
        try {
            Log.i(TAG, "onUpsCommandResult: " + upsCommandMessage.getCommandResult());
            // Command types are compared by enum name, and for REGISTER the command result is
            // taken as the push id.
            if (upsCommandMessage.getCommandType().name().equals(CommandType.REGISTER.name())) {
                AppPrefs.getInstance().setPushId(upsCommandMessage.getCommandResult());
                // MarkerThree carries no data here. It only tells subscribers that the push id has
                // just been stored.
                RxBus.getInstance().post(new MarkerThree());
            } else if (upsCommandMessage.getCommandType().name().equals(CommandType.SUBALIAS.name())) {
            }
        }catch (Exception e){}
    }
}
