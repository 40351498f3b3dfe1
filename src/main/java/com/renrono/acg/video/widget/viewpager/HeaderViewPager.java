/*
 * Lets the first child act as a header that scrolls out of view before an inner scrollable
 * container takes over. onMeasure makes the layout taller by maxY, which is the header height
 * minus topOffset. dispatchTouchEvent picks a direction once per gesture, scrolls this layout on
 * vertical moves and starts a Scroller fling on release. computeScroll continues that fling and
 * hands the rest of an upward fling to the ScrollHelper at maxY. scrollTo clamps every position
 * into [minY, maxY] and records it in scrollOffset.
 */
package com.renrono.acg.video.widget.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.renrono.acg.video.R;

/**
 * 头部可随滑动折叠、并与内部可滚动容器联动的布局
 */
public class HeaderViewPager extends LinearLayout {
    private Scroller scroller;
    private ScrollHelper scrollHelper;
    private int touchSlop;//手势识别最小值
    private View child;//第一个子View
    private int topOffset = 0;//顶部预留
    /**
     * Recomputed on every measure as the header height minus topOffset, and used as the upper
     * clamp for scrollTo and scrollBy.
     */
    private int maxY = 0;//最大滑动
    private int minY = 0;//最小滑动
    private boolean disallowIntercept;//是否允许事件拦截
    private int childHeight;//子View高度
    private int minFlingVelocity;//滑动投掷的最小flingVelocity
    private int maxFlingVelocity;//滑动投掷的最大flingVelocity
    private VelocityTracker velocityTracker;//滑动速度计算器
    private static final int DIRECTION_UP = 1;
    private static final int DIRECTION_DOWN = 2;
    /**
     * Set on ACTION_UP from the sign of the release velocity, and read by computeScroll to pick
     * the fling branch.
     */
    private int flingDirection;//滑动方向
    /**
     * Holds the last clamped y passed to scrollTo; isAtBottom, isAtTop and the fling stop test
     * compare against it.
     */
    private int scrollOffset;//滑动偏移
    private int lastFlingY;//上次滑动的偏移
    /**
     * True when the down point, in scrolled content coordinates, falls within the header height.
     */
    private boolean childAtBottom;//按下位置是否在第一个子View范围内
    private boolean isVerticalMove = false;//是否在垂直滑动
    private OnScrollListener scrollListener;//滑动监听器
    private float downX;//按下的X坐标
    private float downY;//按下的Y坐标
    private int sdkVersion;//系统版本号
    private float lastY;
    private MoveEventListener moveEventListener;
    private boolean directionPending;
    public interface OnScrollListener{
        /**
         * 滑动监听器
         * @param y Y滑动距离
         * @param maxY Y最大滑动距离
         */
        void onScroll(int y, int maxY);
    };
    public interface MoveEventListener{
        void onDirectionDecided(boolean isVerticalMove);

    }
    public void setOnScrollListener(OnScrollListener scrollListener){
        this.scrollListener = scrollListener;
    }

    public void setOnMoveEvent(MoveEventListener listener){
        this.moveEventListener = listener;
    }
    public HeaderViewPager(Context context){
        this(context,null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public HeaderViewPager(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeaderViewPager);
        topOffset = typedArray.getDimensionPixelSize(typedArray.getIndex(0), topOffset);
        typedArray.recycle();

        scroller = new Scroller(context);
        scrollHelper = new ScrollHelper();
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        sdkVersion = Build.VERSION.SDK_INT;
    }

    /**
     * View将要结束其在Xml文件中的解析时调用。（在子View的设置全部加载完之后调用）
     */

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (null != child && !child.isClickable()){
            child.setClickable(true);
        }
    }

    /**
     * Example: a height spec of 1000, a header of 400 and a topOffset of 100 give maxY 300, so the
     * layout measures 1300 exactly. Scrolled by 300, it shows 100px of header and 1000px below it.
     * At least one child is required.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //获取第一个子View
        child = getChildAt(0);
        //测量第一个子View
        measureChildWithMargins(child,widthMeasureSpec,0,0,0);
        //获取子View高度
        childHeight = child.getMeasuredHeight();
        //当前View在Y轴可以滑动的最大值 为第一个子View的高度-预留的高度
        maxY = childHeight - topOffset;
        //再重新测量自己自身的尺寸，只不过测量高度时需要加上maxY即可
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec)+maxY,MeasureSpec.EXACTLY));
    }

    /**
     * 设置是否禁止拦截事件
     */
    public void setDisallowInterceptTouchEvent(boolean disallowIntercept){
        //由父容器决定是否要拦截事件
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        //由HeaderViewPager来决定是否要拦截事件
        this.disallowIntercept = disallowIntercept;
    }

    /**
     * Apart from the cancel path below, every event is passed on through super.dispatchTouchEvent
     * and reported as consumed. This layout's own scrolling therefore runs alongside the
     * children's handling.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float currentX = event.getX();
        float currentY = event.getY();
        float xDiff = Math.abs(currentX - downX);
        float yDiff = Math.abs(currentY - downY);
        trackVelocity(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                directionPending = true;
                disallowIntercept = false;
                isVerticalMove = false;
                downX = currentX;
                downY = currentY;
                lastY = currentY;

                //判断按下位置是否在第一个子View范围内
                updateChildAtBottom((int) currentY, childHeight, getScrollY());

                //停止滑行
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                // After setDisallowInterceptTouchEvent(true), this gesture no longer scrolls the
                // layout, but the children still get the moves.
                if (disallowIntercept){
                    break;
                }

                float deltaY = lastY - currentY;
                lastY = currentY;
                // The direction is checked again on each move, but the listener hears only the
                // first decision.
                if (xDiff  > touchSlop && xDiff > yDiff){
                    isVerticalMove = false;
                    if (directionPending && moveEventListener!= null){
                        moveEventListener.onDirectionDecided(false);
                        directionPending = false;
                    }
                }else if (yDiff > touchSlop && yDiff > xDiff){
                    isVerticalMove = true;
                    if (directionPending && moveEventListener!= null){
                        moveEventListener.onDirectionDecided(true);
                        directionPending = false;
                    }
                }

                if (isVerticalMove){
                    //已滑到最大值且内部容器不在顶部、按下位置不在第一个子View内时，交给内部容器处理
                    if (isAtBottom() && (scrollHelper == null || !scrollHelper.isTop()) && !childAtBottom){
                        break;
                    }
                    // Adding 0.5 before the cast rounds upward drags to the nearest pixel, so 2.6
                    // becomes 3.
                    scrollBy(0, (int) (deltaY +0.5));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isVerticalMove){
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocityY = velocityTracker.getYVelocity();
                    // A downward finger gives a positive velocity. The fling velocity is negated
                    // because scrollY moves opposite to the finger, and the wide bounds leave
                    // clamping to scrollTo.
                    flingDirection = velocityY > 0 ? DIRECTION_DOWN : DIRECTION_UP;
                    scroller.fling(0, getScrollY(), 0, -(int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                    lastFlingY = getScrollY();
                    invalidate();

                    // After a real drag that began in the header, or while the header was not
                    // fully collapsed, the children get CANCEL instead of UP so no click fires.
                    // The original action is restored afterwards.
                    if ((xDiff > touchSlop || yDiff > touchSlop) && (childAtBottom || !isAtBottom())){
                        int action = event.getAction();
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        boolean result = super.dispatchTouchEvent(event);
                        event.setAction(action);
                        return  result;
                    }
                }
                releaseVelocityTracker();
                break;
            case  MotionEvent.ACTION_CANCEL:
                releaseVelocityTracker();
                break;
        }
        super.dispatchTouchEvent(event);
        return true;
    }

    /**
     * 判断按下位置是否落在第一个子View内
     */
    private void updateChildAtBottom(int currentY, int childHeight, int scrollY) {
        //点击的位置距离child的底部小于等于child的高度
        childAtBottom = (currentY + scrollY) <= childHeight;
    }

    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null){
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }
    private void releaseVelocityTracker() {
        if (velocityTracker != null){
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * An upward fling moves this layout to the scroller's y until it reaches maxY, then passes the
     * remaining distance and time to the ScrollHelper and stops. A downward fling moves it by each
     * frame's delta only while the inner container is at its top or the gesture began in the
     * header, and stops at minY. Otherwise lastFlingY keeps following the scroller, so a later
     * expansion starts from the current delta.
     */
    @Override
    public void computeScroll() {
        //判断Scroller是否执行完毕
        if (scroller.computeScrollOffset()){
            int currY = scroller.getCurrY();
            if(flingDirection == DIRECTION_UP){
                if (isAtBottom()){
                    // With a final y of 2000 and a currY of 300, 1700px are left for the inner
                    // container.
                    int remainingY = scroller.getFinalY() - currY;
                    int duration = getRemainingTime(scroller.getDuration(), scroller.timePassed());
                    scrollHelper.fling(getFlingVelocity(remainingY, duration), remainingY, duration);
                    scroller.abortAnimation();
                    return;
                }
                scrollTo(0, currY);
                invalidate();
            }else {
                if (scrollHelper.isTop() || childAtBottom){
                    int dy = currY - lastFlingY;
                    scrollTo(0, getScrollY() + dy);
                    if (scrollOffset <= minY){
                        scroller.abortAnimation();
                        return;
                    }
                }
                invalidate();
            }
            lastFlingY = currY;
        }
    }

    /**
     * From API 14 on, this returns the scroller's current velocity and ignores distance and
     * duration. Earlier versions use the average distance per duration.
     */
    @SuppressLint("NewApi")
    private int getFlingVelocity(int distance, int duration) {
        if (scroller == null) {
            return 0;
        }
        if (sdkVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return (int) scroller.getCurrVelocity();
        }
        return (int) (distance / duration);
    }

    /**
     * Turns the relative move into an absolute target and clamps it. Example: scrollY 250, maxY
     * 300 and dy 80 give a target of 330, which is clamped to 300, so the layout moves by 50.
     */
    @Override
    public void scrollBy(int dx, int dy) {
        int originY = getScrollY();
        dy += originY;
        if (dy >= maxY){
            dy = maxY;
        }else if (dy <= minY){
            dy = minY;
        }
        //dy是要点击后滑动到的位置
        super.scrollBy(dx, dy - originY);
    }

    /**
     * Clamps y into [minY, maxY], records it and notifies the listener even when the position does
     * not change.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (y >= maxY){
            y = maxY;
        }else if (y <= minY){
            y = minY;
        }
        scrollOffset = y;
        if (scrollListener != null){
            scrollListener.onScroll(y, maxY);
        }
        super.scrollTo(x, y);
    }

    public boolean isAtBottom(){
        return scrollOffset == maxY;
    }

    public  int getMaxY(){
        return maxY;
    }

    public boolean isAtTop(){
        return scrollOffset == minY;
    }

    /**
     * Also needs a vertical move in the current gesture, so it is false until the direction has
     * been decided.
     */
    public boolean isScrollableAtTop(){
        return isVerticalMove && scrollOffset == minY && scrollHelper.isTop();
    }

    public void setTopOffset(int topOffset){
        this.topOffset = topOffset;
    }

    public void setCurrentScrollableContainer(ScrollHelper.ScrollableContainer scrollableContainer) {
        scrollHelper.setCurrentScrollableContainer(scrollableContainer);
    }

    private int getRemainingTime(int duration, int timePassed){
        return duration - timePassed;
    }

}
