/*
 * Bottom sheet for reporting one danmaku. The caller sets the item with setDanmu; show then resets
 * the four reason toggles, previews the text, and disables confirm until a reason is on. Confirm
 * joins the chosen reasons' labels with commas and stores them with the item's ids in the shared
 * DanmuReporter. It then opens the login page when no token is stored, or submits the report at
 * once, and closes. Cancel closes without reporting.
 */
package com.renrono.acg.video.widget;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.BaseActivity;
import com.renrono.acg.video.bean.Danmuku;
import com.renrono.acg.video.router.Router;
import com.renrono.acg.video.util.DanmuReporter;
import com.renrono.acg.video.util.UserManager;

/**
 * 弹幕举报对话框
 */
public class DanmuInformDialog implements View.OnClickListener {

    private Dialog dialog;
    /**
     * Used for resources, as the page name for the login route, and as the context passed to
     * report submission.
     */
    private BaseActivity activity;
    private View contentView;
    private Danmuku danmu;
    private TextView danmuContentTextView;
    private TextView cause1TextView;
    private TextView cause2TextView;
    private TextView cause3TextView;
    private TextView cause4TextView;
    private TextView cancelTextView;
    private TextView confirmTextView;

    public DanmuInformDialog(BaseActivity activity) {
        this.activity = activity;
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_danmu_inform, null);
        dialog = new Dialog(activity, R.style.AtarDialogAnim);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        // Anchored to the bottom at full width; assigning flags leaves FLAG_DIM_BEHIND as the only
        // window flag.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        danmuContentTextView = (TextView) contentView.findViewById(R.id.dialog_danmu_content_tv);
        cause1TextView = (TextView) contentView.findViewById(R.id.dialog_danmu_inform_cause1);
        cause2TextView = (TextView) contentView.findViewById(R.id.dialog_danmu_inform_cause2);
        cause3TextView = (TextView) contentView.findViewById(R.id.dialog_danmu_inform_cause3);
        cause4TextView = (TextView) contentView.findViewById(R.id.dialog_danmu_inform_cause4);
        cancelTextView = (TextView) contentView.findViewById(R.id.cancel_tv);
        confirmTextView = (TextView) contentView.findViewById(R.id.confirm_tv);
        cancelTextView.setOnClickListener(this);
        confirmTextView.setOnClickListener(this);
        cause1TextView.setOnClickListener(this);
        cause2TextView.setOnClickListener(this);
        cause3TextView.setOnClickListener(this);
        cause4TextView.setOnClickListener(this);

        dialogWindow.setWindowAnimations(R.style.ImageDialogAnim);
    }

    public void show() {
        // Without a danmaku set, show does nothing at all.
        if (danmu != null) {
            // Clears toggles left from an earlier report, so each opening starts with no reason
            // chosen.
            cause1TextView.setSelected(false);
            cause2TextView.setSelected(false);
            cause3TextView.setSelected(false);
            cause4TextView.setSelected(false);
            // Previews at most 20 characters in quotes: a 25-character text shows its first 20
            // then an ellipsis, while exactly 20 shows whole. Null or empty content leaves the
            // previous preview in place.
            if (!TextUtils.isEmpty(danmu.content)) {
                if (danmu.content.length() > 20) {
                    danmuContentTextView.setText("\"" + danmu.content.substring(0, 20) + "...\"");
                } else {
                    danmuContentTextView.setText("\"" + danmu.content + "\"");
                }
            }
            updateConfirmState();

            // Guarded so that calling show while visible only refreshes the contents.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Only stores the item; show must follow for the views to reflect it.
     */
    public void setDanmu(Danmuku danmu) {
        this.danmu = danmu;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.cancel_tv:
                dismiss();
                break;

            case R.id.confirm_tv:
                // Collects each selected reason's label followed by a comma, in order 1 to 4. With
                // reasons 1 and 3 on, labels A and C give "A,C,", and the substring drops the last
                // comma to leave "A,C".
                StringBuffer stringBuffer = new StringBuffer();
                if (cause1TextView.isSelected()) {
                    stringBuffer.append(cause1TextView.getText().toString()).append(",");
                }
                if (cause2TextView.isSelected()) {
                    stringBuffer.append(cause2TextView.getText().toString()).append(",");
                }
                if (cause3TextView.isSelected()) {
                    stringBuffer.append(cause3TextView.getText().toString()).append(",");
                }
                if (cause4TextView.isSelected()) {
                    stringBuffer.append(cause4TextView.getText().toString()).append(",");
                }
                // With nothing selected the tap does nothing and the dialog stays open;
                // updateConfirmState disables the button in that case.
                if (!TextUtils.isEmpty(stringBuffer.toString())) {
                    String content = stringBuffer.substring(0, stringBuffer.length() - 1);
                    // The target is stored in the reporter on both branches; only the logged-in
                    // branch submits it here.
                    DanmuReporter.getInstance().setReportTarget(danmu.contentId, content, danmu.id, danmu.uid);
                    // 未登录时先去登录，否则直接提交举报
                    if (TextUtils.isEmpty(UserManager.getInstance().getToken())) {
                        Router.getRouterApi().openLogin(activity.getPageName());
                    } else {
                        DanmuReporter.getInstance().submitDanmuReport(activity);
                    }
                    dismiss();
                }
                break;

            // Each reason toggles independently, so any combination of the four can be chosen.
            case R.id.dialog_danmu_inform_cause1:
                cause1TextView.setSelected(!cause1TextView.isSelected());
                updateConfirmState();
                break;

            case R.id.dialog_danmu_inform_cause2:
                cause2TextView.setSelected(!cause2TextView.isSelected());
                updateConfirmState();
                break;

            case R.id.dialog_danmu_inform_cause3:
                cause3TextView.setSelected(!cause3TextView.isSelected());
                updateConfirmState();
                break;

            case R.id.dialog_danmu_inform_cause4:
                cause4TextView.setSelected(!cause4TextView.isSelected());
                updateConfirmState();
                break;

            default:
                break;
        }
    }

    /**
     * Confirm is enabled and colored color_0AD8F0 when any reason is on, otherwise disabled and
     * colored black_alpha_10.
     */
    private void updateConfirmState() {
        if (cause1TextView.isSelected() || cause2TextView.isSelected()
                || cause3TextView.isSelected() || cause4TextView.isSelected()) {
            confirmTextView.setEnabled(true);
            confirmTextView.setTextColor(activity.getResources().getColor(R.color.color_0AD8F0));
        } else {
            confirmTextView.setEnabled(false);
            confirmTextView.setTextColor(activity.getResources().getColor(R.color.black_alpha_10));
        }
    }
}
