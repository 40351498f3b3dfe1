/*
 * A placeholder drawn with the vh_null_item layout that records a column, a row and a span count.
 * The column is fixed at construction, while the row and span count can be changed later through
 * their setters.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;

public class NullItem extends ListItem {

    private int column;
    private int row;


    /**
     * No constructor or factory sets this field, so it reads 0 until setSpanCount is called.
     */
    private int spanCount;

    public int getSpanCount() {
        return spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public NullItem(int column, int row){
        this.column = column;
        this.row = row;
    }

    public static NullItem of(int column, int row){
        return new NullItem(column, row);
    }

    /**
     * Builds an item with only a column and sets the row to -1. For example, ofColumn(2) gives
     * column 2 and row -1 until setRow replaces the row.
     */
    public static NullItem ofColumn(int column){
        return new NullItem(column, -1);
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
        return R.layout.vh_null_item;
    }
}
