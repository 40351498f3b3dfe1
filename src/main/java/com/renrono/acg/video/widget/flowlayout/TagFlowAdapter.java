/*
 * Holds a list and builds one view per item through getView; notifyDataChanged calls the single
 * listener that a TagFlowLayout installs, which rebuilds every view.
 */
package com.renrono.acg.video.widget.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Gives a TagFlowLayout one view per item; notifyDataChanged() rebuilds the layout's views.
 */
public abstract class TagFlowAdapter<T> {

    interface OnDataChangedListener {
        void onChanged();
    }

    protected List<T> data;
    private OnDataChangedListener listener;

    public TagFlowAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        // A null list counts as zero items, so the layout shows nothing.
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void notifyDataChanged() {
        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * Package-private and single-slot: a second layout that takes this adapter replaces the first
     * one's listener.
     */
    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
