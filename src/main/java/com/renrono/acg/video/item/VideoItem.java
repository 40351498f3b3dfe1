/*
 * Row model wrapping a ContentRecommend for the video layout. It shares its data type with
 * TodayFindRecommendsItem and RelativeAuthorItem, and only the layout resource keeps
 * ListItem.equals from matching them.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.ContentRecommend;

public class VideoItem extends ListItem {

    private ContentRecommend recommend;

    private VideoItem(ContentRecommend recommend) {
        this.recommend = recommend;
    }

    public static VideoItem create(ContentRecommend recommend) {
        return new VideoItem(recommend);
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
        return R.layout.vh_video;
    }
}
