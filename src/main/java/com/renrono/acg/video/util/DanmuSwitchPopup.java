/*
 * Shows a small bottom popup with two choices that turn danmu fully on or fully off. On creation
 * it inflates the layout and highlights the choice matching the current DanmuModeManager mode. A
 * click on either choice recolours both labels, switches the DanmuManager passed in, posts a
 * matching RxBus event and closes the popup.
 */
package com.renrono.acg.video.util;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.BaseActivity;
import com.renrono.acg.video.model.ContentActionHolder;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.widget.danmu.DanmuManager;
import com.renrono.acg.video.widget.danmu.DanmuModeManager;

public class DanmuSwitchPopup implements View.OnClickListener {
    private PopupWindow switchPopup;
    private TextView hintView;
    private TextView allOpenView;
    private TextView closeDanmuView;
    private View contentView;
    private BaseActivity activity;

    private DanmuManager danmuController;

    public DanmuSwitchPopup(BaseActivity activity, DanmuManager controller) {
        this.activity = activity;
        this.danmuController = controller;
        initViews();
        initPopup();
    }

    /**
     * Only the CLOSE and ALL_OPEN modes highlight a label; any other mode leaves both labels in
     * their layout colour.
     */
    private void initViews() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.pop_danmu_switch, null);
        allOpenView = contentView.findViewById(R.id.all_open_danmu_rb);
        closeDanmuView = contentView.findViewById(R.id.close_danmu_rb);

        DanmuModeManager.DisplayMode mode = DanmuModeManager.getInstance().getMode();
        switch (mode) {
            case CLOSE:
                closeDanmuView.setTextColor(activity.getResources().getColor(R.color.color_0AD8F0));
                break;
            case ALL_OPEN:
                allOpenView.setTextColor(activity.getResources().getColor(R.color.color_0AD8F0));
                break;
        }

        allOpenView.setOnClickListener(this);
        closeDanmuView.setOnClickListener(this);
    }

    private void initPopup() {
        // Width and height come from dimension resources; the false focus argument is overridden
        // by setFocusable(true) below.
        switchPopup = new PopupWindow(contentView, (int) activity.getResources().getDimension(R.dimen.spacing_332dp), (int) activity.getResources().getDimension(R.dimen.spacing_48dp), false);
        // A background drawable is set because on older Android versions a PopupWindow without one
        // ignores outside touches and the back key.
        switchPopup.setBackgroundDrawable(new BitmapDrawable());
        switchPopup.setFocusable(true);
        switchPopup.setOutsideTouchable(true);
    }

    public boolean isShowing() {
        return switchPopup.isShowing();
    }

    public void showAtBottom(View anchor) {
        // Anchored to the bottom of the anchor's window and raised by 66 dp converted to pixels.
        switchPopup.showAtLocation(anchor, Gravity.BOTTOM, 0, DeviceUtils.dpToPx(activity, 66.0f));
    }

    public void dismiss() {
        switchPopup.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Each branch recolours both labels before changing the mode, so the highlight stays
        // correct if the popup is shown again.
        switch (v.getId()) {
            case R.id.all_open_danmu_rb:
                allOpenView.setTextColor(activity.getResources().getColor(R.color.color_0AD8F0));
                closeDanmuView.setTextColor(activity.getResources().getColor(R.color.black_alpha_40));

                danmuController.setModeAllOpen();
                RxBus.getInstance().post(new ContentActionHolder("graphic_open_danmu_full_screen"));
                dismiss();
                break;
            case R.id.close_danmu_rb:
                closeDanmuView.setTextColor(activity.getResources().getColor(R.color.color_0AD8F0));
                allOpenView.setTextColor(activity.getResources().getColor(R.color.black_alpha_40));

                danmuController.setModeClose();
                RxBus.getInstance().post(new ContentActionHolder("graphic_close_all_danmu"));
                dismiss();
                break;
        }
    }
}
