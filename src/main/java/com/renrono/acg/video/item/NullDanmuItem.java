/*
 * A placeholder with no data, drawn with the vh_null_danmu layout. create builds a new instance,
 * though the implicit public constructor works as well.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;

public class NullDanmuItem extends ListItem {

    public static NullDanmuItem create(){
        return new NullDanmuItem();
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
        return R.layout.vh_null_danmu;
    }
}
