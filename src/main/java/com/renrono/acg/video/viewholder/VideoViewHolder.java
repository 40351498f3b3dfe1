/*
 * Hosts an inline video player with a danmaku overlay for one recommended content item. bind sets
 * up the player only when a different recommendation object arrives, and it releases the previous
 * playback and danmaku first. onAttach clears that state, so the next bind sets up again. The
 * VideoStateListener forwards player events to the external PlayerListener and keeps the danmaku
 * helper in step with playback through the completed and seeking flags. Layout uses either a fit
 * size computed from the video's dimensions or the full screen size, depending on whether the
 * screen model is 2.
 */
package com.renrono.acg.video.viewholder;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.ContentRecommend;
import com.renrono.acg.video.bean.ContentVideo;
import com.renrono.acg.video.bean.Danmuku;
import com.renrono.acg.video.item.VideoItem;
import com.renrono.acg.video.util.DeviceUtils;
import com.renrono.acg.video.util.danmaku.DanmakuDataSource;
import com.renrono.acg.video.util.danmaku.DanmakuHelper;
import com.renrono.acg.video.video.PlaybackState;
import com.renrono.acg.video.video.PlayerListener;
import com.renrono.acg.video.video.PlayerManager;
import com.renrono.acg.video.video.VideoPlayer;
import com.renrono.acg.video.video.VideoStateListener;

import java.util.List;

import master.flame.danmaku.ui.widget.DanmakuView;

public class VideoViewHolder extends BaseViewHolder<VideoItem> {

    private ContentRecommend recommend;
    private ContentVideo video;

    /**
     * The fit size in pixels, written by computeVideoSize and read by createFitParams; both values
     * stay 0 until setupVideo runs.
     */
    private volatile int videoHeight;
    private volatile int videoWidth;

    private VideoPlayer player;

    private DanmakuView danmakuView;
    private DanmakuHelper danmakuHelper;

    /**
     * Set on completion and cleared by the next onPlaying, which then restarts the danmaku from 0.
     */
    private boolean completed = false;

    public VideoViewHolder(View view) {
        super(view);
        player = view.findViewById(R.id.video_vp);
        danmakuView = view.findViewById(R.id.video_dv);
    }

    /**
     * Set by onSeekTo and cleared by the next onPlaying, which then jumps the danmaku to the
     * player's position.
     */
    private boolean seeking = false;
    /**
     * Each forwarded event checks listener for null because setListener may not have been called
     * yet; onBufferingUpdate does nothing.
     */
    private VideoStateListener callback = new VideoStateListener() {
        @Override
        public void onPrepare() {
            if (listener != null) {
                listener.onPreparing();
            }
        }

        @Override
        public void onProgress(long currentPosition, long duration) {
            if (listener != null) {
                listener.onProgress(currentPosition, duration);
            }
        }

        @Override
        public void onPrepared() {
            if (listener != null) {
                listener.onPrepared();
            }
        }

        @Override
        public void onPlaying() {
            // In screen model 2 the full-screen params are posted to the player's message queue
            // rather than applied inside the callback.
            if (player.getScreenModel() == 2) {
                player.post(new Runnable() {
                    @Override
                    public void run() {
                        player.setLayoutParams(createFullParams());
                    }
                });
            }
            if (listener != null) {
                listener.onStarted();
            }

            // Keeps the danmaku in step with playback. After completion it restarts at 0, and
            // after a seek it jumps to the player's position. Otherwise it resyncs only when the
            // drift exceeds one second: player 12,500 ms against danmaku 11,200 ms differs by
            // 1,300 and triggers a seek, while 300 ms of drift just resumes.
            if (danmakuHelper != null) {
                if (completed) {
                    danmakuHelper.seekTo(0);
                } else {
                    if (seeking) {
                        danmakuHelper.seekTo(PlaybackState.getInstance().getPlayer().getCurrentPosition());
                    } else {
                        long currentPosition = PlaybackState.getInstance().getPlayer().getCurrentPosition();
                        if (Math.abs(currentPosition - danmakuHelper.getCurrentTime()) > 1000) {
                            danmakuHelper.seekTo(currentPosition);
                        } else {
                            danmakuHelper.resume();
                        }
                    }
                }
            }
            // Both flags are cleared on every play start, even when no danmaku helper exists.
            seeking = false;
            completed = false;
        }

        @Override
        public void onPaused() {
            if (listener != null) {
                listener.onPaused();
            }

            if (danmakuHelper != null) {
                danmakuHelper.pause();
            }
        }

        @Override
        public void onEnterFullScreen() {
            player.post(new Runnable() {
                @Override
                public void run() {
                    player.setLayoutParams(createFullParams());
                }
            });
            if (listener != null) {
                listener.onEnterFullScreen();
            }
        }

        @Override
        public void onExitFullScreen() {
            // Exiting full screen applies the fit params directly, whereas entering posts the
            // full-screen params.
            player.setLayoutParams(createFitParams());
            if (listener != null) {
                listener.onExitFullScreen();
            }
        }

        @Override
        public void onCompletion() {
            completed = true;
            if (danmakuHelper != null) {
                danmakuHelper.pause();
            }
            if (listener != null) {
                listener.onCompleted();
            }
        }

        @Override
        public void onError() {
            if (listener != null) {
                listener.onPlayed();
            }
        }

        @Override
        public void onBufferingUpdate(int percent, int secondaryProgress) {

        }

        @Override
        public void onBufferingStart() {
            if (listener != null) {
                listener.onSwitchStart();
            }
        }

        @Override
        public void onBufferingEnd() {
            if (listener != null) {
                listener.onSwitchEnd();
            }
        }

        @Override
        public void onReleased() {
            if (listener != null) {
                listener.onStop();
            }
        }

        @Override
        public void onInterrupted() {
            if (danmakuHelper != null) {
                danmakuHelper.pause();
            }
        }

        @Override
        public void onSeekTo(long duration) {
            // Reports the seek target as progress immediately, taking the duration from the shared
            // PlaybackState player.
            seeking = true;
            if (listener != null) {
                listener.onProgress(duration, PlaybackState.getInstance().getPlayer().getDuration());
            }
        }

        @Override
        public void onControllerShown() {
            if (listener != null) {
                listener.onSingleTap();
            }
        }

        @Override
        public void onControllerHidden() {
            if (listener != null) {
                listener.onProgressReport();
            }
        }

        @Override
        public void onVideoClick() {
            if (listener != null) {
                listener.onDoubleTap();
            }
        }
    };
    private PlayerListener listener;

    public ContentRecommend getRecommend() {
        return recommend;
    }

    @Override
    public void bind(VideoItem item) {
        // Recommendations are compared by reference, so rebinding the same object keeps the
        // current playback. The release runs before the new item is read, so the old video and
        // danmaku stop. A missing video or an empty URL leaves the player released.
        if (recommend == null || recommend != item.getRecommend()) {
            player.release();
            releaseDanmaku();
            recommend = item.getRecommend();
            video = recommend.video;
            if (video != null && !TextUtils.isEmpty(video.url)) {
                setupVideo();
            }
        }
    }

    @Override
    public void onAttach() {
        // Clearing recommend forces the next bind to rebuild the player instead of keeping the
        // earlier one.
        player.release();
        releaseDanmaku();
        recommend = null;
        video = null;
        super.onAttach();
    }

    public void startDanmaku(List<Danmuku> list, long currentPosition) {
        // Playback state 3 starts the helper as playing and any other state as paused. A new
        // helper is built on each call and loads the list from currentPosition.
        danmakuHelper = new DanmakuHelper(danmakuView, activity, PlaybackState.getInstance().getState() == 3 ? DanmakuHelper.PlaybackState.PLAYING : DanmakuHelper.PlaybackState.PAUSED);
        danmakuHelper.loadDanmaku(new DanmakuDataSource(list), currentPosition);
    }

    public void loadDanmaku(final String content, final long currentPosition) {

        // Creates the helper lazily when none exists, then posts the send to the player's message
        // queue. The null check inside the runnable covers a releaseDanmaku call that runs before
        // the runnable does.
        if (danmakuHelper == null) {
            danmakuHelper = new DanmakuHelper(danmakuView, activity, PlaybackState.getInstance().getState() == 3 ? DanmakuHelper.PlaybackState.PLAYING : DanmakuHelper.PlaybackState.PAUSED);
        }
        player.post(new Runnable() {
            @Override
            public void run() {
                if (danmakuHelper != null) {
                    danmakuHelper.sendDanmaku(content, currentPosition);
                }
            }
        });

    }

    /**
     * Nulls the helper after releasing it, so the other danmaku methods do nothing until a new
     * helper is created.
     */
    public void releaseDanmaku() {
        if (danmakuHelper != null) {
            danmakuHelper.release();
            danmakuHelper = null;
        }
    }

    public void pauseDanmaku() {
        if (danmakuHelper != null) {
            danmakuHelper.pause();
        }
    }

    public void resumeDanmaku() {
        if (danmakuHelper != null) {
            danmakuHelper.resume();
        }
    }

    /**
     * Only hides the overlay; the helper is neither released nor nulled.
     */
    public void stopDanmaku() {
        if (danmakuHelper != null) {
            danmakuHelper.hide();
        }
    }

    private void setupVideo() {
        player.setVideoVHCallback(callback);
        int width = 0, height = 0;
        // If the dimensions fail to parse, computeVideoSize falls back to the default size when
        // either value is at most 0.
        try {
            width = Integer.parseInt(video.width);
            height = Integer.parseInt(video.height);
        } catch (Exception e) {
            width = 0;
        }
        // recommend.type is passed so the default size can depend on it; type 301 gets a square
        // default.
        computeVideoSize(width, height, recommend.type);

        // A missing or unparseable size is passed to the player as 0.
        long size = 0;
        try {
            size = Long.parseLong(video.size);
        } catch (Exception e) {
        }
        player.setUrl(video.url, video.image, size);

        // Screen model 2 gets the full-screen params; any other model gets the fit size just
        // computed.
        if (PlayerManager.getInstance().getScreenModel() == 2) {
            player.setLayoutParams(createFullParams());
        } else {
            player.setLayoutParams(createFitParams());
        }
    }

    /**
     * Reapplies the layout for the current screen model and then starts playback, so setupVideo
     * must have computed the fit size first.
     */
    public void refreshVideoLayout() {
        if (PlayerManager.getInstance().getScreenModel() == 2) {
            player.setLayoutParams(createFullParams());
        } else {
            player.setLayoutParams(createFitParams());
        }
        player.play();
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public VideoPlayer getPlayer() {
        return player;
    }

    // Fits the video to the screen width, or to the screen height for tall videos.
    private void computeVideoSize(int videoWidth, int videoHeight, int type) {
        // A non-positive screen height falls back to 1920 so the ratio never divides by zero;
        // width has no fallback. On a 1080x1920 screen, scW is 0.5625.
        int screenHeight = DeviceUtils.getScreenHeight(activity);
        if (screenHeight <= 0) {
            screenHeight = 1920;
        }
        int screenWidth = DeviceUtils.getScreenWidth(activity);
        float scW = (screenWidth * 1f / screenHeight);
        // Unknown dimensions default to the full screen width with a 16:9 height, or a square for
        // type 301. For example, width 1080 gives height 608, or 1080 for type 301.
        if (videoWidth <= 0 || videoHeight <= 0) {
            videoHeight = type == 301 ? screenWidth : Math.round(screenWidth * 9f / 16f);
            videoWidth = screenWidth;
        }
        float imgRatio = videoWidth * 1f / videoHeight;
        // On a 1080x1920 screen, a 1920x1080 video has a ratio above 1 and becomes 1080x608. A
        // 720x1280 video has ratio 0.5625, not above scW, and becomes 1080x1920. A 720x1000 video
        // has ratio 0.72, above scW, so its height is set to 1920 and its width becomes
        // round(1920/1000*720) = 1382.
        if (imgRatio > 1f) {
            this.videoWidth = screenWidth;
            this.videoHeight = Math.round(screenWidth * 1f / videoWidth * videoHeight);
        } else {
            if (imgRatio <= scW) {
                this.videoWidth = screenWidth;
                this.videoHeight = Math.round(screenWidth * 1f / videoWidth * videoHeight);
            } else {
                this.videoHeight = screenHeight;
                this.videoWidth = Math.round(screenHeight * 1f / videoHeight * videoWidth);
            }
        }
    }

    /**
     * Uses the size from computeVideoSize, centered in the parent frame.
     */
    private FrameLayout.LayoutParams createFitParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
        params.width = videoWidth;
        params.height = videoHeight;
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * Fills the current screen width and height, centered.
     */
    private FrameLayout.LayoutParams createFullParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
        params.width = DeviceUtils.getScreenWidth(activity);
        params.height = DeviceUtils.getScreenHeight(activity);
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * Returns the smaller of two factors: output width divided by video height, and output height
     * divided by video width. Screen model 2 uses the screen width and height as given, and other
     * models swap them. For example, model 2 on 1080x1920 with a 720x1280 video gives 0.84375 and
     * 2.67, so the result is 0.84375.
     */
    private float computeScale(int videoWidth, int videoHeight) {
        int outWidth;
        int outHeight;
        if (PlayerManager.getInstance().getScreenModel() == 2) {
            outWidth = DeviceUtils.getScreenWidth(activity);
            outHeight = DeviceUtils.getScreenHeight(activity);
        } else {
            outWidth = DeviceUtils.getScreenHeight(activity);
            outHeight = DeviceUtils.getScreenWidth(activity);
        }
        float scW = (float) outWidth / videoHeight;
        float scH = (float) outHeight / videoWidth;
        if (scW > scH) {
            return scH;
        }
        return scW;
    }

    /**
     * Also returns false when the view has no video_vp, leaving player null.
     */
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

}
