/*
 * Chooses which video in a scrolling RecyclerView list auto-plays once scrolling settles. Each
 * qualifying onScrolled call drops any pending check and schedules a new one 300 ms later, so only
 * the last call of a burst takes effect. The check asks whether a visible VideoViewHolder2 in an
 * acceptable position is already playing. If none is, the helper stops the shared playback and
 * starts the first visible holder that is placed well enough. currentHolder remembers the holder
 * this helper started, so release and the next pick can recycle it.
 */
package com.renrono.acg.video.video;

import io.reactivex.Observable;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renrono.acg.video.ACGApplication;
import com.renrono.acg.video.util.permission.PermissionGroups;
import com.renrono.acg.video.viewholder.VideoViewHolder2;

import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * 自动播放逻辑
 */

public class AutoPlayHelper {

    /**
     * The pending timer, replaced on each qualifying scroll and disposed by cancelPending.
     */
    private CompositeDisposable scrollSubscription;
    private VideoViewHolder2 currentHolder;

    public void onScrolled(boolean recyclerViewBeingUsed, boolean recyclerViewScrollingOrIdle, LinearLayoutManager layoutManager, RecyclerView recyclerView) {
        // 缺少权限时不处理
        if (!PermissionGroups.isGranted(ACGApplication.getInstance(), PermissionGroups.AUTO_PLAY_PERMISSIONS)){
            return;
        }
        // A check is scheduled only when the first flag is false and the second is true; both
        // flags are computed by the caller.
        if (null == layoutManager || null == recyclerView || recyclerViewBeingUsed  || !recyclerViewScrollingOrIdle)
            return;
        // Cancelling before scheduling makes the 300 ms timer restart on every scroll event.
        cancelPending();
        scrollSubscription = schedulePlay(layoutManager, recyclerView);
    }

    /**
     * 释放资源
     *
     * @param stopAndRelease 是否停止播放并释放资源
     */
    public void release(boolean stopAndRelease) {
        if (null != currentHolder) {
            // The holder is recycled even when stopAndRelease is false; the flag only adds
            // cancelling the pending check and stopping the shared playback.
            currentHolder.onRecycle();
            currentHolder = null;
        }
        if (stopAndRelease) {
            cancelPending();
            PlaybackState.getInstance().stopPlayback();
        }
    }

    /**
     * 取消等待之中的播放
     */
    public void cancelPending() {
        if (null != scrollSubscription && !scrollSubscription.isDisposed()) {
            scrollSubscription.dispose();
            scrollSubscription = null;
        }
    }

    /**
     * 停止滚动后 维持一段时间。否则停止播放 / 释放资源
     *
     * @param layoutManager
     * @param recyclerView
     */
    private CompositeDisposable schedulePlay(LinearLayoutManager layoutManager, final RecyclerView recyclerView) {
        final CompositeDisposable subscription = new CompositeDisposable();
        if (null == layoutManager || null == recyclerView || layoutManager.getItemCount() == 0) {
            // An empty CompositeDisposable is returned instead of null, so the caller can always
            // store and dispose it.
            return subscription;
        }
        final int firstPosition = layoutManager.findFirstVisibleItemPosition();
        final int lastPosition = layoutManager.findLastVisibleItemPosition();
        // Visible positions are read at scroll time, not when the timer fires. The loops cover
        // child indexes 0 to visibleCount inclusive; for example, first 3 and last 5 give 2, so
        // children 0, 1 and 2 are checked.
        final int visibleCount = lastPosition - firstPosition;
        // The timer and the map run on the io scheduler; the result is handed to pickAndPlay on
        // the main thread.
        subscription.add(Observable.timer(300, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .map(new Function<Long, Boolean>() {
                    @Override
                    public Boolean apply(Long aLong) throws Exception {
                        return hasPlayableItem(visibleCount, recyclerView);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                               @Override
                               public void accept(Boolean visible) throws Exception {
                                   pickAndPlay(visibleCount, recyclerView, visible);
                               }
                           },
                        new Consumer<Throwable>() {
                            // Errors are dropped, so a failed check just leaves playback as it is.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        }));
        return subscription;
    }

    /**
     * 是否含有正在播放的item
     *
     * @param visibleCount
     * @param recyclerView
     * @return
     */
    private boolean hasPlayableItem(int visibleCount, RecyclerView recyclerView) {
        boolean contains = false;
        for (int i = 0; i <= visibleCount; i++) {
            final View view = recyclerView.getChildAt(i);
            if (null != view) {
                final RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                if (null != holder && holder instanceof VideoViewHolder2) {
                    VideoViewHolder2 playerHolder = (VideoViewHolder2) holder;
                    // The first child counts only if its top is at or above 0 and no more than
                    // two-thirds of its height is scrolled off: for a height of 600, the top must
                    // be between -400 and 0.
                    if (i == 0) {
                        final int topValue1 = view.getMeasuredHeight();
                        final int topValue2 = view.getTop();
                        if (topValue2 <= 0 &&
                                (topValue2 >= -topValue1 * 0.6666667f) &&
                                playerHolder.isVideoPlaying()) {
                            contains = true;
                            break;
                        }
                    } else if (i == visibleCount) {
                        final int value = view.getMeasuredHeight();
                        final int topValue = Math.abs(view.getBottom() - recyclerView.getBottom());
                        if (topValue <= value * 0.33333334f && playerHolder.isVideoPlaying()) {
                            contains = true;
                            break;
                        }
                    } else {
                        // Any child between the first and the last counts as soon as it is
                        // playing.
                        if (playerHolder.isVideoPlaying()) {
                            contains = true;
                            break;
                        }
                    }
                }
            }
        }
        return contains;
    }

    /**
     * 挑选播放
     *
     * @param visibleCount
     * @param recyclerView
     * @param containsPlayableItems
     */
    private void pickAndPlay(int visibleCount, RecyclerView recyclerView, boolean containsPlayableItems) {
        // When an acceptable item is already playing, nothing changes and currentHolder is kept.
        if (!containsPlayableItems) {
            if (null != currentHolder) {
                currentHolder.onRecycle();
                currentHolder = null;
            }
            // Stopping the shared playback before starting another keeps a single video playing.
            PlaybackState.getInstance().stopPlayback();
            // Uses the same position rules as hasPlayableItem without the playing check; the first
            // child that qualifies starts playing and ends the loop.
            for (int i = 0; i <= visibleCount; i++) {
                final View view = recyclerView.getChildAt(i);
                if (null != view) {
                    final RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                    if (null != holder && holder instanceof VideoViewHolder2) {
                        VideoViewHolder2 playerHolder = (VideoViewHolder2) holder;
                        if (i == 0) {
                            final int topValue1 = view.getMeasuredHeight();
                            final int topValue2 = view.getTop();
                            if (topValue2 <= 0 &&
                                    (topValue2 >= -topValue1 * 0.6666667f)) {
                                playerHolder.playVideo();
                                currentHolder = playerHolder;
                                break;
                            }
                        } else if (i == visibleCount) {
                            final int value = view.getMeasuredHeight();
                            final int topValue = Math.abs(view.getBottom() - recyclerView.getBottom());
                            if (topValue <= value * 0.33333334f) {
                                playerHolder.playVideo();
                                currentHolder = playerHolder;
                                break;
                            }
                        } else {
                            playerHolder.playVideo();
                            currentHolder = playerHolder;
                            break;
                        }
                    }
                }
            }
        }
    }
}
