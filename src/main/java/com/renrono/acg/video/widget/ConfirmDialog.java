/*
 * Shows a centered, title-less message dialog with one confirm button, at full screen width and
 * wrapped height, dimming the screen behind. setContent writes the message text, and a tap on
 * confirm closes the dialog.
 */
package com.renrono.acg.video.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renrono.acg.video.R;

public class ConfirmDialog implements View.OnClickListener {

    private Dialog dialog;
    private View contentView;
    private TextView contentTextView;
    private TextView confirmTextView;

    public ConfirmDialog(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Assigning replaces every window flag with FLAG_DIM_BEHIND alone; dimAmount 0.5 darkens
        // the background halfway.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bindViews();
    }

    /**
     * Works before or after show, since the views are bound in the constructor.
     */
    public void setContent(String content) {
        contentTextView.setText(content);

    }

    private void bindViews() {
        contentTextView = (TextView) contentView.findViewById(R.id.confirm_content_tv);
        confirmTextView = (TextView) contentView.findViewById(R.id.confirm_tv);
        confirmTextView.setOnClickListener(this);
    }

    public void show() {
        dialog.show();
    }

    /**
     * The isShowing check lets dismiss be called repeatedly, or before show, without effect.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the confirm view has this listener, so any other id falls to the empty default.
        switch (v.getId()) {
            case R.id.confirm_tv:
                dismiss();
                break;
            default:
                break;
        }
    }
}
