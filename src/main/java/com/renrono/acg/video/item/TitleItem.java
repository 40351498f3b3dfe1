/*
 * A title entry built from an int title id and drawn with the vh_content_title layout. It also
 * holds a count that starts at 0 and changes only through setCount, and its id and key stay fixed
 * at 0 whatever the title id is.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;

public class TitleItem extends ListItem {

    private int titleId;

    private int count = 0;

    private TitleItem(int titleId){
        this.titleId = titleId;
    }

    public static TitleItem of(int titleId){
        return new TitleItem(titleId);
    }


    public int getTitleId() {
        return titleId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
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
        return R.layout.vh_content_title;
    }
}
