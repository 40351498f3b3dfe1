/*
 * Row model wrapping an AuthorRecommends value for the author recommendations layout. The
 * constructor is private, so the factory is the only way to build one. A key of 0 makes all
 * instances equal under ListItem.equals.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.AuthorRecommends;

public class AuthorRecommendsItem extends ListItem {

    private AuthorRecommends recommends;

    private AuthorRecommendsItem(AuthorRecommends recommends) {
        this.recommends = recommends;
    }

    public static AuthorRecommendsItem create(AuthorRecommends recommends) {
        return new AuthorRecommendsItem(recommends);
    }

    public AuthorRecommends getRecommends() {
        return recommends;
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
        return R.layout.vh_author_recommends;
    }
}
