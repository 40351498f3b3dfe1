/*
 * Draws one filled circle whose radius comes from a dimension resource. The view measures itself
 * to the circle's diameter, whatever the parent asks for. The colour starts from a resource and
 * can be replaced through setCircleColor, which redraws the view.
 */
package com.renrono.acg.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.renrono.acg.video.R;

public class CircleView extends View {

    private int radius;
    private Paint paint;

    public CircleView(Context context) {
        this(context,null);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        // Read once here, so the radius is fixed for the life of the view.
        radius = getResources().getDimensionPixelOffset(R.dimen.red_circle_radius);
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.color_FF3030));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    public void setCircleColor(int color) {
        setCircleColor(color, 0);
    }

    /**
     * Only the colour is applied; the time argument is not read.
     */
    public void setCircleColor(int color, int time) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Always a square exactly one diameter wide, regardless of the measure specs.
        setMeasuredDimension(radius*2, radius*2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre is placed at (radius, radius), so the circle fills the measured square.
        canvas.drawCircle(radius, radius, radius, paint);
    }
}
