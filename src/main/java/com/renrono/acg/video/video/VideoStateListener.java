/*
 * Events a VideoPlayer sends its holder as playback goes through preparing, playing, pausing,
 * completion, error and release. None returns a value, so the holder can only react; onProgress
 * and onSeekTo carry positions.
 */
package com.renrono.acg.video.video;

/**
 * What a VideoPlayer tells its holder (VideoPlayer.setVideoVHCallback).
 */
public interface VideoStateListener {

    /** play() loads a source. */
    void onPrepare();

    void onProgress(long currentPosition, long duration);

    void onPrepared();

    void onPlaying();

    void onPaused();

    void onEnterFullScreen();

    void onExitFullScreen();

    /** Playback reached the end (in its place or full screen). */
    void onCompletion();

    void onError();

    /** The video's size, as the render view learns it. */
    void onBufferingUpdate(int width, int height);

    /** A drag-seek starts. */
    void onBufferingStart();

    /** A drag-seek ends. */
    void onBufferingEnd();

    void onReleased();

    /** Playback stopped for the network warning. */
    void onInterrupted();

    void onSeekTo(long position);

    /** A touch on the video ended. */
    void onControllerShown();

    /** The player was reset after completion. */
    void onControllerHidden();

    /** A double tap on the video. */
    void onVideoClick();
}
