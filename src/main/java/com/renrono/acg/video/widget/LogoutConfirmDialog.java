/*
 * Shows a centred, dimmed, title-less confirmation dialog. Its confirm button calls
 * LogoutListener.onConfirm and then closes the dialog, while cancel only closes it.
 */
package com.renrono.acg.video.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renrono.acg.video.R;

public class LogoutConfirmDialog implements View.OnClickListener {

    private LogoutListener listener;

    private Dialog dialog;
    private View contentView;

    private TextView confirmText;
    private TextView cancelText;

    /**
     * The listener is called without a null check, so it must be non-null. Assigning lp.flags
     * leaves FLAG_DIM_BEHIND as the window's only flag.
     */
    public LogoutConfirmDialog(Context context, LogoutListener listener) {
        this.listener = listener;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_logout_confirm, null);
        this.dialog = new Dialog(context);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.50f;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        bindViews();
    }

    private void bindViews() {
        confirmText = (TextView) contentView.findViewById(R.id.confirm_tv);
        cancelText = (TextView) contentView.findViewById(R.id.cancel_tv);

        confirmText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // Does nothing when the dialog is already hidden, so calling dismiss twice is fine.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_tv:
                // The callback runs while the dialog is still showing, and dismiss follows once it
                // returns.
                listener.onConfirm();
                dismiss();
                break;
            case R.id.cancel_tv:
                dismiss();
                break;
        }
    }

    public interface LogoutListener {
        void onConfirm();
    }
}
