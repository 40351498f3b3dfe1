/*
 * Draws a plus sign from two stroked lines that cross at the centre of the view. Colour, width,
 * height and stroke width come from styled attributes, with defaults sized to a circle diameter.
 * The view is measured to those attribute sizes regardless of the parent's spec, and setColor
 * changes the stroke colour and redraws.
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

public class PlusView extends View {
    private int color;
    private float height;
    private float width;
    private int strokeWidth;
    private Paint paint;

    public PlusView(Context context) {
        this(context,null);
    }

    public PlusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PlusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by styleable index, so each index must match the declared order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PlusView);
        color = typedArray.getColor(2,getResources().getColor(R.color.black_alpha_10));
        // The default height and width are twice a radius resource, so the sign fills a circle's
        // diameter.
        height = typedArray.getDimension(0,getResources().getDimension(R.dimen.view_circle_radius)*2);
        width = typedArray.getDimension(1,getResources().getDimension(R.dimen.view_circle_radius)*2);
        // Truncated to whole pixels before it is given to the paint.
        strokeWidth = (int) typedArray.getDimension(3,getResources().getDimension(R.dimen.view_circle_stroke));
        typedArray.recycle();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
    }

    public void setColor(int color) {
        // Only the paint changes; the color field keeps the value read from attributes.
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width value is passed as the measured width and the height value as the measured
        // height.
        setMeasuredDimension((int)width, (int)height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The horizontal bar is drawn at mid-height across the full width, and the vertical bar at
        // mid-width across the full height. The strokes are centred on these lines.
        canvas.drawLine(0,height/2,width,height/2,paint);
        canvas.drawLine(width/2,0,width/2,height,paint);
    }
}
