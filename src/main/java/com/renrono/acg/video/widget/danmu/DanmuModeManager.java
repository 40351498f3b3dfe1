/*
 * Single process-wide holder of the danmu display mode, which DanmuManager's mode setters write
 * and getAvailableHeight reads.
 */
package com.renrono.acg.video.widget.danmu;

public class DanmuModeManager {
    private static DanmuModeManager instance = new DanmuModeManager();
    /**
     * Starts in ALL_OPEN until a setter changes it.
     */
    private DisplayMode mode = DisplayMode.ALL_OPEN;

    public enum DisplayMode {
        ALL_OPEN, HALF_OPEN, CLOSE
    }

    private DanmuModeManager() {

    }

    public static DanmuModeManager getInstance() {
        return instance;
    }

    public DisplayMode getMode() {
        return mode;
    }

    public void setMode(DisplayMode mode) {
        this.mode = mode;
    }
}
