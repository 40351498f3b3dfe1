/*
 * Binds a content item into a row with the author header, the tag list and a description that is
 * shown only when present. onRecycle runs the base recycle before clearing the header avatar.
 */
package com.renrono.acg.video.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Content;
import com.renrono.acg.video.item.ContentItem;
import com.renrono.acg.video.util.AuthorHeaderView;
import com.renrono.acg.video.util.TagListView;

public class DescHolder extends BaseViewHolder<ContentItem> {
    private AuthorHeaderView exposureTracker;
    private TagListView clickTracker;
    private TextView descView;

    public DescHolder(View itemView) {
        super(itemView);
        exposureTracker = new AuthorHeaderView(itemView);
        clickTracker = new TagListView(itemView);
        descView = (TextView) itemView.findViewById(R.id.content_desc_tv);
    }

    @Override
    public void bind(ContentItem data) {
        Content content = data.getContent();
        exposureTracker.bindContent(data, imageRequester, activity);
        clickTracker.bindTags(content, activity, imageRequester);
        // TextUtils.isEmpty is true for null and for an empty string; GONE removes the view from
        // the layout rather than leaving a blank gap.
        if (TextUtils.isEmpty(content.desc)) {
            descView.setVisibility(View.GONE);
        } else {
            // Visibility is set back on each bind because a reused holder may still be hidden from
            // an earlier item that had no description.
            descView.setVisibility(View.VISIBLE);
            descView.setText(content.desc);
        }
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        exposureTracker.clearAvatar();
    }
}
