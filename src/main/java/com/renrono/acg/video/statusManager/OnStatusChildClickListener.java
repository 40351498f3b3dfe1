/*
 * StatusLayoutManager calls one of these with the clicked view, and only when a listener was set
 * on its builder.
 */
package com.renrono.acg.video.statusManager;

import android.view.View;

/**
 * Clicks on the status layouts' views: the empty layout, the error layout's retry view, the
 * error layout's back view and the logged-out layout's login view.
 */
public interface OnStatusChildClickListener {
    void onEmptyChildClick(View view);

    void onErrorChildClick(View view);

    void onErrorBackClick(View view);

    void onUnLoginChildClick(View view);
}
