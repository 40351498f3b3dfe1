/*
 * Stateless row that selects the today header layout; under ListItem.equals all instances are
 * equal.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;

public class TodayHeaderItem extends ListItem {

    public static TodayHeaderItem create() {
        return new TodayHeaderItem();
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
        return R.layout.vh_today_header;
    }
}
