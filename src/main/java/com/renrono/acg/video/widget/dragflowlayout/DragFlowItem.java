/*
 * Data that implements this can opt out of dragging; DragFlowLayout treats any other data as
 * draggable.
 */
package com.renrono.acg.video.widget.dragflowlayout;

/**
 * An item shown in a DragFlowLayout; it says whether the user may drag it.
 */
public interface DragFlowItem {

    boolean isDraggable();
}
