/*
 * Shows a centred, dimmed notice about needed permissions that cannot be closed by tapping outside
 * it, with a storage row and a phone row that show() can hide. Confirm calls
 * PermissionListener.onConfirm and then closes the dialog. However the dialog is dismissed,
 * playback is paused if PlaybackState reports state 4.
 */
package com.renrono.acg.video.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.video.PlaybackState;

public class PermissionTipsDialog implements View.OnClickListener {

    private PermissionListener listener;

    private Dialog dialog;
    private View contentView;
    private LinearLayout storageLayout;
    private LinearLayout phoneLayout;

    private TextView confirmText;

    public PermissionTipsDialog(Context context, PermissionListener listener) {
        this.listener = listener;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_permission_tips, null);
        this.dialog = new Dialog(context);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(contentView);
        // Outside taps are ignored, but the back key can still dismiss the dialog. That runs the
        // dismiss listener without calling onConfirm.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, including after confirm, and only pauses when the state
                // equals 4.
                if (PlaybackState.getInstance().getState()==4){
                    PlaybackState.getInstance().pause();
                }
            }
        });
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
        confirmText = (TextView) contentView.findViewById(R.id.permission_confirm_tv);
        storageLayout = (LinearLayout) contentView.findViewById(R.id.permission_storage_ll);
        phoneLayout = (LinearLayout) contentView.findViewById(R.id.permission_phone_ll);

        confirmText.setOnClickListener(this);
    }

    /**
     * Hiding is one-way: rows set to GONE are never made visible again, so a later show with false
     * flags on the same instance keeps them hidden.
     */
    public void show(boolean hideStorage, boolean hidePhone) {
        if (hideStorage) storageLayout.setVisibility(View.GONE);
        if (hidePhone) phoneLayout.setVisibility(View.GONE);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.permission_confirm_tv:
                // The listener must be non-null, and it is called before the dialog closes.
                listener.onConfirm();
                dismiss();
                break;
        }
    }

    public interface PermissionListener {
        void onConfirm();
    }
}
