/*
 * Row model for the empty-subscription layout, carrying a hint text and a subscribed flag that are
 * fixed at creation. Because its key is 0, ListItem.equals counts any two instances as equal, even
 * when their hints or flags differ.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;

public class NullSubscribeItem extends ListItem {

    private boolean subscribed;
    private String hint;

    private NullSubscribeItem(String hint, boolean subscribed) {
        this.hint = hint;
        this.subscribed = subscribed;
    }

    public static NullSubscribeItem create(String hint, boolean subscribed) {
        return new NullSubscribeItem(hint, subscribed);
    }

    public String getHint() {
        return hint;
    }

    public boolean isSubscribed() {
        return subscribed;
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
        return R.layout.vh_null_subscribe;
    }
}
