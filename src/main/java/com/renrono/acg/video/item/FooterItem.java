/*
 * A list entry with no data, drawn with the vh_footer layout. create returns a fresh instance on
 * each call, and the implicit public constructor is also reachable.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;

public class FooterItem extends ListItem {

    public static FooterItem create(){
        return new FooterItem();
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
        return R.layout.vh_footer;
    }
}
