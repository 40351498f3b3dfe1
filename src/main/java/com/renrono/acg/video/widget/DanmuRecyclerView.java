/*
 * A RecyclerView subclass whose constructors only chain to the base class. It adds no behaviour of
 * its own.
 */
package com.renrono.acg.video.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 单行滚动弹幕自定义RecyclerView类
 */

public class DanmuRecyclerView extends RecyclerView {
    public DanmuRecyclerView(Context context) {
        this(context,null);
    }

    public DanmuRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmuRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
