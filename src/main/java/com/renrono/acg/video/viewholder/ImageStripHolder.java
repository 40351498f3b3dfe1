/*
 * Shows up to four content images as one large square beside three small squares, between the
 * author header and the tag list. Sizes are recomputed and applied to the four fixed ImageViews on
 * every bind. All four views then get a no-URL load before the list's urls are loaded into them in
 * order.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Content;
import com.renrono.acg.video.bean.Image;
import com.renrono.acg.video.item.ContentItem;
import com.renrono.acg.video.util.AuthorHeaderView;
import com.renrono.acg.video.util.DeviceUtils;
import com.renrono.acg.video.util.ImageLoader;
import com.renrono.acg.video.util.TagListView;

import java.util.List;

public class ImageStripHolder extends BaseViewHolder<ContentItem> {
    private AuthorHeaderView exposureTracker;
    private TagListView clickTracker;
    private ImageView bigIcon;
    private ImageView smallIcon1;
    private ImageView smallIcon2;
    private ImageView smallIcon3;
    private int screenWidth;
    public ImageStripHolder(View itemView) {
        super(itemView);
        screenWidth = DeviceUtils.getScreenWidth(activity);
        exposureTracker = new AuthorHeaderView(itemView);
        clickTracker = new TagListView(itemView);
        bigIcon = (ImageView) itemView.findViewById(R.id.content_big_icon_iv);
        smallIcon1 = (ImageView) itemView.findViewById(R.id.content_small_icon1_iv);
        smallIcon2 = (ImageView) itemView.findViewById(R.id.content_small_icon2_iv);
        smallIcon3 = (ImageView) itemView.findViewById(R.id.content_small_icon3_iv);
    }

    @Override
    public void bind(ContentItem data) {
        Content content = data.getContent();
        exposureTracker.bindContent(data, imageRequester, activity);
        renderImages(content);
        clickTracker.bindTags(content, activity, imageRequester);
    }

    // One large image as tall as the three small ones stacked beside it
    private void renderImages(Content content) {
        // Four small widths plus 6dp of gaps fill the screen. With a 1080-pixel screen and 18
        // pixels for 6dp, smallWidth is (1080 - 18) / 4 = 265.5, cast down to 265.
        int smallWidth = (int) ((screenWidth - DeviceUtils.dpToPxFloat(activity, 6f)) / 4f);
        // The large side equals three small sides plus two 2dp margins: 265 * 3 + 12 = 807 pixels.
        // The large image, a 2dp gap and a small one then take 807 + 6 + 265 = 1078 of the 1080
        // pixels.
        int bigWidth = (int) (smallWidth * 3 + DeviceUtils.dpToPxFloat(activity, 4f));
        int gap = DeviceUtils.dpToPx(activity, 2.0F);
        LinearLayout.LayoutParams bigParams = new LinearLayout.LayoutParams(smallWidth, smallWidth);
        bigParams.leftMargin = gap;
        bigParams.bottomMargin = gap;
        LinearLayout.LayoutParams smallParams1 = new LinearLayout.LayoutParams(smallWidth, smallWidth);
        smallParams1.leftMargin = gap;
        smallParams1.bottomMargin = gap;
        LinearLayout.LayoutParams smallParams2 = new LinearLayout.LayoutParams(smallWidth, smallWidth);
        smallParams2.leftMargin = gap;
        // All three small views get smallWidth squares with a left margin; only the first two also
        // get a bottom margin, and those are the two gaps counted in bigWidth.
        smallIcon1.setLayoutParams(bigParams);
        smallIcon2.setLayoutParams(smallParams1);
        smallIcon3.setLayoutParams(smallParams2);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(bigWidth, bigWidth);
        bigIcon.setLayoutParams(layoutParams);

        List<Image> images = content.imageList;
        // Views left over from an earlier bind are cleared first, so a shorter list leaves them
        // empty.
        ImageLoader.loadImage(imageRequester, bigIcon);
        ImageLoader.loadImage(imageRequester, smallIcon1);
        ImageLoader.loadImage(imageRequester, smallIcon2);
        ImageLoader.loadImage(imageRequester, smallIcon3);
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                Image image = images.get(i);
                // Index 0 goes to the large view and indexes 1 to 3 go to the small ones in order;
                // the return after the fourth stops the loop, so further images are ignored.
                if (i == 0) {
                    ImageLoader.loadImageUrl(imageRequester, image.url, bigIcon);
                } else if (i == 1) {
                    ImageLoader.loadImageUrl(imageRequester, image.url, smallIcon1);
                } else if (i == 2) {
                    ImageLoader.loadImageUrl(imageRequester, image.url, smallIcon2);
                } else if (i == 3) {
                    ImageLoader.loadImageUrl(imageRequester, image.url, smallIcon3);
                    return;
                }
            }
        }
    }
}
