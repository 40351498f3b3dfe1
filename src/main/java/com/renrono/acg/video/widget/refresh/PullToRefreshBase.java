/*
 * A vertical LinearLayout holding a header, a frame that wraps the subclass's view, and a footer;
 * the header and footer are revealed by scrolling this layout itself. Interception waits for a
 * move past the touch slop in an allowed direction while the subclass reports its view at that
 * edge. currentMode then records the direction, and onTouchEvent scrolls by half the finger's
 * travel. Letting go at or past the loading layout's size starts a refresh and calls the listener;
 * otherwise the layout springs back.
 */
package com.renrono.acg.video.widget.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A view that is pulled down at its top (or up at its end) to refresh: a header above and a footer
 * below the refreshable view, shown as far as they are pulled; let go past their size, the
 * listener is told to refresh until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum AnimationStyle {
        ROTATE, FLIP
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The scroll is the finger's travel divided by this, so a 300 px pull scrolls 150 px.
     */
    private static final float FRICTION = 2.0f;

    protected T refreshableView;
    private LoadingLayoutBase headerLayout;
    private LoadingLayoutBase footerLayout;
    private Mode mode = Mode.PULL_FROM_START;
    /**
     * The direction of the pull in progress, or of the last one; pull and release use it to pick
     * the header or footer.
     */
    private Mode currentMode = Mode.PULL_FROM_START;
    /**
     * True from a release past the threshold until onRefreshComplete; both touch handlers return
     * false while it is set.
     */
    private boolean refreshing;
    private boolean beingDragged;
    /**
     * The pull distance is always measured from the down point, not from where the slop was
     * crossed.
     */
    private float initialY;
    private float lastY;
    private int touchSlop;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        this(context, mode);
    }

    @SuppressWarnings("unchecked")
    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Runs while the superclass constructor is still executing, so subclass fields set by
        // their own initializers or constructors are not yet assigned when createView is called.
        refreshableView = (T) createView(context, attrs);
        FrameLayout wrapper = new FrameLayout(context);
        wrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // onMeasure below gives the wrapper this layout's full height itself, regardless of the
        // weight.
        addView(wrapper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        // The header is added at index 0 and the footer at the end, so the child order is header,
        // content, footer.
        setHeaderLayout(new RefreshView(context));
        setFooterLayout(new EmptyLoadMoreView(context));
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    /** Makes the view that is scrolled and refreshed. */
    protected abstract View createView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setHeaderLayout(LoadingLayoutBase layout) {
        if (headerLayout != null) {
            removeView(headerLayout);
        }
        headerLayout = layout;
        // The old header is removed before the new one is added, so only one exists, and index 0
        // keeps it first.
        addView(layout, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setFooterLayout(LoadingLayoutBase layout) {
        if (footerLayout != null) {
            removeView(footerLayout);
        }
        footerLayout = layout;
        addView(layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean edge = child == headerLayout || child == footerLayout;
            // Content gets exactly this layout's size; the header and footer are measured
            // unbounded in height so they report their natural height, which onLayout uses to
            // place them.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    edge ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                            : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // the header sits above the top edge and the footer below the bottom one until pulled
        int headerHeight = headerLayout.getMeasuredHeight();
        int footerHeight = footerLayout.getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Positions are relative to this view, so b - t is its own height and the footer
            // starts just below the visible area.
            if (child == footerLayout) {
                child.layout(0, b - t, r - l, b - t + footerHeight);
            } else if (child == headerLayout) {
                child.layout(0, -headerHeight, r - l, 0);
            } else {
                child.layout(0, 0, r - l, b - t);
            }
        }
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * Takes effect on the next touch; it does not end a refresh that is already running.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getCurrentMode() {
        return currentMode;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        // Each setter clears the other kind of listener, so at most one is ever set.
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /**
     * Does nothing unless a refresh is running; it resets both layouts, not only the one that was
     * pulled.
     */
    public void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
            headerLayout.onReset();
            footerLayout.onReset();
            smoothScrollTo(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When disabled or refreshing, every touch goes to the children untouched.
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                // dy is positive when the finger moves down. Example with a slop of 16: a move 20
                // px below the down point starts a start-edge pull if the mode allows it and the
                // view is at its top.
                if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
                    currentMode = Mode.PULL_FROM_START;
                    beingDragged = true;
                } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                    currentMode = Mode.PULL_FROM_END;
                    beingDragged = true;
                }
                lastY = event.getY();
                break;
            default:
                // Any other action clears the flag, so the next gesture starts detection afresh.
                beingDragged = false;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                // Claims the down only when a pull is possible at an allowed edge, so the later
                // moves of a gesture no child took still come here.
                return mode.permitsPullFromStart() && isReadyForPullStart()
                        || mode.permitsPullFromEnd() && isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    pull(event.getY() - initialY);
                    return true;
                }
                // Not yet dragging: the intercept logic checks slop and edge, and may set
                // beingDragged for the following moves.
                return onInterceptTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    release();
                    return true;
                }
        }
        return false;
    }

    private void pull(float dy) {
        LoadingLayoutBase layout = currentMode == Mode.PULL_FROM_START ? headerLayout : footerLayout;
        // A start pull gives a negative scroll, which brings the header into view, clamped at 0 so
        // pushing back past the start does not show the footer; an end pull gives a positive
        // scroll. Example: a finger 240 px down gives -120.
        int value = currentMode == Mode.PULL_FROM_START ? Math.round(Math.min(0, -dy) / FRICTION)
                : Math.round(Math.max(0, -dy) / FRICTION);
        scrollTo(0, value);
        // At least 1, so a layout reporting size 0 causes no division by zero; release() still
        // never refreshes with size 0.
        int size = Math.max(1, layout.getContentSize());
        // Example: 120 px against a size of 80 gives scale 1.5, followed by onReleaseToRefresh.
        layout.onPull(Math.abs(value) / (float) size);
        if (Math.abs(value) >= size) {
            layout.onReleaseToRefresh();
        } else {
            layout.onPullToRefresh();
        }
    }

    private void release() {
        LoadingLayoutBase layout = currentMode == Mode.PULL_FROM_START ? headerLayout : footerLayout;
        int size = layout.getContentSize();
        // Compares the current scroll position, and a refresh needs a positive size.
        if (size > 0 && Math.abs(getScrollY()) >= size) {
            refreshing = true;
            layout.onRefreshing();
            // Parks the scroll so that exactly the content size stays visible while refreshing:
            // -size shows the header and +size the footer.
            smoothScrollTo(currentMode == Mode.PULL_FROM_START ? -size : size);
            // With no listener set, the refresh still starts and waits for onRefreshComplete.
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh(this);
            } else if (onRefreshListener2 != null) {
                if (currentMode == Mode.PULL_FROM_START) {
                    onRefreshListener2.onPullDownToRefresh(this);
                } else {
                    onRefreshListener2.onPullUpToRefresh(this);
                }
            }
        } else {
            layout.onReset();
            smoothScrollTo(0);
        }
    }

    private void smoothScrollTo(int y) {
        // Animates from the current scroll over 200 ms, scrolling this layout directly on each
        // frame.
        ValueAnimator animator = ValueAnimator.ofInt(getScrollY(), y).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
