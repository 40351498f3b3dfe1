/*
 * Shows up to three content images in three fixed icons between the author header and the tag
 * list. bind passes the image list to loadIcons, which gives every icon a no-URL load and then
 * loads urls in order. onRecycle does the same no-URL load on all three icons and clears the
 * header avatar.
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

public class ThreeIconHolder extends BaseViewHolder<ContentItem> {
    private AuthorHeaderView exposureTracker;
    private TagListView clickTracker;
    private ImageView icon1;
    private ImageView icon2;
    private ImageView icon3;

    public ThreeIconHolder(View itemView) {
        super(itemView);
        exposureTracker = new AuthorHeaderView(itemView);
        clickTracker = new TagListView(itemView);
        icon1 = (ImageView) itemView.findViewById(R.id.content_icon1_iv);
        icon2 = (ImageView) itemView.findViewById(R.id.content_icon2_iv);
        icon3 = (ImageView) itemView.findViewById(R.id.content_icon3_iv);
    }

    @Override
    public void bind(ContentItem data) {
        Content content = data.getContent();
        exposureTracker.bindContent(data, imageRequester, activity);
        loadIcons(content.imageList, icon1, icon2, icon3);
        clickTracker.bindTags(content, activity, imageRequester);
    }

    /**
     * The parameters shadow the fields of the same names; bind passes the fields themselves, so
     * both refer to the same views.
     */
    private void loadIcons(List<Image> imageIds, ImageView icon1, ImageView icon2, ImageView icon3) {
        // The slots are cleared first, so fewer than three images leaves the remaining ones empty.
        ImageLoader.loadImage(imageRequester, icon1);
        ImageLoader.loadImage(imageRequester, icon2);
        ImageLoader.loadImage(imageRequester, icon3);
        if (imageIds != null && imageIds.size() > 0) {
            for (int i = 0; i < imageIds.size(); i++) {
                Image image = imageIds.get(i);
                // Image 0 goes to icon1, image 1 to icon2 and image 2 to icon3; the return after
                // the third stops the loop, so a list of five loads only three.
                if (i == 0) {
                    ImageLoader.loadImageUrl(imageRequester, image.url, icon1);
                } else if (i == 1) {
                    ImageLoader.loadImageUrl(imageRequester, image.url, icon2);
                } else if (i == 2) {
                    ImageLoader.loadImageUrl(imageRequester, image.url, icon3);
                    return;
                }
            }
        }
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // The icons are reset after the base recycle, matching the no-URL load that bind starts
        // with.
        ImageLoader.loadImage(imageRequester, icon1);
        ImageLoader.loadImage(imageRequester, icon2);
        ImageLoader.loadImage(imageRequester, icon3);
        exposureTracker.clearAvatar();
    }
}
