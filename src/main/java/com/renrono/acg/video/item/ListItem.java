/*
 * Base for every list row: each row names a layout resource, an id and a key, and is Serializable.
 */
package com.renrono.acg.video.item;

import java.io.Serializable;

public abstract class ListItem implements Serializable {

    public abstract long getItemId();

    public abstract long getItemKey();

    public abstract int getLayoutRes();

    @Override
    public boolean equals( Object obj) {
        if (! (obj instanceof ListItem) ) {
            return false;
        }
        ListItem item = (ListItem) obj;
        return (getLayoutRes() == item.getLayoutRes())
                && ((getItemKey() == item.getItemKey()) || getItemKey() == 0 || item.getItemKey() == 0);
    }
}
