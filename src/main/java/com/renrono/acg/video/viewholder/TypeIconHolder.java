/*
 * Binds a title item into a single icon, taking the drawable resource from getTitleId and the
 * bottom padding from getCount.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.item.TitleItem;

public class TypeIconHolder extends BaseViewHolder<TitleItem> {
    private ImageView typeIcon;

    public TypeIconHolder(View itemView) {
        super(itemView);
        typeIcon = (ImageView) itemView.findViewById(R.id.content_type_iv);
    }

    @Override
    public void bind(TitleItem data) {
        typeIcon.setImageResource(data.getTitleId());
        // only the bottom padding comes from the item
        typeIcon.setPadding(typeIcon.getPaddingLeft(), typeIcon.getPaddingTop(), typeIcon.getPaddingRight(), data.getCount());
    }
}
