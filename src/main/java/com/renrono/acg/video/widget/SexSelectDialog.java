/*
 * Shows a centred, dimmed, title-less picker with male and female options. A tap closes the picker
 * and reports the choice to the caller's OnValueSelectedListener as the localized label text.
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
import com.renrono.acg.video.activity.MyInfoUpdateActivity;

public class SexSelectDialog implements View.OnClickListener {

    private Context context;
    private MyInfoUpdateActivity.OnValueSelectedListener listener;

    private Dialog dialog;
    private View contentView;

    private TextView maleText;
    private TextView femaleText;

    /**
     * context is kept so that onClick can read the label strings. listener must be non-null,
     * because onClick calls it without a check.
     */
    public SexSelectDialog(Context context, MyInfoUpdateActivity.OnValueSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.sex_dialog, null);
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
        maleText = (TextView) contentView.findViewById(R.id.sex_male_tv);
        femaleText = (TextView) contentView.findViewById(R.id.sex_female_tv);

        maleText.setOnClickListener(this);
        femaleText.setOnClickListener(this);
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
            // The dialog is dismissed before the listener runs. The value passed is the text of
            // the string resource in the current locale, not a fixed code.
            case R.id.sex_male_tv:
                dismiss();
                listener.onValueSelected(context.getString(R.string.activity_modify_info_sex_male));
                break;
            case R.id.sex_female_tv:
                dismiss();
                listener.onValueSelected(context.getString(R.string.activity_modify_info_sex_female));
                break;
        }
    }
}
