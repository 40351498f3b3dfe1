/*
 * Draws a small circular progress ring. A faint full circle forms the track, and a coloured arc
 * grows clockwise from the top. Radius, stroke width, colours and arc bounds all come from
 * resources and are set once in initPaints. setAngle turns a percentage into the sweep that onDraw
 * uses.
 */
package com.renrono.acg.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.renrono.acg.video.R;

public class LoadingCircleView extends View {

    private int radius;
    private int centerX;
    private int centerY;
    private int sweepAngle = 0;
    private Paint backgroundPaint;
    private Paint progressPaint;
    private RectF arcBounds;

    public LoadingCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public LoadingCircleView(Context context) {
        this(context, null);
    }

    public LoadingCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaints() {
        radius = getResources().getDimensionPixelOffset(R.dimen.spacing_8dp);
        int strokeWidth = getResources().getDimensionPixelOffset(R.dimen.spacing_2dp);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(getResources().getColor(R.color.black_alpha_10));
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(getResources().getColor(R.color.color_0AD8F0));
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);

        arcBounds = new RectF();
        // The arc box runs from 2dp to 18dp, a 16dp square, so the arc has the same 8dp radius and
        // centre as the background circle.
        arcBounds.left = getResources().getDimensionPixelOffset(R.dimen.spacing_2dp);
        arcBounds.right = getResources().getDimensionPixelOffset(R.dimen.spacing_18dp);
        arcBounds.top = getResources().getDimensionPixelOffset(R.dimen.spacing_2dp);
        arcBounds.bottom = arcBounds.right;

        // The centre is at 2dp + 8dp = 10dp on both axes.
        centerX = getResources().getDimensionPixelOffset(R.dimen.spacing_2dp) + radius;
        centerY = centerX;

    }

    public void setAngle(int angle) {
        // Values outside 1 to 100 are ignored and keep the previous sweep, e.g. 25 gives 360 * 25
        // / 100 = 90 degrees.
        if (angle > 0 && angle <= 100) {
            sweepAngle = (int) (360 * angle / 100f);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint);
        if (sweepAngle > 0 && sweepAngle <= 360) {
            // An angle of -90 degrees starts the arc at twelve o'clock, and a positive sweep runs
            // clockwise.
            canvas.drawArc(arcBounds, -90, sweepAngle, false, progressPaint);
        }
    }
}
