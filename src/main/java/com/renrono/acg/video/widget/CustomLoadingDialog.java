/*
 * Wraps a plain Dialog whose only content is a ProgressBar. Callers chain builder().show() or just
 * call show(), then dismiss when loading ends.
 */
package com.renrono.acg.video.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * A spinner over the screen while a page loads. builder() makes the dialog, show() shows it
 * (making it first if needed); both return this.
 */
public class CustomLoadingDialog {

    private final Context context;
    private Dialog dialog;

    public CustomLoadingDialog(Context context) {
        this.context = context;
    }

    public CustomLoadingDialog builder() {
        // Each call makes a new Dialog; dismiss acts only on the one made last.
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        // A back press cancels it, but a touch outside does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            // The transparent window background leaves just the spinner visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return this;
    }

    public CustomLoadingDialog show() {
        if (dialog == null) {
            builder();
        }
        dialog.show();
        return this;
    }

    public void dismiss() {
        // Does nothing if the dialog was never built or is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
