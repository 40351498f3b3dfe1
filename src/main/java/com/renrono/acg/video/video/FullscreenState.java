/*
 * A process-wide flag that is false until set and keeps its value until setEnabled is called
 * again.
 */
package com.renrono.acg.video.video;

/**
 * Set once the user chose to play over a mobile network; then the wifi-only setting no longer
 * stops playback.
 */
public class FullscreenState {

    private static final FullscreenState INSTANCE = new FullscreenState();

    private boolean enabled;

    public static FullscreenState getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
