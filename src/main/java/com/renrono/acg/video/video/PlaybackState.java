/*
 * Wraps one process-wide MediaPlayer and tracks its state beside it, so views can ask what is
 * happening and every call is checked against that state first. Views call setDataSource,
 * setSurfaceTexture, prepare and start in that order. They also set forwarding listeners, which
 * the player's own callbacks pass events on to. Releasing drops the player, and the next getPlayer
 * makes a new one that picks up any surface still held. stopPlayback ends everything and forgets
 * the URL, which is how views learn they no longer hold the player.
 */
package com.renrono.acg.video.video;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.meizu.normandie.media.MediaPlayer;

/**
 * The one player all video views share, with the state it is in:
 * 1 idle, 2 source set, 3 playing, 4 paused, 5 preparing, 6 prepared, 7 ended (completed,
 * stopped or failed; it needs a new source).
 */
public class PlaybackState {

    public static final int STATE_IDLE = 1;
    public static final int STATE_INITIALIZED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PREPARING = 5;
    public static final int STATE_PREPARED = 6;
    public static final int STATE_ENDED = 7;

    private static final PlaybackState INSTANCE = new PlaybackState();

    /**
     * Null at first and after release; use getPlayer unless a missing player must not be created.
     */
    private MediaPlayer player;
    private int state = STATE_IDLE;
    private String url;
    private SurfaceTexture surfaceTexture;
    private Surface surface;

    /**
     * The current owner's listeners. Replacing one changes where events go without touching the
     * player, and only the last one set hears them.
     */
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnInfoListener infoListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;

    public static PlaybackState getInstance() {
        return INSTANCE;
    }

    public int getState() {
        return state;
    }

    /**
     * The shared player; a new one is made when there is none (at first use and after release).
     * Calls from a player let go of are dropped.
     */
    public MediaPlayer getPlayer() {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // A released player may still deliver events; comparing it with the current
                    // player drops them so they cannot change its successor's state.
                    if (mp != player) {
                        return;
                    }
                    state = STATE_PREPARED;
                    if (preparedListener != null) {
                        preparedListener.onPrepared(mp);
                    }
                }
            });
            player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    if (mp == player && videoSizeChangedListener != null) {
                        videoSizeChangedListener.onVideoSizeChanged(mp, width, height);
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp != player) {
                        return;
                    }
                    // Set before the listener runs, so a listener that reads getState already sees
                    // the end.
                    state = STATE_ENDED;
                    if (completionListener != null) {
                        completionListener.onCompletion(mp);
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mp != player) {
                        return true;
                    }
                    state = STATE_ENDED;
                    // With no listener the error counts as not handled; an error from a stale
                    // player is always reported as handled.
                    return errorListener != null && errorListener.onError(mp, what, extra);
                }
            });
            player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return mp == player && infoListener != null && infoListener.onInfo(mp, what, extra);
                }
            });
            player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    if (mp == player && bufferingUpdateListener != null) {
                        bufferingUpdateListener.onBufferingUpdate(mp, percent);
                    }
                }
            });
            // Carries a surface that is still held over to a player made after release().
            if (surface != null) {
                player.setSurface(surface);
            }
        }
        return player;
    }

    public String getUrl() {
        return url;
    }

    public void setDataSource(String url) {
        // The earlier source is cleared before the new one is set; e.g. a view replaying while the
        // state is 7 goes through reset back to 1 first.
        if (state != STATE_IDLE) {
            reset();
        }
        // Stored even when setDataSource fails, so the caller still counts as owner while the
        // state is ended.
        this.url = url;
        try {
            getPlayer().setDataSource(url);
            state = STATE_INITIALIZED;
        } catch (Exception e) {
            state = STATE_ENDED;
        }
    }

    public void prepare() {
        // Only a freshly set source is prepared; a second call while preparing or after a failure
        // does nothing.
        if (state != STATE_INITIALIZED) {
            return;
        }
        try {
            getPlayer().prepareAsync();
            // The wrapper made in getPlayer moves this to prepared when onPrepared arrives.
            state = STATE_PREPARING;
        } catch (IllegalStateException e) {
            state = STATE_ENDED;
        }
    }

    public void start() {
        // Calling start while already playing is allowed and keeps the state at playing.
        if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_PLAYING) {
            getPlayer().start();
            state = STATE_PLAYING;
        }
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            getPlayer().pause();
            state = STATE_PAUSED;
        }
    }

    public void stop() {
        // Never creates a player; from idle, set, preparing or ended it changes nothing.
        if (player != null && (state == STATE_PLAYING || state == STATE_PAUSED || state == STATE_PREPARED)) {
            try {
                // A stop the player rejects is ignored, and the state still becomes ended.
                player.stop();
            } catch (IllegalStateException e) {
            }
            state = STATE_ENDED;
        }
    }

    public void reset() {
        if (player != null) {
            player.reset();
        }
        // Idle even when there was no player, so a later setDataSource skips its own reset.
        state = STATE_IDLE;
    }

    /** Lets the player go; the next use makes a new one. */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        state = STATE_IDLE;
    }

    /** Forgets the source and the surface: no view holds the player any more. */
    public void clearState() {
        state = STATE_IDLE;
        url = null;
        surfaceTexture = null;
        if (surface != null) {
            // Only the Surface wrapper is released here, not the SurfaceTexture it was made from.
            surface.release();
            surface = null;
        }
    }

    /** Ends whatever plays now, whichever view started it. */
    public void stopPlayback() {
        // Order matters: stop while the player still exists, release it, then clear the URL and
        // surface so no view's ownership check matches.
        stop();
        release();
        clearState();
    }

    public void setVolume(float left, float right) {
        // Creates a player if there is none.
        getPlayer().setVolume(left, right);
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
        // Each new texture gets a new Surface and the old wrapper is released, so at most one is
        // held.
        if (surface != null) {
            surface.release();
        }
        surface = surfaceTexture == null ? null : new Surface(surfaceTexture);
        getPlayer().setSurface(surface);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener l) {
        videoSizeChangedListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        errorListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        infoListener = l;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        bufferingUpdateListener = l;
    }
}
