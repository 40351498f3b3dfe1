/*
 * A placeholder entry drawn with the vh_null_content layout. It carries an int position, which is
 * given to of and returned unchanged by getPosition, and its id and key are 0.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;

public class NullContentItem extends ListItem {

    private int position;

    private NullContentItem(int position){
        this.position = position;
    }

    public static NullContentItem of(int position){
        return new NullContentItem(position);
    }

    public int getPosition() {
        return position;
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
        return R.layout.vh_null_content;
    }
}
