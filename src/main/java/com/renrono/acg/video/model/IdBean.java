/*
 * Carries one long id; the no-argument constructor leaves it at -1 until setId is called.
 */
package com.renrono.acg.video.model;

/**
 * 传递ID的bean
 */
public class IdBean {

    private long id = -1;

    public IdBean() {

    }

    public IdBean(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
