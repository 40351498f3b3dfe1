/*
 * Lays out up to nine content images as a grid of square tiles inside a FlexboxLayout, between the
 * author header and the tag list. The screen width is read once in the constructor and reused by
 * every bind. bind fills the header, rebuilds the image grid and then binds the tags. Each bind
 * creates new ImageViews after removing the old ones, so nothing from a previous item stays in the
 * grid.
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

public class FlexImageHolder extends BaseViewHolder<ContentItem> {
    private AuthorHeaderView exposureTracker;
    private TagListView clickTracker;
    private FlexboxLayout iconLayout;
    private int screenWidth;

    public FlexImageHolder(View itemView) {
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

    // 3x3 grid: right margin on the first two columns, bottom margin on the first two rows
    private void renderImages(Content content) {
        // Three tiles share the screen width less two 2dp gaps. For example, with a 1080-pixel
        // screen and dpToPx(activity, 4.0F) returning 12, each tile is (1080 - 12) / 3 = 356
        // pixels square, and integer division drops any remainder.
        int width = (screenWidth - DeviceUtils.dpToPx(activity, 4.0F)) / 3;
        // dragLp carries both margins for the first two columns of the first two rows. dragLp2 has
        // only the bottom margin, for the third column of those rows. dragLp3 has only the right
        // margin, for the first two columns of the last row. normalLp has none, for the
        // bottom-right tile. Each instance is shared by every tile at its positions.
        FlexboxLayout.LayoutParams dragLp = new FlexboxLayout.LayoutParams(width, width);
        dragLp.rightMargin = DeviceUtils.dpToPx(activity, 2.0F);
        dragLp.bottomMargin = DeviceUtils.dpToPx(activity, 2.0F);

        FlexboxLayout.LayoutParams dragLp2 = new FlexboxLayout.LayoutParams(width, width);
        dragLp2.bottomMargin = DeviceUtils.dpToPx(activity, 2.0F);

        FlexboxLayout.LayoutParams dragLp3 = new FlexboxLayout.LayoutParams(width, width);
        dragLp3.rightMargin = DeviceUtils.dpToPx(activity, 2.0F);

        FlexboxLayout.LayoutParams normalLp = new FlexboxLayout.LayoutParams(width, width);
        // Old tiles are removed before new ones are added; without this, each rebind of a recycled
        // holder would append to the previous item's grid.
        iconLayout.removeAllViews();
        List<Image> images = content.imageList;
        if (images != null && images.size() > 0) {
            // Positions map row by row: 0, 1, 3 and 4 use dragLp, 2 and 5 use dragLp2, 6 and 7 use
            // dragLp3, and 8 uses normalLp. Images past index 8 match no branch, so the loop runs
            // on but adds nothing.
            for (int i = 0; i < images.size(); i++) {
                Image image = images.get(i);
                if (i == 0) {
                    ImageView iconIv = new ImageView(activity);
                    iconIv.setLayoutParams(dragLp);
                    // The content_bg background sits behind the loaded image in every tile.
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
                    iconIv.setLayoutParams(dragLp);
                    iconIv.setBackgroundResource(R.drawable.content_bg);
                    ImageLoader.loadImageUrl(imageRequester, image.url, iconIv);
                    iconLayout.addView(iconIv);
                } else if (i == 4) {
                    ImageView iconIv = new ImageView(activity);
                    iconIv.setLayoutParams(dragLp);
                    iconIv.setBackgroundResource(R.drawable.content_bg);
                    ImageLoader.loadImageUrl(imageRequester, image.url, iconIv);
                    iconLayout.addView(iconIv);
                } else if (i == 5) {
                    ImageView iconIv = new ImageView(activity);
                    iconIv.setLayoutParams(dragLp2);
                    iconIv.setBackgroundResource(R.drawable.content_bg);
                    ImageLoader.loadImageUrl(imageRequester, image.url, iconIv);
                    iconLayout.addView(iconIv);
                } else if (i == 6) {
                    ImageView iconIv = new ImageView(activity);
                    iconIv.setLayoutParams(dragLp3);
                    iconIv.setBackgroundResource(R.drawable.content_bg);
                    ImageLoader.loadImageUrl(imageRequester, image.url, iconIv);
                    iconLayout.addView(iconIv);
                } else if (i == 7) {
                    ImageView iconIv = new ImageView(activity);
                    iconIv.setLayoutParams(dragLp3);
                    iconIv.setBackgroundResource(R.drawable.content_bg);
                    ImageLoader.loadImageUrl(imageRequester, image.url, iconIv);
                    iconLayout.addView(iconIv);
                } else if (i == 8) {
                    ImageView iconIv = new ImageView(activity);
                    iconIv.setLayoutParams(normalLp);
                    iconIv.setBackgroundResource(R.drawable.content_bg);
                    ImageLoader.loadImageUrl(imageRequester, image.url, iconIv);
                    iconLayout.addView(iconIv);
                }
            }
        }
    }
}
