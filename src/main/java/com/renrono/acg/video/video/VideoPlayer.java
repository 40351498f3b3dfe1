/*
 * A RelativeLayout that holds the video surface and an overlay of hints, and drives a player
 * shared through the PlaybackState singleton. It also turns touches into play/pause toggles and
 * horizontal seek drags. play() sets the data source and builds a fresh AutoTextureRenderView;
 * once its SurfaceTexture is available, the player listeners are registered and prepare() is
 * called. onPrepared then starts playback, applies any pending seek and starts a progress tick on
 * progressHandler, which detects stalls and restarts playback, while the error listener replays
 * once from the saved position. Screen mode lives in the PlayerManager singleton, where entering
 * fullscreen stores 2 and leaving stores 1, and fullscreen moves the overlay view into the
 * activity's content view. Outside code hears of events through the VideoStateListener, while
 * stateListener maps player events to overlay changes.
 */
package com.renrono.acg.video.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renrono.acg.video.ACGApplication;
import com.renrono.acg.video.R;
import com.renrono.acg.video.model.FlagHolder;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.network.NetworkUtil;
import com.renrono.acg.video.util.AppPrefs;
import com.meizu.normandie.media.MediaPlayer;

/**
 * 视频、视频控制器、手势的容器
 */
public class VideoPlayer extends RelativeLayout {

    private static final String TAG = "VideoPlayer";

    /**
     * Overlay that shows the cover image, loading, network warning and seek hints; its view moves
     * between this layout and the activity's content view when fullscreen changes.
     */
    private VideoHintView playbackController;
    /**
     * Holds the URL, cover URL and file size given to setUrl(); play() reads the URL to set the
     * player's data source.
     */
    private VideoSource videoSource;
    /**
     * Receives every touch that onTouchEvent() does not hand to super, turning confirmed single
     * taps into play/pause and double taps into onVideoClick().
     */
    private GestureDetector gestureDetector;

    /**
     * Created lazily by getVolume() from the view's context or by requestAudioFocus() from the
     * application context, whichever runs first; abandonAudioFocus() does nothing while it is
     * still null.
     */
    private AudioManager audioManager;

    /**
     * Outside listener set through setVideoVHCallback(); most calls to it are null-checked.
     */
    private VideoStateListener videoCallback;

    //seek
    private float touchStartX, touchStartY;
    /**
     * True from the first horizontal drag past the threshold until the finger lifts; while true,
     * touches are handled here even in states that otherwise go to super, and a completion event
     * does not release the player.
     */
    private boolean isSeeking;
    /**
     * Player position in ms at ACTION_DOWN; drag offsets are added to it.
     */
    private long seekStartPosition;
    /**
     * Start position plus drag offset, not clamped; on lift, a value at or past the duration makes
     * playback restart from 0.
     */
    private long seekTargetPosition;
    /**
     * Duration sampled at ACTION_DOWN, used to clamp seeks during the drag.
     */
    private long duration;

    /**
     * Current video surface; replaced by initRenderView() on each fresh load and set to null by
     * removeRenderView().
     */
    private AutoTextureRenderView renderView;

    /**
     * Set once listeners are registered and prepare() is called for the current surface, so a
     * repeated onSurfaceTextureAvailable does not prepare again. Cleared on release, completion,
     * surface destruction and fresh loads, which lets play() tell a paused, still-prepared player
     * from one that must be loaded again.
     */
    private boolean surfaceReady = false;
    /**
     * Tracks whether the last progress tick saw the position move.
     */
    private boolean isProgressing = false;
    /**
     * Position seen at the previous progress tick; -1 or 0 means no sample yet.
     */
    private long lastProgressPosition = -1;

    /**
     * Position in ms to seek to once the player is prepared; only values above 0 are applied, and
     * onPrepared sets it back to 0 afterwards.
     */
    private long pendingSeekPosition = -1;

    /**
     * Counts consecutive ticks where the position did not change; reaching 3 restarts playback.
     */
    private int stallCount = 0;

    /**
     * Records whether the state was 3 when a seek drag began, so pause() is only called for a
     * playing video.
     */
    private boolean wasPlayingBeforeSeek = false;

    /**
     * Set when an error triggers an automatic replay; a second error while it is set gives up
     * instead of retrying, and a successful prepare clears it so later errors can retry again.
     */
    private boolean errorReplayed = false;

    public VideoPlayer(@NonNull Context context) {
        this(context, null);
    }

    public VideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public VideoPlayer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, so the overlay and gesture detector exist before any
        // touch or play call.
        initGestures();
    }

    private void initGestures() {
        initControlView();

        // Starts without a URL; play() returns early until setUrl() supplies one.
        videoSource = new VideoSource();
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // 3: 播放中, 4: 已暂停
                int videoState = PlaybackState.getInstance().getState();
                if (videoState == 3) {
                    pause();
                } else if (videoState == 4) {
                    play();
                }
                // Returning true consumes the tap; a confirmed single tap only fires once the
                // double-tap timeout passes, so a double tap does not also toggle playback.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (videoCallback != null) {
                    videoCallback.onVideoClick();
                }
                return true;
            }

        });
    }

    private void initControlView() {
        playbackController = new VideoHintView(getContext());
        // Retry first enables FullscreenState, which makes isPlaybackBlocked() return true, so the
        // play() that follows gets past its network check instead of showing the warning again.
        playbackController.setRetryListener(new FullscreenListener() {
            @Override
            public void onRetry() {
                FullscreenState.getInstance().setEnabled(true);
                play();
            }
        });

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The overlay fills the layout; the render view is added later and pushed beneath it.
        addView(playbackController.getView(), params);

    }

    /**
     * Called from onSurfaceTextureAvailable just before prepare(), so the callbacks are in place
     * on the shared player when preparing finishes.
     */
    private void initPlayerListeners() {
        PlaybackState.getInstance().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (videoCallback != null) {
                    videoCallback.onPrepared();
                }

                // A stream volume of 0 gives 10 on both channels; otherwise the current
                // STREAM_MUSIC volume is passed for left and right.
                if (getVolume() == 0) {
                    PlaybackState.getInstance().setVolume(10, 10);
                } else {
                    PlaybackState.getInstance().setVolume(getVolume(), getVolume());
                }
                PlaybackState.getInstance().start();
                // A resume point left by onError is applied after start(); setting it to 0
                // afterwards keeps a later prepare from seeking there again.
                if (pendingSeekPosition > 0) {
                    seekTo(pendingSeekPosition);
                    pendingSeekPosition = 0;
                }

                // A successful prepare ends the error-retry cycle, so the next error gets one
                // retry again.
                errorReplayed = false;
                requestAudioFocus();
                if (videoCallback != null) {
                    videoCallback.onPlaying();
                }
                if (progressHandler != null) {
                    // The first progress tick runs at once; each tick then schedules the next.
                    progressHandler.sendEmptyMessageDelayed(0, 0);
                }
            }
        });

        PlaybackState.getInstance().setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int w, int h) {
                if (renderView != null) {
                    // Passes the decoded frame size so the render view can size itself to the
                    // video.
                    renderView.setVideoSize(w, h);
                }
            }
        });

        PlaybackState.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // With no player the duration is taken as 1, so both listeners still get a
                // position equal to the duration.
                long duration = mp == null ? 1 : mp.getDuration();
                stateListener.onProgress(duration, duration);
                videoCallback.onProgress(duration, duration);
                // A completion during a drag seek is ignored so the drag can go on; otherwise the
                // player is torn down and the overlay shows the end state.
                if (!isSeeking) {
                    release();
                    try {
                        // Any exception from reset() is dropped so the callbacks below still run.
                        PlaybackState.getInstance().reset();
                    } catch (Exception e) {
                    }
                    if (videoCallback != null) {
                        if (PlayerManager.getInstance().getScreenModel() == 2) {
                            videoCallback.onCompletion();
                        } else {
                            videoCallback.onCompletion();
                        }
                        videoCallback.onControllerHidden();
                    }
                    if (stateListener != null) {
                        // In screen model 2 (fullscreen) the overlay takes the replay look;
                        // otherwise everything but the cover image is hidden.
                        if (PlayerManager.getInstance().getScreenModel() == 2) {
                            stateListener.onHideForReplay();
                        } else {
                            stateListener.onHideAllButImage();
                        }
                    }
                    // -1 makes the next tick cycle take a fresh sample before any stall check.
                    lastProgressPosition = -1;
                    surfaceReady = false;
                }
            }
        });

        PlaybackState.getInstance().setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Keeps an earlier pending seek position if one exists. Otherwise the position at
                // the moment of the error is saved, so the automatic replay below resumes from
                // about the same spot. Both are read before release() clears them.
                long resumeAt = pendingSeekPosition > 0 ? pendingSeekPosition : getCurrentPosition();
                release();
                // release() zeroed pendingSeekPosition, so the saved point is put back; onPrepared
                // applies it once the replay is prepared.
                pendingSeekPosition = resumeAt;
                PlaybackState.getInstance().reset();
                // Second error in a row: the flag and resume point are cleared and no replay
                // starts, leaving the player reset.
                if (errorReplayed) {
                    errorReplayed = false;
                    pendingSeekPosition = 0;
                    return false;
                }
                // First error: marks the retry, loads again through play() and sets the overlay
                // back to loading.
                errorReplayed = true;
                play();
                if (stateListener != null) {
                    stateListener.onRestoreLoading();
                }
                return false;
            }
        });

        PlaybackState.getInstance().setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });

        PlaybackState.getInstance().setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {

            }
        });
    }

    /**
     * Progress tick on the looper of the thread that builds the view; each run reschedules itself
     * 100 ms later, and pause(), release(), completion and the network check stop it by removing
     * pending messages.
     */
    private Handler progressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A false result from isPlaybackBlocked() stops the ticks, shows the network warning
            // and pauses the shared player directly, without pause()'s bookkeeping.
            if (!isPlaybackBlocked()) {
                progressHandler.removeCallbacksAndMessages(null);
                if (videoCallback != null) {
                    videoCallback.onInterrupted();
                }
                if (stateListener != null) {
                    stateListener.onNetWarning();
                }
                PlaybackState.getInstance().pause();
                return false;
            }

            // Without a player or overlay listener nothing is reported, and returning without
            // scheduling a message ends the tick loop.
            if (PlaybackState.getInstance().getPlayer() == null || stateListener == null) {
                pause();
                return false;
            }
            // -1 or 0 marks "no sample yet": ticks only record the position until playback has
            // moved past 0, so a slow start after prepare or release is not counted as a stall.
            if (lastProgressPosition <= 0) {
                lastProgressPosition = PlaybackState.getInstance().getPlayer().getCurrentPosition();
            } else {
                // Stall check: position equal to the previous sample and not at the end. Example:
                // a sample of 5000 followed by three ticks still at 5000 gives stallCount 1, 2, 3,
                // and the third releases and replays, about 300 ms without progress. A position
                // equal to the duration is never counted, so a video resting at its end is not
                // restarted.
                if (lastProgressPosition == PlaybackState.getInstance().getPlayer().getCurrentPosition()) {
                    if (lastProgressPosition != PlaybackState.getInstance().getPlayer().getDuration()) {
                        isProgressing = false;
                        stallCount++;
                        // 进度连续停滞时重新播放
                        if (stallCount >= 3) {
                            stallCount = 0;
                            release();
                            play();
                            return false;
                        }
                    }
                } else {
                    // Any movement clears the stall count and takes a new sample.
                    stallCount = 0;
                    lastProgressPosition = PlaybackState.getInstance().getPlayer().getCurrentPosition();
                    if (!isProgressing) {
                        isProgressing = true;
                    }
                }
            }
            // Both listeners get the current position and duration on each tick; the overlay hides
            // itself once both are above 0.
            stateListener.onProgress(PlaybackState.getInstance().getPlayer().getCurrentPosition(),
                    PlaybackState.getInstance().getPlayer().getDuration());
            videoCallback.onProgress(PlaybackState.getInstance().getPlayer().getCurrentPosition(),
                    PlaybackState.getInstance().getPlayer().getDuration());

            progressHandler.sendEmptyMessageDelayed(0, 100);
            return false;
        }
    });

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In states 1, 2, 5 and 7, unless a drag is under way, touches go to the default handling
        // and skip the gesture detector; other states get seek drags and taps.
        int videoState = PlaybackState.getInstance().getState();
        if ((videoState == 1 || videoState == 2
                || videoState == 5
                || videoState == 7) && !isSeeking) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Moves are measured from this down point, not from the previous move; position
                // and duration are sampled once here for the whole drag.
                touchStartX = event.getX();
                touchStartY = event.getY();
                seekStartPosition = getCurrentPosition();
                duration = getDuration();
                break;

            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();
                float distanceX = moveX - touchStartX;
                float distanceY = moveY - touchStartY;

                // A drag counts as a seek only once it is more than 10 px horizontally and longer
                // horizontally than vertically; smaller or mostly vertical moves leave the player
                // alone.
                if (Math.abs(distanceX) > 0x0A && Math.abs(distanceX) > Math.abs(distanceY)) {

                    // 只有明确是横向滑动才进入Seek
                    if (!isSeeking) {
                        // Keeps parent views such as scrolling lists from taking over the gesture
                        // while seeking.
                        requestDisallowInterceptTouchEvent(true);
                        isSeeking = true;
                        if (videoCallback != null) {
                            videoCallback.onBufferingStart();
                        }
                        // Only state 3 (playing) is paused; the tick loop stops with it.
                        wasPlayingBeforeSeek = (PlaybackState.getInstance().getState() == 3);
                        if (wasPlayingBeforeSeek) {
                            pause();
                        }
                    }

                    // Each pixel of drag is 40 ms. Example: start 12000 ms, dragged 50 px right
                    // gives offset 2000 and target 14000; dragged 400 px left gives -16000 and
                    // target -4000, which is clamped to 0 for the seek.
                    long seekTarget = (long) (distanceX * 40); // Seek 灵敏度
                    seekTargetPosition = seekStartPosition + seekTarget;
                    if (stateListener != null) {
                        stateListener.onSeekUpdate(seekTarget, seekStartPosition, duration);
                    }
                    // Only the seek call is clamped to the range 0 to duration; seekTargetPosition
                    // keeps the raw sum for the end-of-video check on lift.
                    seekTo(seekTargetPosition < 0 ? 0 : (seekTargetPosition > duration ? duration : seekTargetPosition));
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Lift, cancel and a second finger going up all end the gesture.
            case MotionEvent.ACTION_POINTER_UP:
                if (videoCallback != null) {
                    videoCallback.onControllerShown();
                }
                if (isSeeking && stateListener != null) {
                    stateListener.onHideSeek();
                }
                if (isSeeking) {
                    isSeeking = false;
                    if (videoCallback != null) {
                        videoCallback.onBufferingEnd();
                    }
                    requestDisallowInterceptTouchEvent(false);
                    // A drag that reached or passed the end restarts from the beginning instead of
                    // finishing at once.
                    if (seekTargetPosition >= duration) {
                        seekToPercent(0);
                    }
                    // Resumes after every seek drag, whatever wasPlayingBeforeSeek holds; from
                    // state 4 with a ready surface this just starts the player again.
                    play();
                }
                break;
        }

        // Every event that gets this far, seek moves included, also goes to the gesture detector
        // for taps; returning true keeps the rest of the event stream coming to this view.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Forwards the size the render view reports to the outside listener's onBufferingUpdate().
     */
    private VideoSizeCallback videoSizeCallback = new VideoSizeCallback() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (videoCallback != null) {
                videoCallback.onBufferingUpdate(width, height);
            }
        }
    };

    public void setVideoVHCallback(VideoStateListener callback) {
        this.videoCallback = callback;
    }

    private void initRenderView() {
        // Any previous surface is detached first, so each load gets a new TextureView and a new
        // SurfaceTexture.
        removeRenderView();
        renderView = new AutoTextureRenderView(getContext());
        renderView.setVideoSizeCallback(videoSizeCallback);
        addRenderView();
    }

    private void removeRenderView() {
        if (renderView != null) {
            ((ViewGroup) (renderView.getParent())).removeView(renderView);
            renderView = null;
        }
    }

    private void addRenderView() {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(renderView, params);
        // The render view is added after the overlay, so the overlay is brought back on top.
        bringChildToFront(playbackController.getView());
        renderView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (renderView != null) {
                    // The shared player is only handed a surface that differs from the one it
                    // already holds.
                    if (PlaybackState.getInstance().getSurfaceTexture() != surface) {
                        PlaybackState.getInstance().setSurfaceTexture(surface);
                    }

                    // Listeners and prepare() run once per surface; play() cleared surfaceReady,
                    // so a new surface starts the prepare.
                    if (!surfaceReady) {
                        initPlayerListeners();
                        PlaybackState.getInstance().prepare();
                        surfaceReady = true;
                    }
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                surfaceReady = false;
                // Returning true lets the TextureView release the SurfaceTexture; clearing
                // surfaceReady makes the next play() from state 4 load again rather than just
                // start.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    public void setUrl(String url, String imgUrl, long fileSize) {
        // The same non-empty URL as before returns early and keeps the current cover and state; a
        // null or empty URL is always stored.
        if (!TextUtils.isEmpty(videoSource.url) && !TextUtils.isEmpty(url)
                && videoSource.url.equals(url)) {
            return;
        }
        videoSource.url = url;
        videoSource.coverUrl = imgUrl;
        videoSource.fileSize = fileSize;
        if (stateListener != null) {
            stateListener.onShowImage();
            stateListener.onLoadCover(videoSource.coverUrl);
            // The size is only shown when positive.
            if (fileSize > 0) {
                stateListener.onFileSize(fileSize);
            }
        }
    }

    public String getUrl() {
        return videoSource == null ? "" : videoSource.url;
    }

    /**
     * Seek 进度
     * @param percent 0-100%
     */
    public void seekToPercent(int percent) {
        if (PlaybackState.getInstance().getPlayer() != null) {
            // Example: 50 with a duration of 120000 ms seeks to 60000; 0 seeks to the start.
            long msec = (long) (percent / 100.0f * PlaybackState.getInstance().getPlayer().getDuration());
            PlaybackState.getInstance().getPlayer().seekTo((int) msec);
        }
    }

    /**
     * @param position 精确的整数 ms
     */
    public void seekTo(long position) {
        if (PlaybackState.getInstance().getPlayer() != null) {
            // The long position is narrowed to int before reaching the player; the outside
            // listener is told only when a player exists.
            PlaybackState.getInstance().getPlayer().seekTo((int) position);
            if (videoCallback != null) {
                videoCallback.onSeekTo(position);
            }
        }
    }

    public void play() {
        // isPlaybackBlocked() returning false ends here with the network warning shown and the
        // shared player paused.
        if (!isPlaybackBlocked()) {
            if (videoCallback != null) {
                videoCallback.onInterrupted();
            }
            if (stateListener != null) {
                stateListener.onNetWarning();
            }
            PlaybackState.getInstance().pause();
            return;
        }

        if (TextUtils.isEmpty(videoSource.url)) {
            return;
        }
        // Focus is requested before the state branches, even when no branch below matches.
        requestAudioFocus();
        int videoState = PlaybackState.getInstance().getState();
        // States 1, 2, 7, 3 and 5 start a fresh load: a new data source and new render view, with
        // prepare() following once the surface is available; state 3 is in this list, so play()
        // while playing loads the video again.
        if (videoState == 1
                || videoState == 2
                || videoState == 7
                || videoState == 3
                || videoState == 5) {
            surfaceReady = false;
            setKeepScreenOn(true);
            if (stateListener != null) {
                if (PlayerManager.getInstance().getScreenModel() == 2) {
                    // Fullscreen (model 2) shows loading over the cover image; the normal mode
                    // shows loading alone.
                    stateListener.onShowLoadingWithImage();
                } else {
                    stateListener.onShowLoading();
                }
            }
            if (videoCallback != null) {
                videoCallback.onPrepare();
            }
            PlaybackState.getInstance().setDataSource(videoSource.url);
            initRenderView();
        } else if (videoState == 4) {
            // A paused player whose surface is still ready just resumes, and the first tick waits
            // 1000 ms.
            if (surfaceReady) {
                setKeepScreenOn(true);
                if (videoCallback != null) {
                    videoCallback.onPlaying();
                }
                if (progressHandler != null) {
                    progressHandler.sendEmptyMessageDelayed(0, 1000);
                }
                PlaybackState.getInstance().start();
            } else {
                // The surface was lost while paused, so the video goes through the same load path
                // as above.
                setKeepScreenOn(true);
                if (stateListener != null) {
                    if (PlayerManager.getInstance().getScreenModel() == 2) {
                        stateListener.onShowLoadingWithImage();
                    } else {
                        stateListener.onShowLoading();
                    }
                }
                if (videoCallback != null) {
                    videoCallback.onPrepare();
                }
                PlaybackState.getInstance().setDataSource(videoSource.url);
                initRenderView();
            }
        }
    }

    public int getVolume() {
        if (audioManager == null) {
            // Resolved lazily from this view's context and kept in the shared audioManager field.
            audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void pause() {
        int videoState = PlaybackState.getInstance().getState();
        // States 7 and 5 reset the player and show the cover rather than pausing.
        if (videoState == 7
                || videoState == 5) {
            if (stateListener != null) {
                stateListener.onShowImage();
            }
            if (progressHandler != null) {
                progressHandler.removeCallbacksAndMessages(null);
            }
            PlaybackState.getInstance().reset();
        } else {
            try {
                // Only state 3 with a player pauses; other states change nothing, and exceptions
                // from the player are dropped.
                if (videoState == 3 && PlaybackState.getInstance().getPlayer() != null) {
                    abandonAudioFocus();
                    if (stateListener != null) {
                        stateListener.onHideAll();
                    }
                    PlaybackState.getInstance().pause();
                    if (videoCallback != null) {
                        videoCallback.onPaused();
                    }
                    if (progressHandler != null) {
                        progressHandler.removeCallbacksAndMessages(null);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public boolean isPlaying() {
        return PlaybackState.getInstance().getState() == 3;
    }

    public void release() {
        // Tells the outside listener first, then stops ticks, drops focus, shows the cover and
        // detaches the surface.
        if (videoCallback != null) {
            videoCallback.onReleased();
        }
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
        abandonAudioFocus();
        playbackController.showImage();
        removeRenderView();
        // The shared player is stopped, released and cleared only when it holds this view's
        // non-empty URL, so a player loaded with another URL keeps running.
        if (!TextUtils.isEmpty(PlaybackState.getInstance().getUrl()) && TextUtils.equals(PlaybackState.getInstance().getUrl(), getUrl())) {
            PlaybackState.getInstance().stop();
            PlaybackState.getInstance().release();
            PlaybackState.getInstance().clearState();
        }
        surfaceReady = false;
        // 0 here, like -1 after completion, reads as no sample for the stall check.
        lastProgressPosition = 0;
        pendingSeekPosition = 0;
    }

    private boolean isPlaybackBlocked() {
        // Returns true when the network type is 1, 2 or 4, when the wifi-only preference is off,
        // or when FullscreenState is enabled; each caller treats false as the case that shows the
        // network warning and halts playback.
        int netType = NetworkUtil.getNetworkType(getContext());
        return netType == 1
                || netType == 2
                || netType == 4
                || !AppPrefs.getInstance().isWifiOnly()
                || FullscreenState.getInstance().isEnabled();
    }

    public int getScreenModel() {
        return PlayerManager.getInstance().getScreenModel();
    }

    public void setScreenModel(int screenModel) {
        // A model of 2 also moves the overlay into fullscreen, without the listener calls that
        // enterFullscreenLayout() makes; other values are only stored.
        PlayerManager.getInstance().setScreenModel(screenModel);
        if (PlayerManager.getInstance().getScreenModel() == 2) {
            enterFullscreen();
        }
    }

    public int getVideoState() {
        return PlaybackState.getInstance().getState();
    }

    public void switchScreenMode() {
        if (PlayerManager.getInstance().getScreenModel() == 2) {
            exitFullscreen();
            // Other subscribers learn the new mode through the bus: false after leaving
            // fullscreen, true after entering.
            RxBus.getInstance().post(new FlagHolder(false));
        } else {
            enterFullscreenLayout();
            RxBus.getInstance().post(new FlagHolder(true));
        }
    }

    /**
     * @return Backable
     */
    public boolean switchFromFullscreen() {
        boolean backable = false;
        // Returns true only when it left fullscreen, so a caller handling back can consume the
        // press; in other modes nothing changes.
        if (PlayerManager.getInstance().getScreenModel() == 2) {
            switchScreenMode();
            backable = true;
        }
        return backable;
    }

    public long getCurrentPosition() {
        // 0 when no player exists, which also makes a drag start from 0.
        return PlaybackState.getInstance().getPlayer() == null ? 0 : PlaybackState.getInstance().getPlayer().getCurrentPosition();
    }

    public long getDuration() {
        return PlaybackState.getInstance().getPlayer() == null ? 0 : PlaybackState.getInstance().getPlayer().getDuration();
    }

    public void enterFullscreen() {
        // Hides system bars and forces landscape before moving the overlay.
        ActivityUtils.hideSystemUi(getContext());
        Activity activity = ActivityUtils.getActivity(getContext());
        if (activity != null) {
            OrientationManager.get(activity).enable();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The overlay view leaves this layout and is added full size to the activity's content
            // view; the render view stays in this layout.
            removeView(playbackController.getView());
            // If the content view's last child has the id video_rl, it is removed before the
            // overlay is added.
            View playerView = contentView.getChildAt(contentView.getChildCount() - 1);
            if(playerView != null && playerView.getId() == R.id.video_rl){
                contentView.removeView(playerView);
            }
            contentView.addView(playbackController.getView(), layoutParams);
            PlayerManager.getInstance().setScreenModel(2);
        }
    }

    /**
     * Same moves as enterFullscreen(), followed by the enter-fullscreen callback and a network
     * check that hides the overlay for replay in state 1.
     */
    private void enterFullscreenLayout() {
        ActivityUtils.hideSystemUi(getContext());
        Activity activity = ActivityUtils.getActivity(getContext());
        if (activity != null) {
            OrientationManager.get(activity).enable();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT);
            removeView(playbackController.getView());

            View playerView = contentView.getChildAt(contentView.getChildCount() - 1);
            if(playerView != null && playerView.getId() == R.id.video_rl){
                contentView.removeView(playerView);
            }
            contentView.addView(playbackController.getView(), layoutParams);
            PlayerManager.getInstance().setScreenModel(2);
            if (videoCallback != null) {
                videoCallback.onEnterFullScreen();
            }
            if (stateListener != null) {
                stateListener.onNetCheckReplay();
            }
        }
    }

    private void exitFullscreen() {
        Activity activity = ActivityUtils.getActivity(getContext());
        if (activity != null) {
            // Turns off orientation tracking and restores system bars and portrait before the
            // overlay comes back.
            OrientationManager.get(activity).disable();
            ActivityUtils.showSystemUi(activity);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
            contentView.removeView(playbackController.getView());
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            View playerView = getChildAt(contentView.getChildCount() - 1);
            if(playerView != null && playerView.getId() == R.id.video_rl){
                removeView(playerView);
            }
            // Removing first means addView never meets the overlay already attached here; it comes
            // back centered and full size.
            removeView(playbackController.getView());
            addView(playbackController.getView(), params);
            // Outside fullscreen the shared model is 1.
            PlayerManager.getInstance().setScreenModel(1);
            if (videoCallback != null) {
                videoCallback.onExitFullScreen();
            }
            if (stateListener != null) {
                // Shows the network warning when isPlaybackBlocked() is false, or the cover in
                // state 1.
                stateListener.onNetCheck();
            }
        }
    }

    /**
     * Only a permanent loss of focus pauses a playing video; transient losses are ignored.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS && PlaybackState.getInstance().getState() == 3) {
                pause();
            }
        }
    };

    private void requestAudioFocus() {
        if (audioManager == null) {
            // Falls back to the application context when getVolume() has not created the manager
            // yet.
            audioManager = (AudioManager) ACGApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager != null) {
            // Asks for lasting focus on STREAM_MUSIC; a refused request is not acted on and
            // playback goes on.
            int result = audioManager.requestAudioFocus(audioFocusListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                // 获取失败
            }
        }
    }

    private void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * Overlay side of the player events: each method forwards to playbackController when it
     * exists, and the network checks also consult isPlaybackBlocked().
     */
    private PlayerEventListener stateListener = new PlayerEventListener() {
        @Override
        public void onIdle() {

        }

        @Override
        public void onShowImage() {
            if (playbackController != null) {
                playbackController.showImage();
            }
        }

        @Override
        public void onShowLoading() {
            if (playbackController != null) {
                playbackController.showLoading();
            }
        }

        @Override
        public void onShowLoadingOnly() {
            if (playbackController != null) {
                playbackController.showLoadingOnly();
            }
        }

        @Override
        public void onShowLoadingWithImage() {
            if (playbackController != null) {
                playbackController.showLoadingWithImage();
            }
        }

        @Override
        public void onHideAll() {
            if (playbackController != null) {
                playbackController.hideWithFade();
            }
        }

        @Override
        public void onProgress(long pos, long duration) {
            // The first report with position and duration above 0 hides the whole overlay, ending
            // the loading display.
            if (pos > 0 && duration > 0) {
                if (playbackController != null) {
                    playbackController.hideAll();
                }
            }
        }

        @Override
        public void onRestoreLoading() {
            if (playbackController != null) {
                playbackController.restoreLoading();
            }
        }

        @Override
        public void onNetWarning() {
            if (playbackController != null) {
                playbackController.showNetWarning();
            }
        }

        @Override
        public void onHideAllButImage() {
            if (playbackController != null) {
                playbackController.hideAllButImage();
            }
        }

        @Override
        public void onHideForReplay() {
            if (playbackController != null) {
                playbackController.hideForReplay();
            }
        }

        @Override
        public void onLoadCover(String imgUrl) {
            if (playbackController != null) {
                playbackController.loadCover(imgUrl);
            }
        }

        @Override
        public void onFileSize(long totalSize) {
            if (playbackController != null) {
                playbackController.setFileSize(totalSize);
            }
        }

        @Override
        public void onNetCheck() {
            if (playbackController != null) {
                // A false isPlaybackBlocked() shows the warning and skips the state check.
                if (!isPlaybackBlocked()) {
                    playbackController.showNetWarning();
                    return;
                }
                // In state 1 the cover image is shown.
                if (PlaybackState.getInstance().getState() == 1) {
                    playbackController.showImage();
                }
            }
        }

        @Override
        public void onNetCheckReplay() {
            if (playbackController != null) {
                if (!isPlaybackBlocked()) {
                    playbackController.showNetWarning();
                    return;
                }
                // In state 1 the overlay takes the replay look.
                if (PlaybackState.getInstance().getState() == 1) {
                    playbackController.hideForReplay();
                }
            }
        }

        @Override
        public long onGetSeekTarget() {
            // Seek target held by the overlay, or 0 when there is none.
            return playbackController != null ? playbackController.getSeekTarget() : 0;
        }

        @Override
        public void onSeekUpdate(long seekTarget, long seekStart, long duration) {
            if (playbackController != null) {
                playbackController.updateSeek(seekTarget, seekStart, duration);
            }
        }

        @Override
        public void onHideSeek() {
            if (playbackController != null) {
                playbackController.hideSeek();
            }
        }
    };
}
