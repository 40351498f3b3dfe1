/*
 * Row model holding a year range for the year layout. fromYear and toYear are stored exactly as
 * passed; nothing here orders or validates them, and all instances compare equal under
 * ListItem.equals.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;

public class YearItem extends ListItem {

    private int fromYear;
    private int toYear;

    private YearItem(int fromYear, int toYear) {
        this.fromYear = fromYear;
        this.toYear = toYear;
    }

    public static YearItem create(int fromYear, int toYear) {
        return new YearItem(fromYear, toYear);
    }

    public int getFromYear() {
        return fromYear;
    }

    public int getToYear() {
        return toYear;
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
        return R.layout.vh_year;
    }
}
