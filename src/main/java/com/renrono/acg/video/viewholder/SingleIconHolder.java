/*
 * Shows the first image of a content item in one icon between the author header and the tag list.
 * On recycle, it gives the icon a no-URL load and clears the header avatar.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Content;
import com.renrono.acg.video.bean.Image;
import com.renrono.acg.video.item.ContentItem;
import com.renrono.acg.video.util.AuthorHeaderView;
import com.renrono.acg.video.util.ImageLoader;
import com.renrono.acg.video.util.TagListView;

import java.util.List;

public class SingleIconHolder extends BaseViewHolder<ContentItem> {
    private AuthorHeaderView exposureTracker;
    private TagListView clickTracker;
    private ImageView singleIcon;

    public SingleIconHolder(View itemView) {
        super(itemView);
        exposureTracker = new AuthorHeaderView(itemView);
        clickTracker = new TagListView(itemView);
        singleIcon = (ImageView) itemView.findViewById(R.id.content_small_icon_iv);
    }

    @Override
    public void bind(ContentItem data) {
        Content content = data.getContent();
        exposureTracker.bindContent(data, imageRequester, activity);
        List<Image> images = content.imageList;
        // With no images, the previous image is cleared from the view.
        if (images != null && images.size() > 0) {
            // Only the first image is used; any others in the list are ignored.
            Image image = images.get(0);
            ImageLoader.loadImageUrl(imageRequester, image.url, singleIcon);
        } else {
            ImageLoader.loadImage(imageRequester, singleIcon);
        }
        clickTracker.bindTags(content, activity, imageRequester);
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // The icon gets the same no-URL load that bind uses for an empty list, and this runs after
        // the base recycle.
        ImageLoader.loadImage(imageRequester, singleIcon);
        exposureTracker.clearAvatar();
    }
}
