/*
 * Holds a title string as a list entry drawn with the vh_find_title layout. The string is stored
 * exactly as passed, null included, and id and key are fixed at 0.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;

public class FindTitleItem extends ListItem {


    private String title;


    private FindTitleItem(String title) {
        this.title = title;
    }

    public static FindTitleItem of(String title) {
        return new FindTitleItem(title);
    }

    public String getTitle() {
        return title;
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
        return R.layout.vh_find_title;
    }
}
