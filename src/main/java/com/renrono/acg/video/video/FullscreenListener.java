/*
 * A single callback; the implementer decides what a retry does.
 */
package com.renrono.acg.video.video;

/**
 * The overlay's "play anyway" button under the network warning.
 */
public interface FullscreenListener {

    void onRetry();
}
