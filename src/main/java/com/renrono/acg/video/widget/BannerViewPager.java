/*
 * Shows a banner carousel: a ViewPager with a row of dots, built from a layout that is inflated
 * once in each constructor. setData binds the banner list to the adapter, sets the dot count and
 * adds one page listener. That listener moves the selected dot as pages scroll, and it starts or
 * stops auto-scrolling as the pager becomes idle or is dragged. Auto-scrolling is an RxJava
 * interval held in scrollDisposable, which advances the page every five seconds on the main
 * thread. stopAutoScroll and release clear scrollDisposable, and startAutoScroll rebuilds it.
 */
package com.renrono.acg.video.widget;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.renrono.acg.video.R;
import com.renrono.acg.video.adapter.BannerAdapter;
import com.renrono.acg.video.bean.Banner;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Banner自定义view类
 */

public class BannerViewPager extends FrameLayout {

    /**
     * Delay before the first automatic page change, and the time between later ones.
     */
    private static final int INTERVAL_MILLIS = 5000;

    /**
     * Set after the first non-null list is bound, so later setData calls are ignored and the page
     * listener is registered only once.
     */
    private boolean dataBound;
    private View layoutView;
    private ViewPager bannerPager;
    private CirclePagerIndicator indicator;
    private BannerAdapter adapter;
    private CompositeDisposable scrollDisposable;
    private int bannerCount;

    public BannerViewPager(Context context) {
        super(context, null);
        initView(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with no parent and then added, so the layout becomes the only child of this
        // FrameLayout.
        layoutView = inflate(context, R.layout.layout_banner, null);
        addView(layoutView);
        bannerPager = layoutView.findViewById(R.id.banner_vp);
        indicator = layoutView.findViewById(R.id.dot_cpi);
        adapter = new BannerAdapter(context);
        bannerPager.setAdapter(adapter);
        scrollDisposable = new CompositeDisposable();
    }

    public void setData(List<Banner> data) {
        if (data != null && !dataBound) {
            bannerCount = data.size();
            adapter.setBanners(data);
            // A single banner gets zero dots, so no indicator is shown for it.
            if (bannerCount == 1) {
                indicator.setCircleCount(0);
            } else {
                indicator.setCircleCount(bannerCount);
            }
            bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Maps the pager position onto a banner index, e.g. bannerCount 3 and position
                    // 4 give dot 1.
                    int current = position % bannerCount;
                    indicator.moveSelection(current, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Auto-scroll resumes once a swipe settles to idle and pauses as soon as the
                    // user starts dragging.
                    switch (state) {
                        case ViewPager.SCROLL_STATE_IDLE:
                            startAutoScroll();
                            break;
                        case ViewPager.SCROLL_STATE_DRAGGING:
                            stopAutoScroll();
                        case ViewPager.SCROLL_STATE_SETTLING:
                        default:
                            break;
                    }
                }
            });
            dataBound = true;
        }
    }

    public void startAutoScroll() {
        if (!isAutoScrolling()) {
            // stopAutoScroll and release null the field after disposing, and a disposed
            // CompositeDisposable rejects new work, so a fresh one is made here.
            if (scrollDisposable == null || scrollDisposable.isDisposed()) {
                scrollDisposable = new CompositeDisposable();
            }
            // Ticks go to the main thread because the ViewPager may only be changed on the UI
            // thread.
            scrollDisposable.add(Observable.interval(INTERVAL_MILLIS, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            int index = bannerPager.getCurrentItem();
                            // Advances one page and wraps to the first, e.g. item 2 of 3 becomes
                            // (3 % 3) = 0.
                            bannerPager.setCurrentItem((++index) % bannerCount);
                        }
                    }, new Consumer<Throwable>() {
                        // Errors from the interval are dropped here, so a failure only ends
                        // auto-scrolling.
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    }));
        }
    }

    public boolean isAutoScrolling() {
        // True only while a live container holds at least one interval subscription.
        return scrollDisposable != null && !scrollDisposable.isDisposed() && scrollDisposable.size() > 0;
    }

    public void stopAutoScroll() {
        if (scrollDisposable != null && !scrollDisposable.isDisposed()) {
            // Disposing cancels the interval, and nulling the field lets startAutoScroll build a
            // new container later.
            scrollDisposable.dispose();
            scrollDisposable = null;
        }
    }

    public void release() {
        // Does the same disposal as stopAutoScroll, and startAutoScroll can still start scrolling
        // again afterwards.
        if (scrollDisposable != null && !scrollDisposable.isDisposed()) {
            scrollDisposable.dispose();
            scrollDisposable = null;
        }
    }
}
