/*
 * Binds a content card with one large image and two small ones, plus an author header and a tag
 * footer. All three image views are cleared before the list is applied. List entries 0, 1 and 2 go
 * to the large view, the first small view and the second small view. onRecycle clears all three
 * images and the header avatar.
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

//单独用于处理一个大图两个小图的显示
public class ThreeImageViewHolder extends BaseViewHolder<ContentItem> {
    private ImageView iconView;
    private ImageView smallIcon1View;
    private ImageView smallIcon2View;
    private AuthorHeaderView headerHelper;
    private TagListView footerHelper;

    public ThreeImageViewHolder(View itemView) {
        super(itemView);
        headerHelper = new AuthorHeaderView(itemView);
        footerHelper = new TagListView(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.content_icon_iv);

        smallIcon1View = (ImageView) itemView.findViewById(R.id.content_icon_small1_iv);
        smallIcon2View = (ImageView) itemView.findViewById(R.id.content_icon_small2_iv);
    }

    @Override
    public void bind(ContentItem item) {
        final Content content = item.getContent();
        //点赞/作者头像
        headerHelper.bindContent(item, imageRequester,activity);
        List<Image> images = content.imageList;
        // Clearing all three views first keeps a recycled holder from showing the old images when
        // the new list is shorter.
        ImageLoader.loadImage(imageRequester, iconView);
        ImageLoader.loadImage(imageRequester, smallIcon1View);
        ImageLoader.loadImage(imageRequester, smallIcon2View);
        if (images != null && images.size() > 0) {
            // Entries after the third are ignored. With fewer than three, the remaining views stay
            // cleared.
            for (int i = 0; i < images.size(); i++) {
                final Image cover = images.get(i);
                // For example, a list of two images fills the large view and the first small view
                // and leaves the second small view cleared.
                if (i == 0) {
                    ImageLoader.loadImageUrl(imageRequester, cover.url, iconView);
                } else if (i == 1) {
                    ImageLoader.loadImageUrl(imageRequester, cover.url, smallIcon1View);
                } else if (i == 2) {
                    ImageLoader.loadImageUrl(imageRequester, cover.url, smallIcon2View);
                    break;
                }
            }
        }
        //tag区域
        footerHelper.bindTags(content, activity, imageRequester);
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // All three views are cleared on recycle so the released holder holds no images.
        ImageLoader.loadImage(imageRequester, iconView);
        ImageLoader.loadImage(imageRequester, smallIcon1View);
        ImageLoader.loadImage(imageRequester, smallIcon2View);
        //点赞/作者头像
        headerHelper.clearAvatar();
    }
}
