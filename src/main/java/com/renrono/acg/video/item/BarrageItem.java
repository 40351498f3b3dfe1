/*
 * Holds one Danmuku bean as a list entry drawn with the vh_barrage layout and built only through
 * of. getDanmuku returns the stored reference, and id and key are fixed at 0.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Danmuku;

public class BarrageItem extends ListItem {

    private Danmuku danmuku;

    private BarrageItem(Danmuku danmuku) {
        this.danmuku = danmuku;
    }

    public static BarrageItem of(Danmuku danmuku) {
        return new BarrageItem(danmuku);
    }

    public Danmuku getDanmuku() {
        return danmuku;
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
        return R.layout.vh_barrage;
    }
}
