/*
 * Represents an icon entry identified by an int icon id, drawn with the vh_find_icon layout, with
 * a count that starts at 0 and changes only through setCount.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;

public class FindIconItem extends ListItem {

    private int iconId;
    private int count = 0;

    private FindIconItem(int iconId){
        this.iconId = iconId;
    }

    public static FindIconItem of(int iconId){
        return new FindIconItem(iconId);
    }

    public int getIconId() {
        return iconId;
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

    /**
     * Returns the icon id widened to long, so two items built with the same id get equal keys; for
     * example, of(5) twice gives key 5 for both.
     */
    @Override
    public long getItemKey() {
        return iconId;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.vh_find_icon;
    }
}
