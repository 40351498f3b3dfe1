/*
 * Edit text drawn with a black outline. A private TextView copy styled with a 3 px stroke mirrors
 * this view's text, layout params, measure and layout, and is drawn underneath the normal fill.
 * Touch input is filtered so that only a near-stationary release reaches the editor.
 */
package com.renrono.acg.video.widget.danmu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

public class StrokeEditText extends AppCompatEditText {

    /**
     * Never added to a parent; it is measured, laid out and drawn only by the overrides below.
     */
    private TextView strokeView = null;

    public StrokeEditText(Context context) {
        super(context);
        strokeView = new TextView(context);
        initStroke();
    }

    public StrokeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeView = new TextView(context, attrs);
        initStroke();
    }


    public StrokeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeView = new TextView(context, attrs, defStyleAttr);
        initStroke();
    }

    public void initStroke() {
        TextPaint tp = strokeView.getPaint();
        tp.setStrokeWidth(3);
        tp.setStyle(Paint.Style.STROKE);
        strokeView.setTextColor(Color.BLACK);
        // Gravity is copied once, at construction, so later gravity changes on this view do not
        // reach the copy.
        strokeView.setGravity(getGravity());

    }


    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeView.setLayoutParams(params);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence curText = strokeView.getText();
        // Re-syncs the copy's text on every measure, so edits appear in the outline too.
        if (curText == null || !curText.equals(getText())) {
            strokeView.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        strokeView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Both views get a right edge widened by 5 px, which keeps their bounds identical.
        super.onLayout(changed, left, top, right + 5, bottom);
        strokeView.layout(left, top, right + 5, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline is drawn first, so the coloured glyphs are painted over it.
        strokeView.draw(canvas);
        super.onDraw(canvas);
    }

    private int downX, downY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN and MOVE events are consumed here without reaching the editor.
        boolean result = true;
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_UP:
                int offsetX = x - downX;
                int offsetY = y - downY;
                // For example, a down at (100, 200) and an up at (102, 201) give offsets of 2 and
                // 1, so the up event is passed to AppCompatEditText.
                if (offsetX < 3 && offsetY < 3) {
                    result = super.onTouchEvent(event);
                }
                break;
            default:
                break;
        }
        return result;
    }
}
