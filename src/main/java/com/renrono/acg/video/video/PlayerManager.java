/*
 * One process-wide value with no checks: any int is stored, and it reads 1 until setScreenModel is
 * called.
 */
package com.renrono.acg.video.video;

/**
 * How the video is shown now: 1 in its place, 2 full screen. One value for all players.
 */
public class PlayerManager {

    private static final PlayerManager INSTANCE = new PlayerManager();

    private int screenModel = 1;

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public int getScreenModel() {
        return screenModel;
    }

    public void setScreenModel(int screenModel) {
        this.screenModel = screenModel;
    }
}
