/*
 * Wraps one int page in a public mutable field.
 */
package com.renrono.acg.video.model;

public class PageHolder {

    public int page;

    public PageHolder(int page) {
        this.page = page;
    }

}
