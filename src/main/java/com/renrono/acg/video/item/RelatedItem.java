/*
 * Stateless row model that only selects the related-section layout; all instances are
 * interchangeable under ListItem.equals.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;

public class RelatedItem extends ListItem {

    public static RelatedItem create() {
        return new RelatedItem();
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
        return R.layout.vh_related;
    }
}
