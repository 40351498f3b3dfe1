/*
 * Draws an X, two diagonal strokes from corner to corner of a fixed-size box. Its color, width,
 * height and stroke width come from XView attributes, defaulting to black_alpha_10, twice
 * view_circle_radius, and view_circle_stroke.
 */
package com.renrono.acg.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.renrono.acg.video.R;

public class XView extends View {

    private float width, height;
    private int strokeWidth;
    private Paint paint;
    private int color;

    public XView(Context context) {
        this(context, null);
    }

    public XView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by raw index into the styleable: 1 is color, 2 width, 0 height and 3
        // stroke width, so these indices must follow the styleable's attribute order.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.XView);
        color = array.getColor(1, getResources().getColor(R.color.black_alpha_10));
        width = array.getDimension(2,
                getResources().getDimension(R.dimen.view_circle_radius) * 2);
        height = array.getDimension(0,
                getResources().getDimension(R.dimen.view_circle_radius) * 2);
        strokeWidth = (int) array.getDimension(3,
                getResources().getDimension(R.dimen.view_circle_stroke));
        array.recycle();
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the parent's measurement with the attribute size, so layout width and height
        // are ignored; fractions are truncated.
        setMeasuredDimension((int) width, (int) height);
    }

    private void init() {
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);

    }

    /**
     * Changes the paint only; the color field keeps the attribute value.
     */
    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(0, 0, width, height, paint);
        canvas.drawLine(0, height, width, 0, paint);
    }
}
