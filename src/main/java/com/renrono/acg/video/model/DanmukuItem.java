/*
 * Pairs a Danmuku with a selected flag. The Danmuku is fixed after construction, while the flag
 * can be changed through setSelected.
 */
package com.renrono.acg.video.model;

import com.renrono.acg.video.bean.Danmuku;

public class DanmukuItem {

    private Danmuku danmuku;
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The one-argument constructor leaves selected false, Java's default.
     */
    public DanmukuItem(Danmuku danmuku) {
        this.danmuku = danmuku;
    }

    public DanmukuItem(Danmuku danmuku, boolean selected) {
        this.danmuku = danmuku;
        this.selected = selected;
    }

    public Danmuku getDanmuku() {
        return danmuku;
    }
}
