/*
 * Holds a title string as a list entry drawn with the vh_graphic_title layout, together with a
 * timestamp fixed at construction.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;

public class GraphicTitleItem extends ListItem {

    private String title;

    private long timestamp;

    private GraphicTitleItem(String title) {
        this.title = title;
        // Uses the same scheme as the graphic text item: the value is this object's hashCode as a
        // long, captured once, and not the current time.
        this.timestamp = this.hashCode();
    }

    public static GraphicTitleItem of(String title) {
        return new GraphicTitleItem(title);
    }

    public String getTitle() {
        return title;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public long getItemId() {
        return 0;
    }

    @Override
    public long getItemKey() {
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.vh_graphic_title;
    }
}
