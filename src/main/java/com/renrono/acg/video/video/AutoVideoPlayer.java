/*
 * Runs one feed card's playback on the app-wide PlaybackState player. setUrl swaps the card's
 * video. play takes the shared player by setting this card's URL as its source and adds a fresh
 * render surface under the overlay; once that surface exists, it hooks the shared listeners and
 * prepares. A card holds the player only while the shared URL equals its own, so every query and
 * stop checks that first and leaves another card's playback alone. Completion, error and stop all
 * end in stop(), which tears the surface down and resets the overlay.
 */
package com.renrono.acg.video.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meizu.normandie.media.MediaPlayer;

/**
 * The muted player of a feed card: the shared player (PlaybackState) drawn on its own surface,
 * under an AutoControlView overlay (cover, progress, mute, replay and share).
 */
public class AutoVideoPlayer extends FrameLayout {

    /**
     * onPlayStop comes at most once per onPlayStart and never without one.
     */
    public interface VideoStateCallback {
        void onPlayStart();

        void onPlayStop();

        void onPlayComplete();
    }

    private final AutoControlView controlView;
    private AutoTextureRenderView renderView;
    private VideoStateCallback videoStateCallback;
    private String url;
    private boolean mute;
    /**
     * True from onPrepared until the next stop(); it keeps onPlayStop from firing for playback
     * that never started.
     */
    private boolean started;

    private final Handler progressHandler = new Handler();
    /**
     * Reposts itself every 500 ms until stop() removes it, but updates the overlay only while this
     * card is playing, so it keeps ticking through pauses.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                controlView.updateProgress(getCurrentPosition(), getDuration());
            }
            progressHandler.postDelayed(this, 500);
        }
    };

    public AutoVideoPlayer(Context context) {
        this(context, null);
    }

    public AutoVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        controlView = new AutoControlView(context);
        controlView.setListener(new AutoControlView.AutoControlListener() {
            @Override
            public void onRestartClick() {
                play();
            }

            @Override
            public void onVolumeClick() {
                setMute(!mute);
            }
        });
        // The overlay is added first; play() later puts the render view at index 0 so it sits
        // underneath.
        addView(controlView.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setUrl(String url, String coverUrl, long contentId) {
        // Setting the same URL again keeps whatever is playing; a new URL ends this card's
        // playback first and then shows the new cover.
        if (TextUtils.equals(this.url, url)) {
            return;
        }
        release();
        this.url = url;
        controlView.setVideoId(contentId);
        controlView.loadBackground(coverUrl);
        controlView.resetState();
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        controlView.setVolumeMuted(mute);
        // While not playing, only the flag changes; onPrepared turns it into volume 0 or 1 when
        // playback starts.
        if (holdsPlayer() && PlaybackState.getInstance().getState() == PlaybackState.STATE_PLAYING) {
            PlaybackState.getInstance().setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
    }

    public void setVideoStateCallback(VideoStateCallback callback) {
        this.videoStateCallback = callback;
    }

    /** Plays this card's video from the start; whatever played before stops. */
    public void play() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Ends this card's own earlier run first, so a replay starts on a new surface and fires
        // onPlayStop before the next onPlayStart.
        stop();
        // Setting the source resets the shared player, which takes it from any other card because
        // the shared URL no longer matches theirs.
        PlaybackState.getInstance().setDataSource(url);
        controlView.showLoadingState();
        renderView = new AutoTextureRenderView(getContext());
        renderView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // If another card has taken the player by the time the surface appears, nothing is
                // hooked or prepared.
                if (holdsPlayer()) {
                    PlaybackState.getInstance().setSurfaceTexture(surface);
                    listen();
                    PlaybackState.getInstance().prepare();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        addView(renderView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the shared player's listeners with this card's, so only the card that called this
     * last hears its events.
     */
    private void listen() {
        PlaybackState.getInstance().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Volume is applied here because setMute only reaches the player while it is
                // playing.
                PlaybackState.getInstance().setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
                PlaybackState.getInstance().start();
                controlView.showPausedState();
                started = true;
                if (videoStateCallback != null) {
                    videoStateCallback.onPlayStart();
                }
                progressHandler.post(progressTask);
            }
        });
        PlaybackState.getInstance().setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (renderView != null) {
                    renderView.setVideoSize(width, height);
                }
            }
        });
        PlaybackState.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (videoStateCallback != null) {
                    videoStateCallback.onPlayComplete();
                }
                // stop() resets the overlay, so the share state must be shown after it or it would
                // be wiped.
                stop();
                controlView.showShareState();
            }
        });
        PlaybackState.getInstance().setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stop();
                return true;
            }
        });
    }

    /**
     * An empty URL never holds the player, even when the shared URL is also empty or null.
     */
    private boolean holdsPlayer() {
        return !TextUtils.isEmpty(url) && TextUtils.equals(url, PlaybackState.getInstance().getUrl());
    }

    public long getCurrentPosition() {
        return holdsPlayer() ? PlaybackState.getInstance().getPlayer().getCurrentPosition() : 0;
    }

    public long getDuration() {
        return holdsPlayer() ? PlaybackState.getInstance().getPlayer().getDuration() : 0;
    }

    public boolean isPlaying() {
        return holdsPlayer() && PlaybackState.getInstance().getState() == PlaybackState.STATE_PLAYING;
    }

    public void stop() {
        // Cleared first so no progress update lands after the overlay is reset.
        progressHandler.removeCallbacks(progressTask);
        if (started) {
            started = false;
            if (videoStateCallback != null) {
                videoStateCallback.onPlayStop();
            }
        }
        // Only this card's own source is stopped; if another card took the player, that card keeps
        // playing.
        if (holdsPlayer()) {
            PlaybackState.getInstance().stopPlayback();
        }
        if (renderView != null) {
            // Dropped so the next play() builds a new surface instead of reusing this one.
            removeView(renderView);
            renderView = null;
        }
        controlView.resetState();
    }

    public void release() {
        stop();
    }
}
