/*
 * FocusCache calls this on every change, possibly with uid ALL_UIDS.
 */
package com.renrono.acg.video.util.focus;

public interface FocusListener {
    void onFocusChanged(long uid, int focus);
}
