/*
 * Holds three mutable paging values: a page number, a page size and a String cursor. Each is set
 * in the constructor and can be changed through its own setter. No range or null checks are made
 * on any of them, and changing one leaves the others as they are.
 */
package com.renrono.acg.video.model;

public class PagingState {

    private int page;
    private int pageSize;
    private String cursor;

    public PagingState(int page, int pageSize, String cursor) {
        this.page = page;
        this.pageSize = pageSize;
        this.cursor = cursor;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }
}
