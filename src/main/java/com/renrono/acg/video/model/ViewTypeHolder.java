/*
 * Holds an int viewType fixed at construction; VIEW_TYPE_ONE is 1 and VIEW_TYPE_TWO is 2.
 */
package com.renrono.acg.video.model;

public class ViewTypeHolder {

    public static final int VIEW_TYPE_ONE = 1, VIEW_TYPE_TWO = 2;

    private int viewType;

    public ViewTypeHolder(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

}
