/*
 * Rebuilds all its children from the adapter whenever the adapter is set or reports a change,
 * calling getView once per item, in order.
 */
package com.renrono.acg.video.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A FlowLayout whose children come from a TagFlowAdapter.
 */
public class TagFlowLayout extends FlowLayout {

    private TagFlowAdapter<?> adapter;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagFlowAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(new TagFlowAdapter.OnDataChangedListener() {
            @Override
            public void onChanged() {
                fill();
            }
        });
        fill();
    }

    /**
     * The generic helper captures the adapter's type so that getItem's result can be passed back
     * to getView.
     */
    private <T> void fill(TagFlowAdapter<T> adapter) {
        // Every rebuild removes all views first, so no view is reused from one rebuild to the
        // next.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }

    private void fill() {
        fill(adapter);
    }
}
