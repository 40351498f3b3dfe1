/*
 * Wraps one int itemId in a public mutable field.
 */
package com.renrono.acg.video.model;

public class ItemIdHolder {

    public int itemId;

    public ItemIdHolder(int itemId) {
        this.itemId = itemId;
    }

}
