/*
 * Told when a drag picks up an item and when it drops it, each time with the item's index at that
 * moment.
 */
package com.renrono.acg.video.widget.dragflowlayout;

import android.view.View;

public interface DragListener {

    void onDragStart(View child, int position);

    void onDragEnd(View child, int position);
}
