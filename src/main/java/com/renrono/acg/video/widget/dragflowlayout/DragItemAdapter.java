/*
 * Three hooks that DragFlowLayout calls: the layout id to inflate, binding data and a position to
 * a view, and reading that data back from the view.
 */
package com.renrono.acg.video.widget.dragflowlayout;

import android.view.View;

/**
 * Makes and binds the item views of a DragFlowLayout.
 */
public abstract class DragItemAdapter {

    public abstract int getLayoutId();

    public abstract void bindItemView(View itemView, int position, Object data);

    /** The data an item view shows. */
    public abstract Object getItemTag(View itemView);
}
