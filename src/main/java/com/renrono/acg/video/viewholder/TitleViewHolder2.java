/*
 * Binds a FindTitleItem to a row by putting the item's title text into the row's find_title_tv
 * view; the view is looked up once when the holder is built.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.item.FindTitleItem;

public class TitleViewHolder2 extends BaseViewHolder<FindTitleItem> {
    private TextView titleView;

    public TitleViewHolder2(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.find_title_tv);
    }

    @Override
    public void bind(FindTitleItem item) {
        titleView.setText(item.getTitle());
    }
}
