/*
 * Binds AcgContent items to grid cells and reports each data row as it comes on screen. convert
 * sizes the cover from setContentSize, picks the cover url, and shows the rank and author
 * according to the constructor flags. onViewAttachedToWindow passes the item behind each newly
 * attached row to the listener set through setOnItemExposureListener.
 */
package com.renrono.acg.video.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.AcgContent;
import com.renrono.acg.video.util.CountFormatter;
import com.renrono.acg.video.util.ImageLoader;

import java.util.List;

/**
 * Two-column grid of contents (cover: the video's image or the first picture; title, likes, and optionally the rank and the author).
 * Clicks on the cover, the author avatar and the author name go to the item-child listener.
 */
public class ContentGridAdapter extends BaseQuickAdapter<AcgContent, BaseViewHolder> {

    /**
     * Called once per attach, so a row scrolled away and back again is reported again.
     */
    public interface OnItemExposureListener {
        void onItemExposure(AcgContent content);
    }

    /**
     * Fixed for the adapter's life; the short constructor shows authors and hides ranks.
     */
    private final boolean showRank;
    private final boolean showAuthor;
    private int contentSize;
    private OnItemExposureListener exposureListener;

    public ContentGridAdapter(int layoutResId, List<AcgContent> data) {
        this(layoutResId, data, false, true);
    }

    public ContentGridAdapter(int layoutResId, List<AcgContent> data, boolean showRank, boolean showAuthor) {
        super(layoutResId, data);
        this.showRank = showRank;
        this.showAuthor = showAuthor;
    }

    /** The width the grid has; covers take half of it (0 keeps the layout's size). */
    public void setContentSize(int contentSize) {
        this.contentSize = contentSize;
    }

    public void setOnItemExposureListener(OnItemExposureListener listener) {
        this.exposureListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, AcgContent item) {
        ImageView cover = helper.getView(R.id.cover);
        if (contentSize > 0) {
            ViewGroup.LayoutParams params = cover.getLayoutParams();
            // Height is four thirds of half the width, in integer steps: a width of 1080 gives
            // 540, then 2160, then 720 pixels.
            params.height = contentSize / 2 * 4 / 3;
            cover.setLayoutParams(params);
        }
        // A video's image wins over pictures; with neither, null is passed to ImageLoader.
        String coverUrl = item.video != null ? item.video.image
                : item.imageList != null && !item.imageList.isEmpty() ? item.imageList.get(0).url : null;
        ImageLoader.loadImage(coverUrl, cover);
        helper.setText(R.id.title, item.title);
        helper.setText(R.id.like_count, CountFormatter.formatCount(helper.itemView.getContext(), item.likeCount));
        View rank = helper.getView(R.id.rank);
        rank.setVisibility(showRank ? View.VISIBLE : View.GONE);
        // The rank counts from 1 after the headers, so with one header, layout position 1 shows 1.
        // The text is set even while the rank is hidden.
        helper.setText(R.id.rank, String.valueOf(helper.getLayoutPosition() - getHeaderLayoutCount() + 1));
        // The author views hide when the flag is off or the item has no author, so a null author
        // never reaches the avatar load.
        boolean hasAuthor = showAuthor && item.author != null;
        helper.getView(R.id.author_avatar).setVisibility(hasAuthor ? View.VISIBLE : View.GONE);
        helper.getView(R.id.name).setVisibility(hasAuthor ? View.VISIBLE : View.GONE);
        if (hasAuthor) {
            ImageLoader.load(item.author.avatar, (ImageView) helper.getView(R.id.author_avatar), true);
            helper.setText(R.id.name, item.author.name);
        }
        // Registered on every bind; the item-child listener tells the three ids apart.
        helper.addOnClickListener(R.id.coverBorder, R.id.author_avatar, R.id.name);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only rows of view type 0 are reported, and the position is shifted past the headers. A
        // null item, from a position outside the data, is skipped.
        if (exposureListener != null && holder.getItemViewType() == 0) {
            AcgContent content = getItem(holder.getLayoutPosition() - getHeaderLayoutCount());
            if (content != null) {
                exposureListener.onItemExposure(content);
            }
        }
    }
}
