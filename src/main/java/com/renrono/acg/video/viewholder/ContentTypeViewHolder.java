/*
 * Binds a FindIconItem to a row by showing its icon resource and using the item's count as the
 * icon's bottom padding in pixels.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.item.FindIconItem;

public class ContentTypeViewHolder extends BaseViewHolder<FindIconItem> {
    private ImageView typeIcon;

    public ContentTypeViewHolder(View itemView) {
        super(itemView);
        typeIcon = (ImageView) itemView.findViewById(R.id.content_type_iv);
    }

    @Override
    public void bind(FindIconItem item) {
        typeIcon.setImageResource(item.getIconId());
        // Only the bottom padding changes; the other three sides keep the values already on the
        // view.
        typeIcon.setPadding(typeIcon.getPaddingLeft(), typeIcon.getPaddingTop(), typeIcon.getPaddingRight(), item.getCount());
    }
}
