package com.meizu.upspushsdklib.oppo;

import android.content.Context;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.e.b_2;
import com.coloros.mcssdk.e.g;
import com.meizu.upspushsdklib.UpsCommandMessage;
import com.meizu.upspushsdklib.c_2;
import com.meizu.upspushsdklib.d.e_2;
import com.meizu.upspushsdklib.receiver.a.a_2;

public class PushMessageService extends PushService {

    @Override
    public void a(Context context, b_2 commandMessage) {
        e_2.c(this, "oppo command message " + commandMessage);
        UpsCommandMessage message = new UpsCommandMessage();
        message.a(c_2.OPPO);
        message.a(commandMessage);
        // Only the register and unregister results set their result fields and command type; other
        // command codes are forwarded carrying only the platform and raw message.
        switch (commandMessage.e()) {
            // register result
            case 12289:
                message.a(commandMessage.g());
                message.b(commandMessage.f());
                message.a(com.meizu.upspushsdklib.b_2.REGISTER);
                break;

            // unregister result
            case 12290:
                message.a(commandMessage.g());
                message.b(commandMessage.f());
                message.a(com.meizu.upspushsdklib.b_2.UNREGISTER);
                break;
        }
        // Every command result is dispatched, including unrecognized ones.
        a_2.a(context, message).a();

    }


    @Override
    public void a(Context context, com.coloros.mcssdk.e.a_2 pushMessage) {
        pushMessage.a();

        e_2.c(this, "oppo processMessage " + pushMessage);
    }


    @Override
    public void a(Context context, g result) {
        // Passes the application context so the handler keeps no reference to a shorter-lived
        // context.
        super.a(context.getApplicationContext(), result);
        result.b();
    }
}
