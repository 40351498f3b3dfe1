/*
 * Places danmu views at each entry's stored coordinates inside a container, then shows or hides
 * them by comparing each one's vertical position against a height limit chosen by the shared
 * display mode. Entries arrive through addDanmu (newest first, checked one at a time) or addDanmus
 * (the whole set is rebuilt). Each entry becomes a Pair of its Danmu and its inflated view in
 * danmuViews, and the Danmu's hiddenState records whether it is shown (0) or hidden (1). The mode
 * and offset setters recompute the limit and run updateVisibility, which flips hiddenState on a
 * worker thread and animates the changed views on the main thread. release nulls the lists and the
 * container, so it must be the last call.
 */
package com.renrono.acg.video.widget.danmu;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.BaseActivity;
import com.renrono.acg.video.bean.Danmuku;
import com.renrono.acg.video.util.GoldRecordCache;
import com.renrono.acg.video.util.DeviceUtils;
import com.renrono.acg.video.widget.DanmukuListDialog;
import com.renrono.acg.video.widget.danmu.DanmuModeManager.DisplayMode;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Predicate;

public class DanmuManager {

    /**
     * Collects every updateVisibility pass so that release can dispose of any that are still
     * running.
     */
    private CompositeDisposable subscription;
    /**
     * Holds one pair per attached view, in attach order; updateVisibility walks a copy of this
     * list.
     */
    private List<Pair<Danmu, View>> danmuViews;
    private ViewGroup container;
    private BaseActivity activity;
    //弹幕高度偏移
    private int halfOpenOffset;
    /**
     * Backs findDanmu and the long-press dialog; addDanmu inserts at index 0, while addDanmus
     * appends.
     */
    private List<Danmuku> danmuList;
    //常量
    private int screenWidth;
    /**
     * Padding counted on both sides of a danmu when createDanmuView keeps it within screenWidth.
     */
    private int leftSpacing, rightSpacing;
    /**
     * Danmus whose userId equals this value get the star icons; set it before adding danmus,
     * because views already built are not rebuilt.
     */
    private int userId;

    /**
     * Created on the first long press and reused after that.
     */
    private DanmukuListDialog dialog;
    /**
     * Only measures text width at the 13sp size for the width estimate; it never draws.
     */
    private Paint textPaint;

    /**
     * Icon font from assets, used for the star, arrow and point glyphs.
     */
    private Typeface iconTypeface;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public DanmukuListDialog getDialog() {
        return dialog;
    }

    public List<Danmuku> getDanmuList() {
        return danmuList;
    }

    /**
     * The container's context must be a BaseActivity, or the cast throws. Screen width and spacing
     * are read once here, so later size changes are not picked up.
     */
    private DanmuManager(ViewGroup container) {
        this.container = container;
        subscription = new CompositeDisposable();
        danmuViews = new ArrayList<>();
        danmuList = new ArrayList<>();

        activity = (BaseActivity) container.getContext();

        textPaint = new Paint();
        textPaint.setTextSize(activity.getResources().getDimensionPixelSize(R.dimen.size_13sp));

        screenWidth = DeviceUtils.getScreenWidth(activity);

        rightSpacing = activity.getResources().getDimensionPixelOffset(R.dimen.spacing_6dp);
        leftSpacing = activity.getResources().getDimensionPixelOffset(R.dimen.spacing_6dp);

        iconTypeface = Typeface.createFromAsset(container.getContext().getAssets(), "iconfont.ttf");
    }

    public static DanmuManager create(ViewGroup container) {
        return new DanmuManager(container);
    }

    public void addDanmu(Danmuku danmuku) {
        if (danmuku != null) {
            // Index 0 keeps the newest entry first, both in danmuList and in the dialog.
            danmuList.add(0,danmuku);
            // Passing true makes setDanmuVisibility check the height limit now and play the exit
            // animation if the danmu is out of range.
            attachDanmu(danmuku.danmu, true);
        }
    }

    /**
     * Limit used in ALL_OPEN mode; when it is zero or negative, getAvailableHeight falls back to
     * GoldRecordCache's sum for this activity.
     */
    private int allOpenHeight;

    public void setAllOpenHeight(int allOpenHeight) {
        this.allOpenHeight = allOpenHeight;
    }

    public void addDanmus(List<Danmuku> danmuList) {
        if (danmuList != null) {
            this.danmuList.addAll(danmuList);
            // Rebuilds every view and pair in the container from the whole list, earlier entries
            // included.
            container.removeAllViews();
            danmuViews.clear();
            for (Danmuku danmuku : this.danmuList) {
                // Passing false hides every rebuilt view at first; updateVisibility below then
                // reveals those under the limit, each with the enter animation.
                attachDanmu(danmuku.danmu, false);
            }
            updateVisibility();
        }
    }

    /**
     * Every field nulled here is used without a null check by the add, mode and offset methods, so
     * nothing else may be called afterwards.
     */
    public void release() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        if (danmuList != null) {
            danmuList.clear();
            danmuList = null;
        }
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        if (danmuViews != null) {
            danmuViews.clear();
            danmuViews = null;
        }
    }

    /**
     * Sets the amount, in pixels, added to init_danmu_height for the HALF_OPEN limit, and
     * re-evaluates every view at once, whatever the current mode is.
     */
    public void setHalfOpenOffset(int halfOpenOffset) {
        this.halfOpenOffset = halfOpenOffset;
        updateVisibility();
    }

    private void updateVisibility() {
        // Computed once on the calling thread, so the whole pass works against a single limit.
        final int availableHeight = getAvailableHeight();
        // Iterates a snapshot, so views attached during the pass do not disturb the walk.
        // Filtering runs on Schedulers.single(), so the filter work of overlapping passes runs one
        // after another, and only pairs whose state flipped reach the main thread.
        subscription.add(Observable.fromIterable(new ArrayList<Pair<Danmu, View>>(danmuViews)).filter(new Predicate() {
            @Override
            public boolean test(Object o) throws Exception {
                return isVisible((Pair<Danmu, View>) o);
            }

            // true when the danmu's shown/hidden state has just been switched
            public boolean isVisible(Pair<Danmu, View> danmuViewPair) throws Exception {
                Danmu danmuHeight = danmuViewPair.first;
                // Uses the same coordinate rule as createDanmuView: y as pixels when positionType
                // is empty, otherwise y passed through DeviceUtils.dpToPx. For example, with a
                // limit of 300, a raw y of 250 is shown and a raw y of 320 is hidden.
                int realHeight = TextUtils.isEmpty(danmuHeight.positionType) ?
                        (int) danmuHeight.y :
                        DeviceUtils.dpToPx(container.getContext(), danmuHeight.y);
                if (realHeight < availableHeight) {
                    if (danmuHeight.hiddenState == 1) {
                        danmuHeight.hiddenState = 0;
                        // Pauses the worker thread for 30 ms per danmu being reshown, so the
                        // reveals arrive staggered instead of all at once.
                        Thread.sleep(30);
                        return true;
                    }
                } else {
                    if (danmuHeight.hiddenState == 0) {
                        danmuHeight.hiddenState = 1;
                        return true;
                    }
                }
                return false;
            }
        }).subscribeOn(Schedulers.single()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Pair<Danmu, View>>() {
            @Override
            public void accept(Pair<Danmu, View> pairNeedChange) throws Exception {
                Danmu danmuNeedChange = pairNeedChange.first;
                final View viewNeedChange = pairNeedChange.second;
                // Checks the view's visibility as well as hiddenState, so a view already in the
                // target state is left alone.
                if (danmuNeedChange.hiddenState == 1 && viewNeedChange.getVisibility() == View.VISIBLE) {
                    Animation exit = AnimationUtils.loadAnimation(container.getContext(), R.anim.danmu_exit);
                    viewNeedChange.startAnimation(exit);
                    exit.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The view becomes GONE only after the exit animation ends, so the
                            // animation plays on a visible view.
                            viewNeedChange.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                } else if (danmuNeedChange.hiddenState == 0 && viewNeedChange.getVisibility() == View.GONE) {
                    // The view is made visible before the enter animation starts, because a GONE
                    // view would not show it.
                    viewNeedChange.setVisibility(View.VISIBLE);
                    Animation enter = AnimationUtils.loadAnimation(container.getContext(), R.anim.danmu_enter);
                    viewNeedChange.startAnimation(enter);
                }
            }
        }, new Consumer<Throwable>() {
            // Errors in a pass, including an interrupted sleep, are dropped, and that pass ends.
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        }));
    }

    /**
     * CLOSE makes the limit 0, so every danmu with a y of zero or more is hidden.
     */
    public void setModeClose() {
        DanmuModeManager.getInstance().setMode(DisplayMode.CLOSE);
        updateVisibility();
    }

    public void setModeAllOpen() {
        DanmuModeManager.getInstance().setMode(DisplayMode.ALL_OPEN);
        updateVisibility();
    }

    public void setModeHalfOpen() {
        DanmuModeManager.getInstance().setMode(DisplayMode.HALF_OPEN);
        // Goes through setHalfOpenOffset so that updateVisibility runs again with the unchanged
        // offset.
        setHalfOpenOffset(halfOpenOffset);
    }

    /**
     * Scans the list in order and returns the first commentId match; returns null when the list is
     * empty, released, or has no match.
     */
    public Danmu findDanmu(long commentId) {
        if (danmuList == null || danmuList.size() == 0) {
            return null;
        }
        for (int i = 0; i < danmuList.size(); i++) {
            Danmu danmu = danmuList.get(i).danmu;
            if (danmu.commentId == commentId) {
                return danmu;
            }
        }

        return null;
    }

    private void attachDanmu(final Danmu danmu, boolean needShowAnim) {
        // A danmu with empty content gets no view and no pair, but it stays in danmuList and in
        // the dialog.
        if (TextUtils.isEmpty(danmu.content)) {
            return;
        }
        View danmuView = createDanmuView(danmu);

        container.addView(danmuView);
        // The pair is registered before visibility is set, so any later updateVisibility pass sees
        // it.
        danmuViews.add(new Pair<>(danmu, danmuView));
        setDanmuVisibility(danmu, danmuView, needShowAnim);
        danmuView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Every danmu view opens the same dialog, loaded with the whole current danmuList
                // rather than only the pressed entry.
                if (dialog == null) {
                    dialog = new DanmukuListDialog(container.getContext());
                }
                dialog.loadDanmukus(danmuList);
                dialog.show();
                return true;
            }
        });
    }

    /**
     * Builds a point marker: an icon glyph in the danmu's colour, stacked with a black outlined
     * copy, placed by x and y under the same pixel or dp rule. If parsing the colour throws,
     * color_ffdc37 is used instead.
     */
    private View createPointView(Danmu danmu) {
        Context context = container.getContext();
        View rootView = LayoutInflater.from(context).inflate(R.layout.poo_layout, null);
        TextView tv = (TextView) rootView.findViewById(R.id.danmu_point_cv);
        TextView tvBorder = (TextView) rootView.findViewById(R.id.danmu_point_cv_border);

        tv.setTypeface(iconTypeface);
        try {
            tv.setTextColor(Color.parseColor(danmu.color));
        } catch (Exception e) {
            tv.setTextColor(context.getResources().getColor(R.color.color_ffdc37));
        }

        tvBorder.setTypeface(iconTypeface);
        TextPaint tp = tvBorder.getPaint();
        tp.setStrokeWidth(2);
        tp.setStyle(Paint.Style.STROKE);
        tvBorder.setTextColor(Color.BLACK);


        // The layout params are set here because the inflate call above passes no parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (TextUtils.isEmpty(danmu.positionType)) {
            params.topMargin = (int) danmu.y;
            params.leftMargin = (int) danmu.x;
        } else {
            params.topMargin = DeviceUtils.dpToPx(context, danmu.y);
            params.leftMargin = DeviceUtils.dpToPx(context, danmu.x);
        }
        rootView.setLayoutParams(params);
        return rootView;
    }

    //创建弹幕
    private View createDanmuView(Danmu danmu) {
        View danmuView = LayoutInflater.from(activity).inflate(R.layout.danmu_layout, null);
        StrokeTextView tvDanmuContent = (StrokeTextView) danmuView.findViewById(R.id.danmu_tv);
        // An empty colour and a colour that fails to parse both fall back to color_ffdc37.
        if (!TextUtils.isEmpty(danmu.color)) {
            try {
                tvDanmuContent.setTextColor(Color.parseColor(danmu.color));
            } catch (Exception e) {
                tvDanmuContent.setTextColor(activity.getResources().getColor(R.color.color_ffdc37));
            }
        } else {
            tvDanmuContent.setTextColor(activity.getResources().getColor(R.color.color_ffdc37));
        }

        // The star icons appear only when the danmu's userId equals userId; with userId left at 0,
        // danmus whose userId is 0 also match.
        if (userId == danmu.userId) {
            TextView tvStar = (TextView) danmuView.findViewById(R.id.star_tv);
            tvStar.setTypeface(iconTypeface);
            try {
                tvStar.setTextColor(Color.parseColor(danmu.color));
            } catch (Exception e) {
                tvStar.setTextColor(activity.getResources().getColor(R.color.color_ffdc37));
            }


            TextView tvStarBorder = (TextView) danmuView.findViewById(R.id.star_border_tv);
            tvStarBorder.setTypeface(iconTypeface);
            TextPaint tp = tvStarBorder.getPaint();
            tp.setStrokeWidth(1);
            tp.setStyle(Paint.Style.STROKE);
            tvStarBorder.setTextColor(Color.BLACK);

            tvStar.setVisibility(View.VISIBLE);
            tvStarBorder.setVisibility(View.VISIBLE);
        }

        // A parentId other than -1 or 0 shows the reply arrow and its outline.
        if (danmu.parentId != -1 && danmu.parentId != 0) {
            TextView tvArrow = (TextView) danmuView.findViewById(R.id.arrow_tv);
            tvArrow.setTypeface(iconTypeface);
            try {
                tvArrow.setTextColor(Color.parseColor(danmu.color));
            } catch (Exception e) {
                tvArrow.setTextColor(activity.getResources().getColor(R.color.color_ffdc37));
            }

            TextView tvArrowBorder = (TextView) danmuView.findViewById(R.id.arrow_border_tv);
            tvArrowBorder.setTypeface(iconTypeface);
            TextPaint tp = tvArrowBorder.getPaint();
            tp.setStrokeWidth(1);
            tp.setStyle(Paint.Style.STROKE);
            tvArrowBorder.setTextColor(Color.BLACK);

            tvArrow.setVisibility(View.VISIBLE);
            tvArrowBorder.setVisibility(View.VISIBLE);
        }

        tvDanmuContent.setText(danmu.content);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int leftMargin;
        if (TextUtils.isEmpty(danmu.positionType)) {
            leftMargin = (int) danmu.x;
            params.topMargin = (int) danmu.y;
        } else {
            leftMargin = DeviceUtils.dpToPx(activity, danmu.x);
            params.topMargin = DeviceUtils.dpToPx(activity, danmu.y);
        }


        // Estimates the width as the measured text plus 9 px per character; for example, 5
        // characters measuring 60 px give 105.
        float textContentWidth = textPaint.measureText(danmu.content) + danmu.content.length() * 9;
        // If the view would run past the right edge, it is shifted left to fit. For example, with
        // screenWidth 1080, spacing 18 on each side, a width of 105 and leftMargin 1000: 80 < 141,
        // so leftMargin becomes 1080 − 105 − 36 = 939. The result is clamped to 0 when negative.
        if (screenWidth - leftMargin < leftSpacing + textContentWidth + rightSpacing) {
            leftMargin = (int) (screenWidth - textContentWidth - leftSpacing - rightSpacing);
            if (leftMargin < 0) {
                leftMargin = 0;
            }
        }
        params.leftMargin = leftMargin;
        danmuView.setLayoutParams(params);
        return danmuView;
    }

    /**
     * Shows exactly one of the two views, view when isPoint is true and otherView otherwise,
     * skipping any null view.
     */
    private void setPairVisibility(View view, View otherView, boolean isPoint) {
        if (isPoint) {
            if (otherView != null) {
                otherView.setVisibility(View.GONE);
            }
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        } else {
            if (otherView != null) {
                otherView.setVisibility(View.VISIBLE);
            }
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With isNeedShow true, a danmu within the limit stays visible, and one past it plays
     * single_danmu_exit and then becomes GONE. With false, the view is hidden at once with no
     * animation, and a later updateVisibility reveals it.
     */
    private void setDanmuVisibility(final Danmu danmu, final View dv, boolean isNeedShow) {
        if (isNeedShow) {
            int danmuHeight = TextUtils.isEmpty(danmu.positionType) ? (int) danmu.y : DeviceUtils.dpToPx(container.getContext(), danmu.y);
            if (danmuHeight > getAvailableHeight()) {
                danmu.hiddenState = 1;
                final Animation exit = AnimationUtils.loadAnimation(container.getContext(), R.anim.single_danmu_exit);
                dv.startAnimation(exit);
                exit.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            } else {
                danmu.hiddenState = 0;
            }
        } else {
            danmu.hiddenState = 1;
            dv.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the limit in pixels: 0 for CLOSE, init_danmu_height plus halfOpenOffset for
     * HALF_OPEN, and for ALL_OPEN allOpenHeight when it is positive, otherwise the GoldRecordCache
     * sum keyed by this activity's hashCode.
     */
    private int getAvailableHeight() {
        DisplayMode mode = DanmuModeManager.getInstance().getMode();
        int availableHeight = 0;
        switch (mode) {
            case CLOSE:
                break;
            case HALF_OPEN:
                availableHeight = activity.getResources().getDimensionPixelOffset(R.dimen.init_danmu_height) + halfOpenOffset;
                break;
            case ALL_OPEN:
                availableHeight = allOpenHeight>0?allOpenHeight:GoldRecordCache.getInstance().sumGroup(activity.hashCode());

                break;
        }
        return availableHeight;
    }
}
