/*
 * Wraps one Graphic bean as a list entry drawn with the vh_graphic_text layout, and records a
 * timestamp value once at construction.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Graphic;

public class GraphicTextItem extends ListItem {

    private Graphic graphic;

    private long timestamp;

    private GraphicTextItem(Graphic graphic) {
        this.graphic = graphic;
        // The timestamp is this instance's hashCode widened from int to long, taken once here. It
        // is not a clock reading, and it stays fixed for as long as the item lives.
        this.timestamp = this.hashCode();
    }

    public static GraphicTextItem of(Graphic graphic) {
        return new GraphicTextItem(graphic);
    }

    public Graphic getGraphic() {
        return graphic;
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
        return R.layout.vh_graphic_text;
    }
}
