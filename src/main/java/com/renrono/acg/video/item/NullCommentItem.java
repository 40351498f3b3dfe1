/*
 * A placeholder entry with no data, drawn with the vh_null_comment layout. The private constructor
 * leaves create as the only way to obtain one.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;

public class NullCommentItem extends ListItem {

    private NullCommentItem(){}

    public static NullCommentItem create(){
        return new NullCommentItem();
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
        return R.layout.vh_null_comment;
    }
}
