/*
 * Lays out up to six content images as a three-column, two-row grid of square tiles inside a
 * FlexboxLayout, between the author header and the tag list. The screen width is read once in the
 * constructor. bind fills the header, rebuilds the tiles from scratch and then binds the tags.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.google.android.flexbox.FlexboxLayout;
import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Content;
import com.renrono.acg.video.bean.Image;
import com.renrono.acg.video.item.ContentItem;
import com.renrono.acg.video.util.AuthorHeaderView;
import com.renrono.acg.video.util.DeviceUtils;
import com.renrono.acg.video.util.ImageLoader;
import com.renrono.acg.video.util.TagListView;

import java.util.List;

public class FlexSixImageHolder extends BaseViewHolder<ContentItem> {
    private AuthorHeaderView exposureTracker;
    private TagListView clickTracker;
    private FlexboxLayout iconLayout;
    private int screenWidth;

    public FlexSixImageHolder(View itemView) {
        super(itemView);
        screenWidth = DeviceUtils.getScreenWidth(activity);
        exposureTracker = new AuthorHeaderView(itemView);
        clickTracker = new TagListView(itemView);
        iconLayout = (FlexboxLayout) itemView.findViewById(R.id.content_icon_fbl);
    }

    @Override
    public void bind(ContentItem data) {
        Content content = data.getContent();
        exposureTracker.bindContent(data, imageRequester, activity);
        renderImages(content);
        clickTracker.bindTags(content, activity, imageRequester);
    }

    // 3x2 grid: right margin on the first two columns, bottom margin on the first row
    private void renderImages(Content content) {
        // The tile side is the screen width minus two 2dp gaps, split three ways with integer
        // division; a 1080-pixel screen with 4dp equal to 12 pixels gives 356.
        int width = (screenWidth - DeviceUtils.dpToPx(activity, 4.0F)) / 3;
        // dragLp (right and bottom margins) serves the first two tiles of the top row, and dragLp2
        // (bottom only) serves the third. dragLp3 (right only) serves the first two tiles of the
        // bottom row, and dragLp4 (no margins) serves the last. As a result, no tile has a margin
        // on the grid's outer edge.
        FlexboxLayout.LayoutParams dragLp = new FlexboxLayout.LayoutParams(width, width);
        dragLp.rightMargin = DeviceUtils.dpToPx(activity, 2.0F);
        dragLp.bottomMargin = DeviceUtils.dpToPx(activity, 2.0F);

        FlexboxLayout.LayoutParams dragLp2 = new FlexboxLayout.LayoutParams(width, width);
        dragLp2.bottomMargin = DeviceUtils.dpToPx(activity, 2.0F);

        FlexboxLayout.LayoutParams dragLp3 = new FlexboxLayout.LayoutParams(width, width);
        dragLp3.rightMargin = DeviceUtils.dpToPx(activity, 2.0F);

        FlexboxLayout.LayoutParams dragLp4 = new FlexboxLayout.LayoutParams(width, width);
        List<Image> images = content.imageList;
        // Clearing runs before any add, so a rebind never keeps tiles from the previous item, and
        // a null or empty list leaves the grid empty.
        iconLayout.removeAllViews();
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                Image image = images.get(i);
                // Indexes 0 to 5 map row by row to grid positions; each branch builds a new
                // ImageView with the content_bg background and starts loading the image's url into
                // it.
                if (i == 0) {
                    ImageView iconIv = new ImageView(activity);
                    iconIv.setLayoutParams(dragLp);
                    iconIv.setBackgroundResource(R.drawable.content_bg);
                    ImageLoader.loadImageUrl(imageRequester, image.url, iconIv);
                    iconLayout.addView(iconIv);
                } else if (i == 1) {
                    ImageView iconIv = new ImageView(activity);
                    iconIv.setLayoutParams(dragLp);
                    iconIv.setBackgroundResource(R.drawable.content_bg);
                    ImageLoader.loadImageUrl(imageRequester, image.url, iconIv);
                    iconLayout.addView(iconIv);
                } else if (i == 2) {
                    ImageView iconIv = new ImageView(activity);
                    iconIv.setLayoutParams(dragLp2);
                    iconIv.setBackgroundResource(R.drawable.content_bg);
                    ImageLoader.loadImageUrl(imageRequester, image.url, iconIv);
                    iconLayout.addView(iconIv);
                } else if (i == 3) {
                    ImageView iconIv = new ImageView(activity);
                    iconIv.setLayoutParams(dragLp3);
                    iconIv.setBackgroundResource(R.drawable.content_bg);
                    ImageLoader.loadImageUrl(imageRequester, image.url, iconIv);
                    iconLayout.addView(iconIv);
                } else if (i == 4) {
                    ImageView iconIv = new ImageView(activity);
                    iconIv.setLayoutParams(dragLp3);
                    iconIv.setBackgroundResource(R.drawable.content_bg);
                    ImageLoader.loadImageUrl(imageRequester, image.url, iconIv);
                    iconLayout.addView(iconIv);
                } else if (i == 5) {
                    ImageView iconIv = new ImageView(activity);
                    iconIv.setLayoutParams(dragLp4);
                    iconIv.setBackgroundResource(R.drawable.content_bg);
                    ImageLoader.loadImageUrl(imageRequester, image.url, iconIv);
                    iconLayout.addView(iconIv);
                    // Returning after the sixth tile stops the loop, so list entries beyond index
                    // 5 are never shown.
                    return;
                }
            }
        }
    }
}
