/*
 * Shows one year label in a list, highlighted with the accent color and a larger size when the
 * item's from and to years match. Tapping the label posts that year on the RxBus as a YearHolder.
 */
package com.renrono.acg.video.viewholder;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.item.YearItem;
import com.renrono.acg.video.model.YearHolder;
import com.renrono.acg.video.net.RxBus;

public class YearViewHolder extends BaseViewHolder<YearItem> {

    private TextView yearTv;

    public YearViewHolder(View view) {
        super(view);
        yearTv = view.findViewById(R.id.year_tv);
    }

    @Override
    public void bind(final YearItem item) {
        // A null item leaves the view, its style and its previous listener unchanged.
        if (item != null) {
            // Equal years get the 0AD8F0 color at 26sp, and all others get black at 16sp, so a
            // recycled view never keeps the highlight.
            if (item.getToYear() == item.getFromYear()) {
                yearTv.setTextColor(yearTv.getResources().getColor(R.color.color_0AD8F0));
                yearTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        yearTv.getResources().getDimensionPixelSize(R.dimen.size_26sp));
            } else {
                yearTv.setTextColor(yearTv.getResources().getColor(R.color.colorBlack));
                yearTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        yearTv.getResources().getDimensionPixelSize(R.dimen.size_16sp));
            }
            // Concatenating with an empty string turns the year into text; an int passed to
            // setText would be treated as a string resource id.
            yearTv.setText(item.getFromYear() + "");
            // The listener captures this bind's item and is replaced on each rebind.
            yearTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RxBus.getInstance().post(new YearHolder(item.getFromYear()));
                }
            });
        }
    }
}
