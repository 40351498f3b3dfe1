/*
 * Bottom sheet that lists danmaku in a RecyclerView, sized to 65% of the screen height and sliding
 * with the DialogBottom animation. loadDanmukus replaces the list in reversed order, so the last
 * element given appears on top. addDanmuku inserts new entries at the top to keep that order. Taps
 * reaching the root view or the cancel icon close it.
 */
package com.renrono.acg.video.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.renrono.acg.video.R;
import com.renrono.acg.video.adapter.FeedAdapter;
import com.renrono.acg.video.bean.Danmuku;
import com.renrono.acg.video.item.BarrageItem;
import com.renrono.acg.video.item.ListItem;
import com.renrono.acg.video.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class DanmukuListDialog {
    private Context context;
    private Dialog dialog;
    private View contentView;
    private RecyclerView recyclerView;
    private FeedAdapter danmukuAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * context must be an Activity, because the constructor casts it to read the screen height.
     */
    public DanmukuListDialog(Context context) {
        this.context = context;

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_barrage_list, null);
        dialog = new Dialog(context, getThemeRes());
        dialog.setContentView(contentView);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        dialogWindow.setGravity(Gravity.BOTTOM);
        int screenHeight = DeviceUtils.getScreenHeight((Activity) context);
        // A 1920 px screen gives a 1248 px tall window, with the int cast truncating any fraction.
        int h = (int) (screenHeight * 0.65);
        dialogWindow.setAttributes(lp);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, h);
        dialogWindow.setWindowAnimations(R.style.DialogBottom);

        initRecyclerView(contentView);
        bindClickListeners(contentView);
    }

    public void loadDanmukus(List<Danmuku> danmukus) {
        fillAdapter(danmukus);
    }

    /**
     * Public and called from the constructor to choose the dialog theme.
     */
    public int getThemeRes() {
        return R.style.MDCloseOutDialogStyle;
    }

    private void bindClickListeners(View contentView) {
        contentView.findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        contentView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    private void initRecyclerView(View contentView) {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.content_rv);
        danmukuAdapter = new FeedAdapter(context);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // A zero change duration makes item updates apply without the change animation.
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setAdapter(danmukuAdapter);
    }

    private void fillAdapter(List<Danmuku> danmukus) {
        // A null or empty list returns early and leaves the current items untouched.
        if (danmukus == null || danmukus.size() == 0) {
            return;
        }
        List<ListItem> danmukuItems = new ArrayList<>();
        // Walks backwards, so input [a, b, c] becomes rows c, b, a.
        for (int i = danmukus.size() - 1; i >= 0; i--) {
            danmukuItems.add(BarrageItem.of(danmukus.get(i)));
        }

        danmukuAdapter.replaceAll(danmukuItems);
    }

    public void addDanmuku(Danmuku danmuku) {
        // Position 0 puts the new entry above the rest, matching fillAdapter, which shows the
        // input's last element first.
        danmukuAdapter.insertItem(0, BarrageItem.of(danmuku));
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
