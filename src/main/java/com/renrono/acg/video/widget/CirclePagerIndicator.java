/*
 * Draws a row of inactive dots and one active dot that slides between them to follow a pager.
 * Sizes, colours and the starting dot count come from styled attributes. The width needed for the
 * row is measured from those attributes. moveSelection places the active dot from a page index and
 * a pixel offset. The offset is scaled so that scrolling one display width moves the dot one dot
 * spacing.
 */
package com.renrono.acg.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.renrono.acg.video.R;

public class CirclePagerIndicator extends View {
    private Paint inactivePaint;
    private Paint activePaint;

    // animation
    private float pageOffsetScale;

    // data
    private int dotCount;
    private float dotRadius;
    private float dotGap;

    private int activeColor;
    private int inactiveColor;
    private float firstCenterX;
    private float centerY;
    private float dotPadding;
    private float selectedCenterX;

    public CirclePagerIndicator(Context context) {
        this(context, null);
    }

    public CirclePagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CirclePagerIndicator);
        // Attributes are read by styleable index, so each index must match the declared order.
        dotCount = typedArray.getInt(5, 3);
        dotRadius = typedArray.getDimension(0, 3);
        dotPadding = typedArray.getDimension(1, 1);
        dotGap = typedArray.getDimension(2, 15);
        activeColor = typedArray.getColor(3, 0x00FFFFFF);
        inactiveColor = typedArray.getColor(4, 0x66FFFFFF);
        typedArray.recycle();
        initPaints(context);
    }

    private void initPaints(Context context) {
        selectedCenterX = dotPadding + dotRadius;
        firstCenterX = dotPadding + dotRadius;
        centerY = dotPadding + dotRadius;

        inactivePaint = new Paint();
        inactivePaint.setStrokeWidth(dotPadding);
        inactivePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setAntiAlias(true);
        inactivePaint.setColor(inactiveColor);

        activePaint = new Paint();
        activePaint.setStrokeWidth(dotPadding);
        activePaint.setStyle(Paint.Style.FILL);
        activePaint.setAntiAlias(true);
        activePaint.setColor(activeColor);

        int screenWidth = ((WindowManager) (context.getSystemService(Context.WINDOW_SERVICE)))
                .getDefaultDisplay().getWidth();
        // Converts page scroll pixels into dot travel: scrolling the full display width moves the
        // dot exactly one spacing.
        pageOffsetScale = (dotPadding * 2 + dotRadius * 2 + dotGap) / screenWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With padding 1, radius 3, gap 15 and 3 dots, the width is 3*8 + 2*15 = 54.
        float width = dotCount * (dotPadding * 2 + dotRadius * 2) + (dotCount - 1) * dotGap;
        float height = dotPadding * 2 + dotRadius * 2;
        setPadding(0, 0, 0, 0);
        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The active dot is drawn before the inactive row, so the inactive dots are painted over
        // it.
        canvas.drawCircle(selectedCenterX, centerY, dotRadius, activePaint);
        float spacing = dotPadding * 2 + dotRadius * 2 + dotGap;
        for (int i = 0; i < dotCount; i++) {
            canvas.drawCircle(firstCenterX + i * spacing, centerY, dotRadius, inactivePaint);
        }
    }

    public void moveSelection(int section, float offset) {
        // Takes the centre of dot section and adds the scaled scroll, e.g. spacing 23, section 1
        // and offset 0 put the centre at 23 + 4 = 27.
        selectedCenterX = section * (dotPadding * 2 + dotRadius * 2 + dotGap) + (dotPadding + dotRadius) + pageOffsetScale * offset;
        invalidate();
    }

    public void setCircleCount(int count) {
        this.dotCount = count;
        // The measured width depends on dotCount, so layout is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

}
