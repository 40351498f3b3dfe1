/*
 * Shows one weekday label in a seven-column grid, setting the label's right margin from its
 * adapter position before setting its text.
 */
package com.renrono.acg.video.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.item.WeekItem;

public class WeekViewHolder extends BaseViewHolder<WeekItem> {

    private TextView weekTv;

    public WeekViewHolder(View view) {
        super(view);
        weekTv = view.findViewById(R.id.week_tv);
    }

    @Override
    public void bind(WeekItem item) {
        updateMargin(getAdapterPosition());
        weekTv.setText(item.getLabel());
    }

    /**
     * Positions where position % 7 == 6 end a row and get no right margin; for example, 6 and 13
     * get 0 while 5 gets 4dp, and -1 from an unbound holder gets 4dp. The cast requires week_tv to
     * carry RecyclerView.LayoutParams, meaning it is the item's root view.
     */
    private void updateMargin(int position) {
        int spacing_4dp = activity.getResources().getDimensionPixelOffset(R.dimen.spacing_4dp);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) weekTv.getLayoutParams();
        if (position % 7 != 6) {
            params.rightMargin = spacing_4dp;
        } else {
            params.rightMargin = 0;
        }
        weekTv.setLayoutParams(params);
    }
}
