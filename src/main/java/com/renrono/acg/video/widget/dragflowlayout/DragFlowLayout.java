/*
 * The item views are kept as this layout's children in display order, so child order is data
 * order, and DragItemManager reads the data back through the adapter. Each added item takes a view
 * from a pool (filled by prepareItemsByCount) or a freshly inflated one, and is wired for taps and
 * long presses. A long press on a draggable item sets dragView; the layout then intercepts the
 * gesture, moves that view with the finger and swaps it into the place of any draggable child
 * under it. Lifting the finger drops the item and notifies the state and drag listeners.
 */
package com.renrono.acg.video.widget.dragflowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.renrono.acg.video.widget.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A FlowLayout of items made by a DragItemAdapter. A long press on a draggable item picks it up;
 * dragged over another draggable item it takes that place. After the first drag the layout stays
 * in its edit state (DRAG_STATE_DRAGGABLE), which changes what a tap means (TagClickListener).
 */
public class DragFlowLayout extends FlowLayout {

    public static final int DRAG_STATE_IDLE = 1;
    public static final int DRAG_STATE_DRAGGING = 2;
    public static final int DRAG_STATE_DRAGGABLE = 3;

    public interface OnDragStateChangeListener {
        void onDragStateChange(DragFlowLayout parent, int state);
    }

    /** The data of the items, in the order they are shown. */
    public class DragItemManager {

        /**
         * Builds a new list on each call by asking the adapter for each child's tag, so after a
         * drag it reflects the new order.
         */
        public List<Object> getItems() {
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < getChildCount(); i++) {
                items.add(adapter.getItemTag(getChildAt(i)));
            }
            return items;
        }

        public void addItem(Object data) {
            // Reuses the last pooled view if there is one, otherwise inflates a new one with this
            // layout as parent so its layout params apply; the position passed to bind is the
            // index the view takes at the end.
            View view = pool.isEmpty() ? LayoutInflater.from(getContext()).inflate(adapter.getLayoutId(), DragFlowLayout.this, false)
                    : pool.remove(pool.size() - 1);
            adapter.bindItemView(view, getChildCount(), data);
            // Taps and long presses are wired when the item is added, using whichever click
            // listener is set at that moment.
            bindTouch(view);
            addView(view);
        }

        public void addItems(List<?> list) {
            for (Object data : list) {
                addItem(data);
            }
        }
    }

    private final DragItemManager itemManager = new DragItemManager();
    /**
     * Item views that are inflated but not attached; setDragAdapter empties it, since they were
     * made from the previous adapter's layout.
     */
    private final List<View> pool = new ArrayList<>();
    private final List<DragListener> dragListeners = new ArrayList<>();
    private DragItemAdapter adapter;
    private TagClickListener clickListener;
    private OnDragStateChangeListener stateListener;
    /**
     * Starts IDLE and never returns to it: a long press moves it to DRAGGING and the drop moves it
     * to DRAGGABLE.
     */
    private int dragState = DRAG_STATE_IDLE;
    /**
     * Non-null only between a long press and the lift of that finger; it decides whether this
     * layout intercepts touches.
     */
    private View dragView;
    /**
     * Where the current gesture went down, in this layout's coordinates; the dragged view's
     * translation is measured from here.
     */
    private float downX, downY;

    public DragFlowLayout(Context context) {
        super(context);
    }

    public DragFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragAdapter(DragItemAdapter adapter) {
        this.adapter = adapter;
        pool.clear();
    }

    DragItemAdapter getDragAdapter() {
        return adapter;
    }

    public DragItemManager getDragItemManager() {
        return itemManager;
    }

    /** Makes count item views ahead, for the items to come. */
    public void prepareItemsByCount(int count) {
        // Needs the adapter to be set first, and a later setDragAdapter discards these views.
        for (int i = 0; i < count; i++) {
            pool.add(LayoutInflater.from(getContext()).inflate(adapter.getLayoutId(), this, false));
        }
    }

    public void setOnItemClickListener(TagClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnDragStateChangeListener(OnDragStateChangeListener listener) {
        this.stateListener = listener;
    }

    public void addDragListener(DragListener listener) {
        dragListeners.add(listener);
    }

    private boolean isDraggable(View view) {
        Object data = adapter.getItemTag(view);
        return !(data instanceof DragFlowItem) || ((DragFlowItem) data).isDraggable();
    }

    private void bindTouch(final View item) {
        // If a click listener is set and the item has a child with its id, the tap is bound to
        // that child only; otherwise it is bound to the whole item. The handler checks for null
        // again because it reads the field at click time.
        View clickView = clickListener == null ? null : item.findViewById(clickListener.clickViewId);
        (clickView != null ? clickView : item).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(DragFlowLayout.this, item, dragState);
                }
            }
        });
        item.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false for an item that can't be dragged leaves the long press
                // unconsumed and starts no drag.
                if (!isDraggable(item)) {
                    return false;
                }
                dragView = item;
                setDragState(DRAG_STATE_DRAGGING);
                for (DragListener l : dragListeners) {
                    l.onDragStart(item, indexOfChild(item));
                }
                return true;
            }
        });
    }

    private void setDragState(int state) {
        dragState = state;
        if (stateListener != null) {
            stateListener.onDragStateChange(this, state);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Records the down point of every gesture, including ones that never become drags, because
        // a long press sets dragView mid-gesture and the moves that follow are measured from this
        // point.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        // Once dragView is set, the next event is intercepted: the touched child gets a cancel,
        // and later events come to onTouchEvent.
        return dragView != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The translation is the finger's offset from the down point, so the spot under
                // the finger stays fixed on the view.
                dragView.setTranslationX(event.getX() - downX);
                dragView.setTranslationY(event.getY() - downY);
                // childAt skips dragView and tests layout bounds, which ignore translation.
                View over = childAt(event.getX(), event.getY());
                if (over != null && over != dragView && isDraggable(over)) {
                    // Example: dragging from a child at left 0, with down x 10, onto a child at
                    // left 200 at finger x 210 gives translation 200. downX then becomes 210, so
                    // the translation returns to 0 once the view is laid out at 200.
                    int to = indexOfChild(over);
                    // the picked item keeps following the finger from its new place
                    downX += over.getLeft() - dragView.getLeft();
                    downY += over.getTop() - dragView.getTop();
                    // Removing and re-adding moves the dragged view to the index the hovered view
                    // had; the items in between shift by one, and the loop rebinds every child
                    // with its new index and its own tag.
                    removeView(dragView);
                    addView(dragView, to);
                    for (int i = 0; i < getChildCount(); i++) {
                        adapter.bindItemView(getChildAt(i), i, adapter.getItemTag(getChildAt(i)));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The view goes back to its laid-out place, and dragView is cleared before the
                // callbacks so interception stops; listeners get the item's final index.
                dragView.setTranslationX(0);
                dragView.setTranslationY(0);
                View dropped = dragView;
                dragView = null;
                setDragState(DRAG_STATE_DRAGGABLE);
                for (DragListener l : dragListeners) {
                    l.onDragEnd(dropped, indexOfChild(dropped));
                }
                break;
        }
        // While dragging, every event is consumed, including actions other than move, up and
        // cancel.
        return true;
    }

    private View childAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The bounds are half-open, so a point on the shared edge of two neighbours belongs to
            // only one of them, and a point in the margin between views matches none.
            if (child != dragView && x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }
}
