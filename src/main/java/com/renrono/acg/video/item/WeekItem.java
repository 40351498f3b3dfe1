/*
 * Row model carrying a label string for the week layout, fixed at creation. Any two week rows
 * compare equal under ListItem.equals, whatever their labels.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;

public class WeekItem extends ListItem {

    private String label;

    private WeekItem(String label) {
        this.label = label;
    }

    public static WeekItem create(String label) {
        return new WeekItem(label);
    }

    public String getLabel() {
        return label;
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
        return R.layout.vh_week;
    }
}
