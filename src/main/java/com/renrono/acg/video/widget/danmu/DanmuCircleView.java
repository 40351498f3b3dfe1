/*
 * Fills a circle whose radius comes from view_danmu_circle_radius, in black until setColor
 * supplies another colour string. The view always reports a square of twice the radius, whatever
 * the parent allows, and draws the circle centred in that square.
 */
package com.renrono.acg.video.widget.danmu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.renrono.acg.video.R;

public class DanmuCircleView extends View {

    private int radius;
    private Paint paint;
    private int color;

    public DanmuCircleView(Context context) {
        this(context, null);
    }

    public DanmuCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmuCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        radius = getResources().getDimensionPixelOffset(R.dimen.view_danmu_circle_radius);
        paint = new Paint();
        color = Color.parseColor("#000000");
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    /**
     * A string that Color.parseColor rejects is ignored, so the previous colour stays and no
     * redraw is requested.
     */
    public void setColor(String color) {
        try {
            this.color = Color.parseColor(color);
            paint.setColor(this.color);
            invalidate();
        } catch (Exception exception) {
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the spec-based size; for example, a radius of 12 px always gives a 24×24 view.
        setMeasuredDimension(radius * 2, radius * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre is at (radius, radius), so the circle touches all four edges of the square.
        canvas.drawCircle(radius, radius, radius, paint);
    }

}
