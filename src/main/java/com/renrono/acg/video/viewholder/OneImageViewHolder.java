/*
 * Binds a content card that shows one large image: an author header, an image sized from the
 * screen width and the content type, and a tag footer. Only the first entry of the image list is
 * shown. onRecycle clears the image and the header avatar.
 */
package com.renrono.acg.video.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Content;
import com.renrono.acg.video.bean.Image;
import com.renrono.acg.video.item.ContentItem;
import com.renrono.acg.video.util.AuthorHeaderView;
import com.renrono.acg.video.util.ImageLoader;
import com.renrono.acg.video.util.TagListView;

import java.util.List;

//一个image时的显示
public class OneImageViewHolder extends BaseViewHolder<ContentItem> {
    private ImageView iconView;
    private AuthorHeaderView headerHelper;
    private TagListView footerHelper;

    public OneImageViewHolder(View itemView) {
        super(itemView);
        headerHelper = new AuthorHeaderView(itemView);
        footerHelper = new TagListView(itemView);
        iconView = (ImageView) itemView.findViewById(R.id.content_icon_iv);
    }

    //根据类型调整图片的长宽比
    private void adjustIconHeight(int type) {
        ViewGroup.LayoutParams params = iconView.getLayoutParams();
        // The width is forced to the full screen width whatever the parent's padding.
        params.width = iconView.getResources().getDisplayMetrics().widthPixels;
        // The default ratio is 16:9, and type 401 uses a square. For a 1080px screen, 16:9 gives a
        // height of 1080 / 1.777… = 607px after truncation, while type 401 gives 1080px.
        float ratio = 16 * 1.0f / 9;
        if (type == 401) {
            ratio = 1.0f / 1.0f;
        }
        params.height = (int) (params.width * 1.0f / ratio);
        iconView.setLayoutParams(params);
    }

    @Override
    public void bind(ContentItem item) {
        final Content content = item.getContent();
        adjustIconHeight(content.type);
        //点赞/作者头像
        headerHelper.bindContent(item, imageRequester,activity);
        List<Image> images = content.imageList;
        // With no images the view is cleared of whatever it showed before.
        if (images != null && images.size() > 0) {
            final Image cover = images.get(0);
            ImageLoader.loadImageUrl(imageRequester, cover.url, iconView);
        } else {
            ImageLoader.loadImage(imageRequester, iconView);
        }
        //tag区域
        footerHelper.bindTags( content, activity, imageRequester);
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        // The image is cleared on recycle so a released holder does not keep showing the old
        // picture.
        ImageLoader.loadImage(imageRequester, iconView);
        headerHelper.clearAvatar();
    }
}
