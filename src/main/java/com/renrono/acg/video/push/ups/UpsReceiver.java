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
import com.meizu.upspushsdklib.b_2;
import com.meizu.upspushsdklib.c_2;
import com.xiaomi.mipush.sdk.MiPushMessage;

/**
 * Receives unified push callbacks; only click handling and registration results are acted on.
 */
public class UpsReceiver extends UpsPushMessageReceiver {
    private static final String TAG = "UpsReceiver";

    public UpsReceiver() {
    }

    @Override
    public void a(Context context, UpsPushMessage upsPushMessage) {

    }

    @Override
    public void b(Context context, UpsPushMessage upsPushMessage) {
        c_2 type = upsPushMessage.e();
        if (type == c_2.MEIZU || type == c_2.OTHER) {
            String pushMessage = ((MzPushMessage)upsPushMessage.f()).getSelfDefineContentString();
            Router.openInMainActivity(pushMessage);
        } else if (type == c_2.XIAOMI) {
            String pushMessage = ((MiPushMessage)upsPushMessage.f()).getContent();
            Router.openInMainActivity(pushMessage);
        } else if (type == c_2.HUAWEI) {

        }
    }

    @Override
    public void c(Context context, UpsPushMessage upsPushMessage) {

    }

    @Override
    public void d(Context context, UpsPushMessage upsPushMessage) {

    }

    @Override
    public void a(Context context, UpsCommandMessage upsCommandMessage) {
        try {
            Log.i(TAG, "onUpsCommandResult: " + upsCommandMessage.d());
            // On registration, the returned id is stored as the push id and MarkerThree is posted
            // so listeners can act on it.
            if (upsCommandMessage.c().name().equals(b_2.REGISTER.name())) {
                AppPrefs.getInstance().setPushId(upsCommandMessage.d());
                RxBus.getInstance().post(new MarkerThree());
            } else if (upsCommandMessage.c().name().equals(b_2.SUBALIAS.name())) {
            }
        }catch (Exception e){}
    }
}
