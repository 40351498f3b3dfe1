/*
 * Mostly commands to show or hide parts of the overlay. onGetSeekTarget is the only one that
 * returns a value to the player, and onSeekUpdate passes the target, start and duration while a
 * drag goes on.
 */
package com.renrono.acg.video.video;

/**
 * What VideoPlayer asks of its overlay (VideoHintView).
 */
public interface PlayerEventListener {

    void onIdle();

    void onShowImage();

    void onShowLoading();

    void onShowLoadingOnly();

    void onShowLoadingWithImage();

    void onHideAll();

    void onProgress(long pos, long duration);

    void onRestoreLoading();

    void onNetWarning();

    void onHideAllButImage();

    void onHideForReplay();

    void onLoadCover(String imgUrl);

    void onFileSize(long totalSize);

    void onNetCheck();

    void onNetCheckReplay();

    long onGetSeekTarget();

    void onSeekUpdate(long seekTarget, long seekStart, long duration);

    void onHideSeek();
}
