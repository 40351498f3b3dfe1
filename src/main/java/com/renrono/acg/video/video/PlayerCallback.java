/*
 * Declares the events a player reports to its host: restart, cover change, volume, progress,
 * pause, play and error.
 */
package com.renrono.acg.video.video;

/**
 * 执行播放回调接口
 *
 */
public interface PlayerCallback {

    void onRestart();

    void onCoverChanged(String coverUrl);

    void onVolumeChanged(boolean isOn);

    void onProgress(long currentPosition, long totalDuration);

    void onPause();

    void onPlay();

    void onError();
}
