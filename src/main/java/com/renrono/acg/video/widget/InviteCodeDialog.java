/*
 * Shows a centred, dimmed, title-less dialog with an invite code field that opens with the
 * keyboard visible. Confirm passes the typed code to InviteCodeListener and then closes the
 * dialog, and cancel only closes it.
 */
package com.renrono.acg.video.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.renrono.acg.video.R;

public class InviteCodeDialog implements View.OnClickListener {

    private InviteCodeListener listener;

    private Dialog dialog;
    private View contentView;

    private EditText inviteCodeEdit;
    private TextView confirmText;
    private TextView cancelText;

    /**
     * The listener must be non-null, because onClick calls it without a check. The window is full
     * width, wraps its content height and is dimmed by half.
     */
    public InviteCodeDialog(Context context, InviteCodeListener listener) {
        this.listener = listener;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_invite_code_confirm, null);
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
        inviteCodeEdit = (EditText) contentView.findViewById(R.id.invite_code_et);
        confirmText = (TextView) contentView.findViewById(R.id.confirm_tv);
        cancelText = (TextView) contentView.findViewById(R.id.cancel_tv);

        confirmText.setOnClickListener(this);
        cancelText.setOnClickListener(this);

        // Called during construction, before show(), so the soft input mode is already in place
        // when the dialog first appears.
        focusInput(inviteCodeEdit);
    }

    public void show() {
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
            case R.id.confirm_tv:
                // The raw text is passed untrimmed, and an empty field is passed as an empty
                // string. The dialog closes after the listener returns.
                listener.onConfirm(inviteCodeEdit.getText().toString());
                dismiss();
                break;
            case R.id.cancel_tv:
                dismiss();
                break;
        }
    }

    public void focusInput(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE asks for the keyboard whenever this window gains focus,
        // while the field holds focus.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public interface InviteCodeListener {
        void onConfirm(String inviteCode);
    }
}
