/*
 * Draws a filled circle, with a stroked ring around it when the view is selected, under whatever
 * image the ImageView holds. Colours, stroke width and starting radius come from styled
 * attributes, or from resource defaults when none are set. The measured size is the stroked
 * diameter. onSizeChanged then fits the radius and centre to the size the view actually gets, and
 * onDraw uses those values.
 */
package com.renrono.acg.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.renrono.acg.video.R;

public class CircleImageView extends AppCompatImageView {

    private boolean selected = false;
    private Paint strokePaint;
    private int strokeColor;
    private Paint fillPaint;
    private int fillColor;
    private int strokeWidth;
    private float centerX;
    private float centerY;
    private float radius;


    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by styleable index, so each index must match the order declared for
        // CircleImageView.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        strokeColor = typedArray.getColor(2, getResources().getColor(R.color.color_0AD8F0));
        fillColor = typedArray.getColor(0, getResources().getColor(R.color.colorWhite));
        strokeWidth = (int) typedArray.getDimension(3, getResources().getDimension(R.dimen.spacing_2dp));
        radius = typedArray.getDimension(1, getResources().getDimension(R.dimen.spacing_44dp));
        typedArray.recycle();
        initPaints();
    }

    public CircleImageView(Context context) {
        this(context,null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure spec, e.g. radius 44 px and stroke 2 px give a 92 px
        // square.
        setMeasuredDimension((int) (radius+strokeWidth)*2, (int) (radius+strokeWidth)*2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits the radius to the smaller side less both strokes, using integer division, e.g. 92
        // px gives (92 - 4) / 2 = 44.
        if(w>h)
            radius = (h-strokeWidth*2)/2;
        else
            radius = (w-strokeWidth*2)/2;
        centerX = w/2;
        centerY = h/2;
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        // Redraws at once, because the ring appears only while selected is true.
        invalidate();
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(selected) {
            // The fill is inset by one stroke width. The stroke is centred on radius, so part of
            // it falls outside the fill.
            canvas.drawCircle(centerX, centerY, (radius - strokeWidth), fillPaint);
            canvas.drawCircle(centerX, centerY, (radius), strokePaint);
        } else {
            canvas.drawCircle(centerX, centerY, (radius - strokeWidth),fillPaint);
        }
        // The base ImageView draws after the circles, so any drawable sits on top of them.
        super.onDraw(canvas);
    }
}
