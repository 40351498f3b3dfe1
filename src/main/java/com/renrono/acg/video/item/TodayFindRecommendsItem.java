/*
 * Row model wrapping one ContentRecommend for the today-find recommendations layout. It shares its
 * data type with VideoItem, but its different layout resource keeps ListItem.equals from matching
 * the two, while its own instances all compare equal.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.ContentRecommend;

public class TodayFindRecommendsItem extends ListItem {

    private ContentRecommend recommend;

    private TodayFindRecommendsItem(ContentRecommend recommend) {
        this.recommend = recommend;
    }

    public static TodayFindRecommendsItem create(ContentRecommend recommend) {
        return new TodayFindRecommendsItem(recommend);
    }

    public ContentRecommend getRecommend() {
        return recommend;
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
        return R.layout.vh_today_find_recommends;
    }
}
