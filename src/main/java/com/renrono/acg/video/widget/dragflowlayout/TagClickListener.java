/*
 * Chooses between two abstract callbacks by the layout's drag state when an item is tapped.
 */
package com.renrono.acg.video.widget.dragflowlayout;

import android.view.View;

/**
 * A tap on an item of a DragFlowLayout, on the view with the given id inside it: once the layout
 * has been dragged (edit state) the tap is onTagClick (with the item's data), before that it is
 * onPositionClick.
 */
public abstract class TagClickListener {

    /**
     * Looked up when an item is bound; an item without a child of this id is clickable as a whole.
     */
    final int clickViewId;

    public TagClickListener(int clickViewId) {
        this.clickViewId = clickViewId;
    }

    void onItemClick(DragFlowLayout parent, View itemView, int dragState) {
        // Only IDLE gives a position; DRAGGING and DRAGGABLE both give the tag, which is read
        // through the parent's adapter.
        if (dragState == DragFlowLayout.DRAG_STATE_IDLE) {
            onPositionClick(parent.indexOfChild(itemView));
        } else {
            onTagClick(parent, itemView, parent.getDragAdapter().getItemTag(itemView));
        }
    }

    protected abstract void onTagClick(DragFlowLayout parent, View itemView, Object tag);

    protected abstract void onPositionClick(int position);
}
