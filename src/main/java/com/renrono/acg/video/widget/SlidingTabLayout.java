/*
 * Horizontally scrolling row of tab titles bound to a ViewPager. setViewPager builds one view per
 * adapter page into a SlidingTabStrip, hands the strip the list of title TextViews and installs an
 * internal page listener. That listener keeps the strip's selection and indicator in step with
 * swipes, scrolls this view so the current tab stays in sight, and forwards each event to the
 * optional external listener. Tab clicks move the pager to the clicked tab. When no indicator
 * color attribute is given, a Lottie animation view is added after the tabs and positioned by the
 * strip in place of a drawn indicator.
 */
package com.renrono.acg.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.renrono.acg.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Sliding tabs
 *
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private static final int TAB_HEIGHT_DP = 26;//tab高度
    private static final int INDICATOR_HEIGHT_DP = 8;//tab下面滑动的指示器高度
    /**
     * Serves both as the default left/right tab padding and, through scrollOffset, as the margin
     * left before the current tab when scrolling.
     */
    private static final int TAB_PADDING_DP = 24;//默认tab左右填充距离
    private static final int TAB_TEXT_SIZE_DP = 16;
    private static final int DEFAULT_INDICATOR_COLOR = 0xff33b5e5;

    /**
     * 监听点击事件
     */
    public interface TabClickListener {
        void onTabClick();
    }

    public interface SmileLayoutListener{
        void layoutSmile(Rect rect);
    }

    private int tabPaddingLeftDp = TAB_PADDING_DP; //tab左填充距离
    private int tabPaddingRightDp = TAB_PADDING_DP;//tab右填充距离

    /**
     * 所有tab内容描述
     */
    private SparseArray<String> contentDescriptions = new SparseArray<>();

    private ViewPager viewPager;

    private final SlidingTabStrip tabStrip;//tab容器
    private float density;//屏幕密度

    /**
     * 每个文字的填充距离
     */
    private float tabPaddingLeft;
    private float tabPaddingRight;
    private float tabPaddingBottom;

    /**
     * Pixels, 24dp times density, e.g. 48px at density 2; subtracted from the target scroll so
     * part of the previous tab stays visible.
     */
    private int scrollOffset; //tab滑动距离
    private boolean distributeEvenly;//是否铺满整个屏幕
    private int customTabLayoutId;//自定义的tab摆数的layout id
    private int customTabTextId;//自定的tab每个item的text view id
    private int selectedTabTextColor;//选中tab文字颜色
    private int tabTextColor;//未选中tab文字颜色

    private TabClickListener tabClickListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Filled by populateTabs and handed by reference to the strip, so the strip's selectTab works
     * on this same list; it is cleared and refilled on each setViewPager.
     */
    private List<TextView> tabTitles = new ArrayList<>();//所有tab tittle

    /**
     * Non-null only in the no-indicator-color mode; then it is the strip's last child, so the
     * strip has one more child than there are pages.
     */
    private LottieAnimationView smileView;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabStrip getSlidingTabStrip(){
        return tabStrip;
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        density = getResources().getDisplayMetrics().density;

        scrollOffset = (int) (TAB_PADDING_DP * density);

        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlidingTabLayout);
        // -1 marks the attribute as absent and selects the animation mode; an explicit color equal
        // to -1 (opaque white) takes that branch too.
        final int tabIndicatorColor = ta.getColor(0, -1);

        distributeEvenly = ta.getBoolean(1, true);
        customTabLayoutId = ta.getResourceId(2, customTabLayoutId);
        customTabTextId = ta.getResourceId(3, customTabTextId);
        // Indices 6 to 8 are read as pixel dimensions, with defaults of 24dp, 24dp and 2dp
        // converted by density.
        tabPaddingLeft = ta.getDimension(6, tabPaddingLeftDp*density);//每个item左填充
        tabPaddingRight = ta.getDimension(7,tabPaddingRightDp*density); //每个item右填充
        tabPaddingBottom = ta.getDimension(8,2*density);

        // The same left/right paddings become the strip's indicator insets, so the indicator lines
        // up with a tab's text area rather than its full width.
        tabStrip = new SlidingTabStrip(context,tabPaddingLeft,tabPaddingRight);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if(tabIndicatorColor!=-1){
            setSelectedIndicatorColors(tabIndicatorColor);
        }else{
            // Zero-size layout params keep the LinearLayout from giving it space; its real bounds
            // are set by layoutSmile during the strip's onDraw.
            smileView = new LottieAnimationView(getContext());
            smileView.setAnimation("channel_tab_animation.json");
            smileView.setLayoutParams(new LinearLayout.LayoutParams(0,0));
            // smileLayoutListener is a field initializer, which runs right after super() and
            // before this body, so it is already non-null here even though it is declared below.
            tabStrip.setSmileViewAnima(smileLayoutListener);
        }
        // Text colors are kept as color resource ids, not color values; the strip resolves them
        // with getColor in selectTab, and 0 means the attribute was absent.
        selectedTabTextColor = ta.getResourceId(4,selectedTabTextColor);
        if(selectedTabTextColor == 0){
            selectedTabTextColor = R.color.color_0AD8F0;
        }
        setSelectedTabTextColor(selectedTabTextColor);
        tabTextColor = ta.getResourceId(5,tabTextColor);
        if(tabTextColor == 0){
            tabTextColor = R.color.black;
        }
        setTabTextColor(tabTextColor);
        ta.recycle();
    }

    /**
     * Moves the animation view to the rectangle the strip computed under the selected tab; it
     * dereferences smileView, so it is only given to the strip in the animation mode.
     */
    SmileLayoutListener smileLayoutListener = new SmileLayoutListener() {
        @Override
        public void layoutSmile(Rect rect) {
            smileView.layout(rect.left,rect.top,rect.right,rect.bottom);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    /**
     * Sets the color used for indicating the selected tab. Only the first color is used.
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * Sets the tab text color to be used except selected tab
     * @param color int the tab text color
     */
    public void setTabTextColor(int color){
        tabStrip.setTabTextColor(color);
    }

    /**
     * Sets the tab text color of selected tab
     * @param color color resource id
     */
    public void setSelectedTabTextColor(int color){
        tabStrip.setSelectedTabTextColor(color);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        customTabLayoutId = layoutResId;
        customTabTextId = textViewId;
    }

    /**
     * Precondition: the pager already has its adapter, since populateTabs reads its count and
     * titles; passing null just clears the tabs. The internal listener replaces whatever page
     * listener the pager had, so outside listeners must go through setOnPageChangeListener to
     * receive the forwarded calls.
     */
    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            populateTabs();
            tabStrip.setTitleData(tabTitles);
            viewPager.setOnPageChangeListener(new InternalViewPagerListener());
        }
    }

    /**
     * Default tab: a single-line, centered, 16sp medium-weight title padded with the configured
     * paddings; selectTab later switches titles between 15sp and 16sp bold.
     */
    protected TextView createTabView(final Context context,boolean lastTab) {

        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE_DP);
        textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        textView.setMaxLines(1);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (Build.VERSION.SDK_INT >= 14) {
            textView.setAllCaps(false);
        }
        textView.setPadding((int) tabPaddingLeft, 0, (int) tabPaddingRight, (int) tabPaddingBottom);
        return textView;
    }

    public void setTabClickListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * For each page a custom layout is inflated if one is set, else a default TextView is built;
     * the title is the custom text id's view, or the tab itself when it is a TextView. A custom
     * layout lacking both leaves tabTitleView null and setText throws. Tabs are added in page
     * order, so child index equals page index, which scrollToTab, onPageSelected and the click
     * handler rely on.
     */
    private void populateTabs() {
        final PagerAdapter adapter = viewPager.getAdapter();
        final TabClickHandler tabClickHandler = new TabClickHandler();
        tabTitles.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;

            if (customTabLayoutId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = LayoutInflater.from(getContext()).inflate(customTabLayoutId, tabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(customTabTextId);
            }
            if(tabView == null){
                boolean lastTab = false;
                if(i== (adapter.getCount()-1)){
                    lastTab = true;
                }
                tabView = createTabView(getContext(),lastTab);
            }
            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }
            tabTitleView.setText(adapter.getPageTitle(i));
            tabTitles.add(tabTitleView);
            tabView.setOnClickListener(tabClickHandler);

            // Descriptions are looked up by page index; tabs without one keep their default.
            String desc = contentDescriptions.get(i, null);
            if (desc != null) {
                tabView.setContentDescription(desc);
            }
            tabStrip.addView(tabView);
            // Marks the pager's current page as selected at build time; later changes come from
            // onPageSelected.
            if (i == viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }
        }
        // Added after all tabs so that tab indices still match page indices.
        if(smileView!=null){
            tabStrip.addView(smileView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Aligns the scroll with the pager's current page on attach, with no partial offset.
        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Scrolls so the tab's left edge plus positionOffset sits scrollOffset pixels from this view's
     * left. Example with scrollOffset 48: a tab at left 300 with offset 60 gives scrollTo(312).
     * Only the first tab at rest skips the subtraction, so it scrolls to 0.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        // Indexes outside the strip's children are ignored rather than thrown on.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;
            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= scrollOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    /**
     * Drives the strip from pager callbacks; scrollState keeps the last drag state so
     * onPageSelected knows whether onPageScrolled is already moving the strip.
     */
    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            tabStrip.selectTab(position, positionOffset);

            View selectedTitle = tabStrip.getChildAt(position);
            // The share of the current tab already passed, e.g. offset 0.5 on a 120px tab gives
            // 60px, so the scroll follows the swipe continuously.
            int extraOffset = (selectedTitle != null)
                    ? (int) (positionOffset * selectedTitle.getWidth())
                    : 0;
            scrollToTab(position, extraOffset);

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only when idle, i.e. a selection made without a scroll in progress, are the
            // indicator and scroll snapped here; during drag or settling onPageScrolled already
            // moves them.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.selectTab(position, 0f);
                scrollToTab(position, 0);
            }
            // Selection state goes to every child, including the animation view when present; only
            // the child at the page index ends up selected.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(position == i);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
            // The animation replays on each selection unless a previous run is still playing.
            if (smileView != null && !smileView.isAnimating()) {
                smileView.playAnimation();
            }
        }

    }

    /**
     * Finds the clicked view's index among the strip children and moves the pager there; the tab
     * listener is told first and gets no index.
     */
    private class TabClickHandler implements  OnClickListener {
        @Override
        public void onClick(View v) {
            if(tabClickListener!=null){
                tabClickListener.onTabClick();
            }
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (v == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

}
