/*
 * A ViewPager with one context constructor that only passes setCurrentItem through to the base
 * class unchanged.
 */
package com.renrono.acg.video.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;

public class HomeViewPager extends ViewPager {

    public HomeViewPager(Context context) {
        super(context);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

}
