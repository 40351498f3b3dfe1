/*
 * Bottom sheet offering three choices: pick from the album, take a photo, or cancel. Each photo
 * choice calls pickPhoto or takePhoto on the context only when that context is a
 * MyInfoUpdateActivity, and every choice then closes the dialog.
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
import com.renrono.acg.video.activity.MyInfoUpdateActivity;

/**
 * 选择照片对话框：本地相册或拍照
 */
public class PhotoChoiceDialog implements View.OnClickListener {

    private Dialog dialog;
    private View contentView;
    /**
     * Kept only for the activity check and calls in onClick; the caller must pass that activity
     * for the photo options to do anything.
     */
    private Context context;


    public PhotoChoiceDialog(Context context) {
        this.context = context;

        contentView = LayoutInflater.from(context).inflate(R.layout.choosephoto_dialog, null);
        dialog = new Dialog(context, R.style.AtarDialogAnim);
        dialog.setContentView(contentView);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Assigning flags leaves FLAG_DIM_BEHIND as the only window flag, dimming the screen
        // behind by half.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        dialogWindow.setGravity(Gravity.BOTTOM);

        dialogWindow.setAttributes(lp);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView localPhotosTextView = (TextView) contentView.findViewById(R.id.local_photos_tv);
        localPhotosTextView.setOnClickListener(this);

        TextView photographTextView = (TextView) contentView.findViewById(R.id.photograph_tv);
        photographTextView.setOnClickListener(this);

        TextView cancelTextView = (TextView) contentView.findViewById(R.id.photo_cancel_tv);
        cancelTextView.setOnClickListener(this);

        dialogWindow.setWindowAnimations(R.style.ImageDialogAnim);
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
            case R.id.local_photos_tv:
                // With any other context the tap does nothing but close the dialog.
                if (context instanceof MyInfoUpdateActivity) {
                    ((MyInfoUpdateActivity)context).pickPhoto();
                }
                // Closes only after the activity method has returned.
                dismiss();
                break;

            case R.id.photograph_tv:
                if (context instanceof MyInfoUpdateActivity) {
                    ((MyInfoUpdateActivity)context).takePhoto();
                }
                dismiss();
                break;

            case R.id.photo_cancel_tv:
                dismiss();
                break;

            default:
                break;
        }
    }
}
