/*
 * Pairs a Day bean with an int index as a list entry drawn with the vh_month layout. Both values
 * are set once through of and only read afterwards, and id and key are fixed at 0.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Day;

public class MonthItem extends ListItem{

    private Day day;

    private int index;

    private MonthItem(Day day, int index){
        this.day = day;
        this.index = index;
    }

    public static MonthItem of(Day day, int index){
        return new MonthItem(day, index);
    }

    public Day getDay() {
        return day;
    }

    public int getIndex() {
        return index;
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
        return R.layout.vh_month;
    }
}
