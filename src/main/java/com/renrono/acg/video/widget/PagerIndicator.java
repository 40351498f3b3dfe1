/*
 * Draws a track with a thumb that covers one third of it and marks the current guide page. The
 * thumb width is set from the view width whenever the size changes. setPager moves the thumb by
 * setting its left margin.
 */
package com.renrono.acg.video.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.renrono.acg.video.R;

/**
 * @description:用于定义新手引导页面的底部滚动指示器
 */

public class PagerIndicator extends FrameLayout {

    /**
     * 新手引导页页数
     */
    private static final int PAGE_COUNT = 3;
    private View thumb;
    private FrameLayout.LayoutParams thumbParams;
    private int viewWidth;

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackground(getResources().getDrawable(R.drawable.guide_bg_line_bg));
        thumb = new View(context);
        thumb.setBackground(getResources().getDrawable(R.drawable.guide_scroll_line_bg));
        addView(thumb);
        // Reused on every size or page change, so width and margin changes apply to the same
        // params object.
        thumbParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        // Each of the three pages gets an equal slice, e.g. a width of 300 gives a 100 px thumb.
        thumbParams.width = w / PAGE_COUNT;
        thumb.setLayoutParams(thumbParams);
    }

    public void setPager(int position) {
        if (position < PAGE_COUNT) {
            // Divides before multiplying, so with a width of 300, position 2 gives a margin of
            // 200. Positions of 3 or more leave the thumb where it is.
            thumbParams.leftMargin = viewWidth / PAGE_COUNT * position;
            thumb.setLayoutParams(thumbParams);
        }
    }

}
