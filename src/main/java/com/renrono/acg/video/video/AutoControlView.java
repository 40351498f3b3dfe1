/*
 * Builds and drives the overlay shown over an auto-playing list video: preview button, cover
 * image, loading animation, countdown, progress bar, volume toggle, and a row of replay and share
 * buttons. One layout is inflated in the constructor, and the child views are kept. Callers switch
 * the overlay between resetState, showLoadingState, showPausedState and showShareState, and feed
 * playback through updateProgress. Volume and replay clicks go to an AutoControlListener. Share
 * clicks are posted on RxBus as PositionTime events carrying the id from setVideoId. The cover
 * fades with two reused alpha animators.
 */
package com.renrono.acg.video.video;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.model.PositionTime;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.event.tracking.EventReporter;
import com.renrono.acg.video.util.ImageLoader;

/**
 　* 自动播放控制view<br>
 　*/
public class AutoControlView implements View.OnClickListener {

    /**
     * Callbacks for the volume and replay buttons. Setting a listener is optional, and each call
     * is skipped while it is null.
     */
    public interface AutoControlListener {
        /**
         * 点击了重播
         */
        void onRestartClick();

        /**
         * 点击了静音
         */
        void onVolumeClick();

    }

    /**
     * Inflated without a parent, so the caller must add getView() to its own container;
     * getViewGroup assumes the layout root is a ViewGroup.
     */
    private View rootView;
    private ProgressBar progressBar;
    private ImageView previewStartView;
    private ImageView backgroundView;
    private LinearLayout loadingLayout;
    private TextView countDownText;
    private ImageView volumeView;
    private LinearLayout shareLayout;
    private ImageView loadingView;
    /**
     * Frame animation taken from the loading view's background; it is started only by
     * showLoadingState and stopped by the other states.
     */
    private AnimationDrawable loadingAnimation;

    private Context context;

    private AutoControlListener listener;
    private ImageView restartView, qqShareView, qzoneShareView, wechatShareView, wxCircleShareView, weiboShareView;

    /**
     * Set after every click and cleared by a task posted one second later, so a second click
     * inside that window is ignored.
     */
    private boolean clickLocked;//防止多次点击

    /**
     * Sent with analytics and share events; it stays 0 until setVideoId is called.
     */
    private long videoId;

    public void setListener(AutoControlListener listener) {
        this.listener = listener;
    }

    public AutoControlView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.video_auto_controll_layout, null);
        progressBar = (ProgressBar) rootView.findViewById(R.id.video_progress_pb);
        previewStartView = (ImageView) rootView.findViewById(R.id.video_preview_start_iv);
        backgroundView = (ImageView) rootView.findViewById(R.id.video_bg_iv);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.video_loading_ll);
        loadingView = (ImageView) rootView.findViewById(R.id.video_loading_iv);
        loadingView.setBackgroundResource(R.drawable.loading_layout);
        // The cast holds only while the loading_layout drawable, set as the background just above,
        // is an animation list.
        loadingAnimation = (AnimationDrawable) loadingView.getBackground();
        countDownText = (TextView) rootView.findViewById(R.id.video_count_down_tv2);
        volumeView = (ImageView) rootView.findViewById(R.id.video_auto_volume_iv);
        volumeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onVolumeClick();
                }
            }
        });
        shareLayout = (LinearLayout) rootView.findViewById(R.id.item_video_share_ll);
        restartView = (ImageView) rootView.findViewById(R.id.restart_iv);
        qqShareView = (ImageView) rootView.findViewById(R.id.qq_share_iv);
        qzoneShareView = (ImageView) rootView.findViewById(R.id.qzone_share_iv);
        wechatShareView = (ImageView) rootView.findViewById(R.id.wechat_share_iv);
        wxCircleShareView = (ImageView) rootView.findViewById(R.id.wxcircle_share_iv);
        weiboShareView = (ImageView) rootView.findViewById(R.id.weibo_share_iv);
        // Replay and the five share buttons are handled by onClick below; the volume button has
        // its own listener above.
        restartView.setOnClickListener(this);
        qqShareView.setOnClickListener(this);
        qzoneShareView.setOnClickListener(this);
        wechatShareView.setOnClickListener(this);
        wxCircleShareView.setOnClickListener(this);
        weiboShareView.setOnClickListener(this);
    }

    /**
     * Created lazily on first use and reused afterwards; both animate the alpha of backgroundView
     * over 300 ms.
     */
    private ObjectAnimator fadeInAnimator;
    private ObjectAnimator fadeOutAnimator;

    private void fadeIn() {
        // The opposite animator is cancelled first, so the two never run on the same alpha at
        // once.
        if (null != fadeOutAnimator && fadeOutAnimator.isRunning()) {
            fadeOutAnimator.cancel();
        }
        // Skipped when the cover is already opaque. Because the values are fixed at 0 to 1, an
        // interrupted fade-out at alpha 0.4 restarts from 0, not from 0.4.
        if (backgroundView.getAlpha() != 1f) {
            if (fadeInAnimator == null) {
                fadeInAnimator = ObjectAnimator.ofFloat(backgroundView, "alpha",
                        new float[]{0f, 1f});
                fadeInAnimator.setDuration(300);
            }
            if (!fadeInAnimator.isRunning()) {
                fadeInAnimator.start();
            }
        }
    }

    private void fadeOut() {
        if (null != fadeInAnimator && fadeInAnimator.isRunning()) {
            fadeInAnimator.cancel();
        }
        if (backgroundView.getAlpha() != 0f) {
            if (fadeOutAnimator == null) {
                fadeOutAnimator = ObjectAnimator.ofFloat(backgroundView, "alpha",
                        new float[]{1f, 0f});
                fadeOutAnimator.setDuration(300);
            }
            if (!fadeOutAnimator.isRunning()) {
                fadeOutAnimator.start();
            }
        }
    }

    /**
     * get view
     *
     * @return
     */
    public View getView() {
        return rootView;
    }

    /**
     * get view group
     *
     * @return
     */
    public ViewGroup getViewGroup() {
        return (ViewGroup) rootView;
    }

    /**
     * 进入时状态，显示预览图，隐藏loading等
     */
    public void resetState() {
        // fadeIn runs again in the else branch; while the first fade is still running, that second
        // call does nothing because of the isRunning check.
        fadeIn();
        countDownText.setVisibility(View.GONE);
        volumeView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        loadingAnimation.stop();
        progressBar.setVisibility(View.GONE);
        progressBar.setProgress(0);
        shareLayout.setVisibility(View.GONE);
        countDownText.setText(context.getString(R.string.default_time));
        // The skip-preview flag applies once: it is read and then cleared, so only this reset
        // hides the preview and fades the cover out.
        if (ActivityUtils.isSkipPreview()) {
            previewStartView.setVisibility(View.GONE);
            fadeOut();
            ActivityUtils.setSkipPreview(false);
        } else {
            previewStartView.setVisibility(View.VISIBLE);
            fadeIn();
        }
    }

    /**
     * 分享状态
     */
    public void showShareState() {
        fadeIn();
        countDownText.setVisibility(View.GONE);
        volumeView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        loadingAnimation.stop();
        progressBar.setVisibility(View.GONE);
        progressBar.setProgress(0);
        countDownText.setText(context.getString(R.string.default_time));
        previewStartView.setVisibility(View.GONE);
        shareLayout.setVisibility(View.VISIBLE);
    }

    /**
     * load background
     *
     * @param url
     */
    public void loadBackground(String url) {
        if (null != backgroundView && !TextUtils.isEmpty(url)) {
            // The null Fragment cast selects the fragment-taking overload of loadImageUrl; an
            // empty or null url leaves the current image as it is.
            ImageLoader.loadImageUrl((Fragment) null, url, backgroundView);
        }
    }

    public void setVideoId(long id) {
        this.videoId = id;
    }

    /**
     * 开始自动播放状态，显示loading和进度等，隐藏预览图
     */
    public void showLoadingState() {
        countDownText.setVisibility(View.VISIBLE);
        volumeView.setVisibility(View.VISIBLE);
        previewStartView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        // The only state that starts the loading animation; the other three states stop it.
        loadingAnimation.start();
        progressBar.setVisibility(View.VISIBLE);
        shareLayout.setVisibility(View.GONE);
    }

    /**
     * 暂停状态
     */
    public void showPausedState() {
        // The cover fades out so the video frame shows through, while the countdown and progress
        // bar stay visible.
        fadeOut();
        countDownText.setVisibility(View.VISIBLE);
        previewStartView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        loadingAnimation.stop();
        shareLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 更新视屏的播放进度
     *
     * @param currentPosition
     * @param totalDuration
     */
    public void updateProgress(long currentPosition, long totalDuration) {
        // Progress is a percentage: 30000 of 120000 gives 25, and the countdown shows the
        // remaining 90000 formatted by ActivityUtils.formatTime.
        progressBar.setProgress((int) (currentPosition * 100f / totalDuration));
        countDownText.setText(ActivityUtils.formatTime(totalDuration - currentPosition));
    }

    /**
     * 静音显示
     *
     * @param isOn
     */
    public void setVolumeMuted(boolean isOn) {
        // A true value means muted and shows the forbidden-volume icon; false restores the normal
        // icon.
        if (isOn) {
            volumeView.setImageDrawable(context.getResources().getDrawable(R.drawable.volume_forbid));
        } else {
            volumeView.setImageDrawable(context.getResources().getDrawable(R.drawable.volume));
        }
    }

    @Override
    public void onClick(View view) {
        // Every click, even an ignored one, schedules the unlock one second later; the Handler
        // uses the looper of the thread running the click.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clickLocked = false;
            }
        }, 1000);
        if (!clickLocked) {
            switch (view.getId()) {
                case R.id.restart_iv: {
                    // The listener may be null, as with the volume click.
                    if (null != listener) {
                        listener.onRestartClick();
                    }
                    // Reports the replay click with videoId and fixed default values for the other
                    // fields, and then sends a second report through EventReporter.
                    Analytics.reportContentClick(videoId, "", -1, -1, "", -1, -1L, "", "", "", 0L, 0L);
                    EventReporter.reportContentClick(-1L, "", "");
                }
                break;
                case R.id.qq_share_iv: {
                    // Each share button posts a PositionTime with its own numeric code and the
                    // current videoId on RxBus; nothing here performs the share itself.
                    RxBus.getInstance().post(new PositionTime(8, videoId));
                }
                break;
                case R.id.qzone_share_iv: {
                    RxBus.getInstance().post(new PositionTime(16, videoId));
                }
                break;
                case R.id.wechat_share_iv: {
                    RxBus.getInstance().post(new PositionTime(1, videoId));
                }
                break;
                case R.id.wxcircle_share_iv: {
                    RxBus.getInstance().post(new PositionTime(2, videoId));
                }
                break;
                case R.id.weibo_share_iv: {
                    RxBus.getInstance().post(new PositionTime(4, videoId));
                }
                break;
            }
        }
        // Locked only after the switch, so the click that sets the lock is still handled.
        clickLocked = true;
    }
}
