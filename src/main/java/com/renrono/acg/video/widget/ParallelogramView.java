/*
 * Fills a parallelogram that leans right and has a fixed 30 px slant, using a colour drawable. On
 * each draw, onDraw reads the measured size and sets the drawable's bounds to it. It then clips
 * the canvas to the shape and draws the drawable inside the clip.
 */
package com.renrono.acg.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.renrono.acg.video.R;

public class ParallelogramView extends View {
    private Path path;
    private Paint strokePaint;
    private Drawable fillDrawable;
    private int viewWidth, viewHeight;
    private int slant;

    public ParallelogramView(Context context) {
        this(context, null);
    }

    public ParallelogramView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParallelogramView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        strokePaint = new Paint();
        strokePaint.setColor(Color.RED);
        strokePaint.setStyle(Paint.Style.STROKE);
        fillDrawable = getResources().getDrawable(R.color.color_62D9D9);
        path = new Path();
        // The horizontal shift between the top and bottom edges, in pixels. The 100 px sizes below
        // are replaced on the first draw.
        slant = 30;
        viewWidth = 100;
        viewHeight = 100;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        fillDrawable.setBounds(0, 0, viewWidth, viewHeight);
        canvas.save();
        path = new Path();
        // The top edge runs from (30, 0) to (w, 0), and the bottom edge from (w - 30, h) to (0,
        // h).
        path.moveTo(slant, 0);
        path.lineTo(viewWidth, 0);
        path.lineTo(viewWidth - slant, viewHeight);
        path.lineTo(0, viewHeight);
        path.close();
        canvas.clipPath(path);
        fillDrawable.draw(canvas);
        // Restoring removes the clip, so the canvas is left unchanged for drawing that comes
        // later.
        canvas.restore();
    }
}
