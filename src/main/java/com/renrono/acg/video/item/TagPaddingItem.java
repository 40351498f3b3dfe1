/*
 * Stateless row that selects the tag padding layout; under ListItem.equals all instances are
 * equal.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;

public class TagPaddingItem extends ListItem {

    public static TagPaddingItem create() {
        return new TagPaddingItem();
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
        return R.layout.vh_tag_padding;
    }
}
