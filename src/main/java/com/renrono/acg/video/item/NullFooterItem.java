/*
 * A placeholder entry with no data, drawn with the vh_null_footer layout. It can be obtained only
 * through create, because the constructor is private.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;

public class NullFooterItem extends ListItem {

    private NullFooterItem(){}

    public static NullFooterItem create(){
        return new NullFooterItem();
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
        return R.layout.vh_null_footer;
    }
}
