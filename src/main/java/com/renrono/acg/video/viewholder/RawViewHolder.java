/*
 * Holds a row shown exactly as inflated; the raw BaseViewHolder type makes bind take any Object,
 * which it ignores.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;

public class RawViewHolder extends BaseViewHolder {

    public RawViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object item) {

    }
}
