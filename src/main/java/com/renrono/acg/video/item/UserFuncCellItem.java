/*
 * Row model with only a title string for the user function cell layout; any two cells compare
 * equal under ListItem.equals, whatever their titles.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;

public class UserFuncCellItem extends ListItem {

    private String title;

    private UserFuncCellItem(String title) {
        this.title = title;
    }

    public static UserFuncCellItem create(String title) {
        return new UserFuncCellItem(title);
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
        return R.layout.vh_userfunc_cell;
    }

    public String getTitle() {
        return title;
    }
}
