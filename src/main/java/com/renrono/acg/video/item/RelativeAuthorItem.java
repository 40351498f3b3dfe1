/*
 * Row model wrapping one ContentRecommend for the relative-author layout. Both the public
 * constructor and the factory build the same item. A key of 0 makes any two instances equal under
 * ListItem.equals.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.ContentRecommend;

public class RelativeAuthorItem extends ListItem {

    private ContentRecommend recommend;

    public RelativeAuthorItem(ContentRecommend recommend) {
        this.recommend = recommend;
    }

    public static RelativeAuthorItem create(ContentRecommend recommend) {
        return new RelativeAuthorItem(recommend);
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
        return R.layout.vh_relative_author;
    }
}
