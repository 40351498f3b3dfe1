/*
 * Adds spacing around RecyclerView cells, except for the first headerCount adapter positions.
 */
package com.renrono.acg.video.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a content grid. The first headerCount rows (headers added to the
 * adapter) get no gap.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private static final float GAP_DP = 4f;

    private final int headerCount;

    public SpaceItemDecoration() {
        this(0);
    }

    public SpaceItemDecoration(int headerCount) {
        this.headerCount = headerCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getChildAdapterPosition gives -1 for a view no longer in the adapter, which falls below
        // any headerCount of 0 or more and so gets no gap.
        if (parent.getChildAdapterPosition(view) < headerCount) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int gap = DeviceUtils.dpToPx(view.getContext(), GAP_DP);
        // Each cell gets half the gap on each side, so two neighbouring cells end up one full gap
        // apart, plus a full gap below. If gap is 8, left and right are 4 and bottom is 8.
        outRect.set(gap / 2, 0, gap / 2, gap);
    }
}
