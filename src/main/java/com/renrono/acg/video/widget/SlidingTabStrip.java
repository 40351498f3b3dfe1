/*
 * Horizontal LinearLayout that holds the tab views and draws the selection indicator under them.
 * SlidingTabLayout gives it the title list through setTitleData, and the current position and
 * swipe fraction through selectTab. selectTab restyles all titles and invalidates, and onDraw then
 * places the indicator between the current and next tab in proportion to that fraction. The
 * indicator is either a 2dp rounded bar painted here or, when a SmileLayoutListener is set, a 6dp
 * tall rectangle handed to that listener to lay out another view.
 */
package com.renrono.acg.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrono.acg.video.R;

import java.util.List;

/**
 * Tab strip of sliding tabs，draw the slide line at bottom
 */
public class SlidingTabStrip extends LinearLayout {

    private static final int DEFAULT_OFFSET = 0;
    /**
     * Alpha out of 255, about 15%, applied to the theme's primary color to form primaryColor.
     */
    private static final byte TINT_ALPHA = 38;
    private static final int MIN_TAB_WIDTH_DP = 16;
    private static final int INDICATOR_HEIGHT_DP = 3;
    private static final int DEFAULT_INDICATOR_COLOR = 0xff33b5e5;
    private static final int ANIMATION_DURATION_MS = 288;
    private final float cornerRadius;
    private float indicatorHeight;

    private final Paint primaryPaint;
    private final Paint indicatorPaint;

    private final int primaryColor;
    private int selectedPosition;
    private float selectionOffset;
    private float density;
    /**
     * Extra inset on each side of the indicator; it starts at 8dp and is recomputed on every draw
     * so that a 16dp-wide bar is centered.
     */
    private int horizontalInset;
    /**
     * 未选中tab的颜色
     */
    private int tabTextColor;
    private int selectedTabTextColor;
    /**
     * tab text view
     */
    private List<TextView> tabTitles;

    private static final Interpolator INTERPOLATOR = PathInterpolatorCompat.create(0.5f, 0f, 0.5f, 1f);
    /**
     * Left and right insets taken from the owning layout's tab paddings, trimming the indicator to
     * a tab's text area.
     */
    private float indicatorLeftInset;
    private float indicatorRightInset;

    public SlidingTabStrip(Context context, float indicatorLeftInset, float indicatorRightInset) {
        this(context);
        this.indicatorLeftInset = indicatorLeftInset;
        this.indicatorRightInset = indicatorRightInset;
    }

    public void setSmileViewAnima(SlidingTabLayout.SmileLayoutListener smileLayoutListener){
        this.smileLayoutListener = smileLayoutListener;
    }

    private SlidingTabLayout.SmileLayoutListener smileLayoutListener;
    /**
     * 0 until the first indicator draw, when setIndicatorWidth stores a value once; later draws
     * leave it unchanged.
     */
    private int indicatorWidth = 0;
    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // LinearLayout normally skips onDraw when it has no background; this makes onDraw run so
        // the indicator appears.
        setWillNotDraw(false);

        density = getResources().getDisplayMetrics().density;
        TypedValue outValue = new TypedValue();
        // Resolves the theme's colorPrimary; with resolveRefs true, outValue.data holds the final
        // color rather than a reference.
        context.getTheme().resolveAttribute(R.attr.colorPrimary, outValue, true);
        final int themeColor = outValue.data;
        primaryColor = withAlpha(themeColor, TINT_ALPHA);

        primaryPaint = new Paint();
        primaryPaint.setColor(primaryColor);
        indicatorPaint = new Paint();
        indicatorPaint.setColor(Color.WHITE);
        horizontalInset = (int)(8*density);

        cornerRadius = getResources().getDimension(R.dimen.common_tag_stroke_width);
        // Defaults are color resource ids resolved later by getColor in selectTab;
        // SlidingTabLayout replaces them in its constructor.
        tabTextColor = R.color.black_alpha_40;
        selectedTabTextColor = R.color.colorBlack;
    }

    /**
     * Set the color used to draw the selected position indicator.
     */
    void setSelectedIndicatorColors(int... colors) {
        // Only the first color is used; null or empty arrays are ignored.
        if (colors != null && colors.length>0 ) {
            indicatorPaint.setColor(colors[0]);
            invalidate();
        }
    }

    void setTabTextColor(int textColor){
        tabTextColor = textColor;
    }

    void setSelectedTabTextColor(int textColor){
        selectedTabTextColor = textColor;
    }

    /**
     * Set the position of the selected position indicator along with the offset.
     */
    public void selectTab(int position, float positionOffset){
        // Precondition: setTitleData has been called and position is a valid index into the title
        // list, otherwise get throws. Every title is set to 15sp medium with the unselected color,
        // then the selected one to 16sp bold with the selected color; positionOffset is kept for
        // onDraw's interpolation.
        selectedPosition = position;
        selectionOffset = positionOffset;
        //change text color except selected
        for(TextView textView : tabTitles){
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            textView.setTextColor(getContext().getResources().getColor(tabTextColor));
        }
        tabTitles.get(position).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tabTitles.get(position).setTextColor(getContext().getResources().getColor(selectedTabTextColor));
        tabTitles.get(position).setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
        invalidate();
    }

    /**
     * Keeps the caller's list by reference, so the refill done by SlidingTabLayout's populateTabs
     * is seen here without another call.
     */
    void setTitleData(List<TextView> tabTitles){
        this.tabTitles = tabTitles;
    }

    public List<TextView> getTitleData(){
        return this.tabTitles;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        //绘制动态指示器
        int childCount = getChildCount();
        if (childCount > 0) {
            // Children are indexed like pages; a non-TextView child at this index, such as a
            // custom layout root, draws no indicator.
            View selectedTitle = getChildAt(selectedPosition);
            if(selectedTitle instanceof TextView){
                TextView selected = (TextView) selectedTitle;
                if (selected != null) {

                    int texwidth = (int) measureTextWidth(selected);

                    int selectedLeft = selected.getLeft();
                    int selectedRight = selected.getRight();

                    // While swiping toward the next tab, text width and edges are blended linearly
                    // by selectionOffset. Example: current 0 to 100, next 100 to 220, offset 0.25
                    // gives left 25 and right 130.
                    if (selectionOffset > 0f && selectedPosition < (getChildCount() - 1)) {

                        View nextTitle = getChildAt(selectedPosition+1);
                        if (nextTitle == null) {
                            return;
                        }
                        texwidth = (int)(selectionOffset * measureTextWidth((TextView)nextTitle) + (1.0f - selectionOffset) * texwidth);
                        selectedLeft = (int) (selectionOffset * nextTitle.getLeft() + (1.0f - selectionOffset) * selectedLeft);
                        selectedRight = (int) (selectionOffset * nextTitle.getRight() + (1.0f - selectionOffset) * selectedRight);
                    }

                    // Runs before horizontalInset is recomputed below, so the stored width
                    // subtracts the previous inset, which on the first draw is the constructor's
                    // 8dp.
                    if (indicatorWidth == 0){
                        setIndicatorWidth(selectedRight,selectedLeft);
                    }

                    RectF rectF = new RectF();
                    // Text up to 16dp wide gets no inset, and wider text gets a centered 16dp bar.
                    // Example at density 2: a 200px tab with insets 48+48 and a 32px bar gives
                    // (200-96-32)/2 = 36, so the bar spans left+84 to right-84, 32px wide.
                    if(texwidth <= (16 * density)){
                        horizontalInset = 0;
                    }else{
                        horizontalInset = (int) (((selectedRight - selectedLeft) - (indicatorLeftInset + indicatorRightInset) - (16 * density))/2);
                    }
                    rectF.left = selectedLeft + indicatorLeftInset + horizontalInset;//intro指示器距离左边的位置+两侧填充
                    rectF.right = selectedRight - indicatorRightInset - horizontalInset;
                    rectF.bottom = height;
                    // With a listener the bar is not painted; a 6dp tall rect spanning the text
                    // area, without horizontalInset, is handed over for the other view to occupy.
                    if(smileLayoutListener!=null){
                        indicatorHeight = 6*density;
                        rectF.top = height - indicatorHeight;
                        rectF.left=  selectedLeft + indicatorLeftInset;
                        rectF.right = selectedRight - indicatorRightInset;
                        Rect rect = new Rect((int)rectF.left,(int)rectF.top,(int)rectF.right,(int)rectF.bottom);
                        smileLayoutListener.layoutSmile(rect);
                    }else{
                        indicatorHeight = 2*density;
                        rectF.top = height - indicatorHeight;
                        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, indicatorPaint);
                    }
                }
            }
        }
    }

    /**
     * Measures the current text with the view's own paint, so the result reflects the text size
     * set by selectTab.
     */
    private float measureTextWidth(TextView tv) {
        return tv.getPaint().measureText(tv.getText().toString());
    }


    /**
     * Set the indicator width
     * @param right
     *          right edge of the selected tab
     * @param left
     *          left edge of the selected tab
     */
    public void setIndicatorWidth(int right,int left){

        // Distance between the edges minus the inset on both sides; e.g. right 200, left 0 and
        // inset 16 give 168.
        indicatorWidth = right - left - (horizontalInset * 2);
    }

    /**
     * Set the alpha value of the {@code color} to be the given {@code alpha} value.
     */
    private static int withAlpha(int color, byte alpha) {
        // Keeps the RGB channels and replaces alpha; the byte 38 widens to the int 38.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Blend {@code color1} and {@code color2} using the given ratio.
     *
     * @param ratio of which to blend. 1.0 will return {@code color1}, 0.5 will give an even blend,
     *              0.0 will return {@code color2}.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        // Each channel is a weighted average; e.g. red 200 and 40 with ratio 0.25 gives 200*0.25 +
        // 40*0.75 = 80. Alpha is dropped, so the result is opaque, and fractions are truncated.
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

}
