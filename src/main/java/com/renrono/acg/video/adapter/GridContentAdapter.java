/*
 * Lets chosen rows span the full grid width. When attached to a RecyclerView whose layout manager
 * is a GridLayoutManager, it installs a span lookup that gives items of fullSpanViewType every
 * column and all other items one.
 */
package com.renrono.acg.video.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.renrono.acg.video.fragment.BaseFragment;

public class GridContentAdapter extends FeedAdapter {
    private int fullSpanViewType;
    public GridContentAdapter(Context context) {
        super(context);
    }

    public GridContentAdapter(Context context, BaseFragment fragment) {
        super(context, fragment);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The lookup is installed only here, so the grid layout manager must be set before the
        // adapter is attached.
        if(manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager)manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    // With a span count of 3, a full-span row takes 3 columns and every other item
                    // takes 1. fullSpanViewType is read on each call and is 0 until set.
                    return type == fullSpanViewType ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    public void setFullSpanViewType(int fullSpanViewType) {
        this.fullSpanViewType = fullSpanViewType;
    }
}
