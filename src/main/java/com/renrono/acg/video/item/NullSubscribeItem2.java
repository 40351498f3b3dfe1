/*
 * A placeholder entry with no data, drawn with the vh_nullsubscribe layout. The private
 * constructor means create is the only way callers get an instance.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;

public class NullSubscribeItem2 extends ListItem {

    private NullSubscribeItem2(){}

    public static NullSubscribeItem2 create(){
        return new NullSubscribeItem2();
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
        return R.layout.vh_nullsubscribe;
    }
}
