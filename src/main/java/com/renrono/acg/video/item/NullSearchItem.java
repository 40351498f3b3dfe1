/*
 * Row model for the empty-search layout. Neither empty nor keyword is assigned anywhere here, so
 * isEmpty returns false and getKeyword returns null for every instance.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;

public class NullSearchItem extends ListItem {
    private boolean empty;
    private String keyword;

    public NullSearchItem() {
    }

    public static NullSearchItem create() {
        return new NullSearchItem();
    }

    public String getKeyword() {
        return keyword;
    }

    public boolean isEmpty() {
        return empty;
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
        return R.layout.vh_null_search;
    }
}
