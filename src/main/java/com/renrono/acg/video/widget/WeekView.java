/*
 * Custom view that holds weekday label strings and a filled paint in black_alpha_60 at the
 * size_14sp text size, and remembers its own size for drawing. setTexts swaps the labels and
 * requests a redraw.
 */
package com.renrono.acg.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.renrono.acg.video.R;

public class WeekView extends View {

    private int viewWidth;
    private int viewHeight;

    private Paint paint;

    private String[] texts;

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.black_alpha_60));
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.size_14sp));

        // Defaults to seven strings in resource order, date_one to date_seven.
        texts = new String[7];
        texts[0] = getResources().getString(R.string.date_one);
        texts[1] = getResources().getString(R.string.date_two);
        texts[2] = getResources().getString(R.string.date_three);
        texts[3] = getResources().getString(R.string.date_four);
        texts[4] = getResources().getString(R.string.date_five);
        texts[5] = getResources().getString(R.string.date_six);
        texts[6] = getResources().getString(R.string.date_seven);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored because onDraw divides this width among the labels.
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * Accepts null or an empty array; onDraw then returns before any work.
     */
    public void setTexts(String[] texts) {
        this.texts = texts;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (texts == null || texts.length == 0) {
            return;
        }

        // Integer division splits the width evenly and drops the remainder: 705 px over 7 labels
        // gives 100 px columns.
        int width = viewWidth / texts.length;
        for (int i = 0; i < texts.length; i++) {

        }

    }
}
