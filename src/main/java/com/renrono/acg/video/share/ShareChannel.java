/*
 * Plain holder for one entry in the share grid: a numeric id used to pick the share target, a
 * drawable resource and a display label.
 */
package com.renrono.acg.video.share;

public class ShareChannel {
    private int iconRes;
    /**
     * ShareDialog assigns 1, 2, 4, 8, 16 or 32 here and switches on it when a grid item is tapped.
     */
    private int id;
    private String label;

    public ShareChannel(int id, int iconRes, String label) {
        this.id = id;
        this.iconRes = iconRes;
        this.label = label;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
