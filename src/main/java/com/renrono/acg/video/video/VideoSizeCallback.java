/*
 * Receives each new video width and height, including zero or negative values.
 */
package com.renrono.acg.video.video;

public interface VideoSizeCallback {

    void onVideoSizeChanged(int width, int height);
}
