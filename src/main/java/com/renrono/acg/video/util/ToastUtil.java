/*
 * Shows a string-resource toast.
 */
package com.renrono.acg.video.util;

import android.content.Context;
import android.widget.Toast;

/** Shows a toast of a string resource. */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showToastRes(Context context, int resId, boolean isShort) {
        // isShort selects LENGTH_SHORT; false selects LENGTH_LONG.
        Toast.makeText(context, resId, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
