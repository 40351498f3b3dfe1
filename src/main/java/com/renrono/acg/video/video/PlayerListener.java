/*
 * Notifications a holder passes up to its screen, none returning a value. onProgress carries
 * position and duration, while the stop, report and complete calls mark how far a video got.
 */
package com.renrono.acg.video.video;

/**
 * What a video holder tells its screen (VideoViewHolder.setListener).
 */
public interface PlayerListener {

    void onPreparing();

    void onStarted();

    void onPrepared();

    void onPaused();

    /** The player was released; its position is still readable. */
    void onStop();

    /** The player was reset after completion: report how much was watched. */
    void onProgressReport();

    void onCompleted();

    void onEnterFullScreen();

    void onExitFullScreen();

    /** Play again (after an error). */
    void onPlayed();

    void onBuffered();

    /** A touch on the video ended. */
    void onSingleTap();

    void onDoubleTap();

    void onProgress(long position, long duration);

    /** A drag-seek starts. */
    void onSwitchStart();

    /** A drag-seek ends. */
    void onSwitchEnd();
}
