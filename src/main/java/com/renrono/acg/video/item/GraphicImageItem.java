/*
 * Wraps one Graphic bean as a list entry drawn with the vh_graphic_image layout. It is built
 * through of, and its id and key both return the constant 0.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Graphic;

public class GraphicImageItem extends ListItem {

    private Graphic graphic;

    private GraphicImageItem(Graphic graphic) {
        this.graphic = graphic;
    }

    public static GraphicImageItem of(Graphic graphic) {
        return new GraphicImageItem(graphic);
    }

    public Graphic getGraphic() {
        return graphic;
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
        return R.layout.vh_graphic_image;
    }
}
