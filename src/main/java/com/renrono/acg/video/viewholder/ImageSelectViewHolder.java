/*
 * Shows one selectable thumbnail in a three-column picker grid. bind sizes the cell from its
 * adapter position, loads the image, and shows either a numbered badge or an empty unselected
 * badge. Taps are not handled here: the position is posted on RxBus as a VersionHolder for a
 * listener elsewhere.
 */
package com.renrono.acg.video.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Image;
import com.renrono.acg.video.model.VersionHolder;
import com.renrono.acg.video.item.ImageItem;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.util.ImageLoader;

public class ImageSelectViewHolder extends BaseViewHolder<ImageItem> {
    private ImageView imageView;
    private TextView numberView;

    /**
     * Used by applyLayout as a total row width in pixels, not as a column count.
     */
    private int spanCount;
    private int itemSize;

    public ImageSelectViewHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.image_iv);
        numberView = (TextView) itemView.findViewById(R.id.number_tv);
    }

    public ImageSelectViewHolder(View itemView, int spanCount, int itemSize) {
        this(itemView);
        this.spanCount = spanCount;
        this.itemSize = itemSize;
    }

    @Override
    public void bind(ImageItem item) {
        applyLayout();

        Image image = item.getImage();

        ImageLoader.loadIfActive(imageRequester, activity, image.url, imageView);

        // A selected image whose flag is -1 shows the unselected badge with no number; any other
        // flag on a selected image is shown as its number.
        if (image.isSelected) {
            if (image.flag == -1) {
                numberView.setText("");
                numberView.setBackground(activity.getResources().getDrawable(R.drawable.numble_no_select_bg));
            } else {
                numberView.setBackground(activity.getResources().getDrawable(R.drawable.numble_bg));
                numberView.setText("" + image.flag);
            }
        } else {
            numberView.setText("");
            numberView.setBackground(activity.getResources().getDrawable(R.drawable.numble_no_select_bg));
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so the posted position follows later
                // inserts or removals.
                RxBus.getInstance().post(new VersionHolder(getAdapterPosition()));
            }
        });
    }


    /**
     * Columns 0 and 1 of each row are square itemSize cells with spacing on their right. Column 2
     * gets what is left of spanCount after two cells and one spacing. Rows after the first get top
     * spacing.
     */
    private void applyLayout() {
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int position = getAdapterPosition();
        int spacing = itemView.getResources().getDimensionPixelOffset(R.dimen.spacing_2dp);
        if (position % 3 == 0 || position % 3 == 1) {
            layoutParams.width = itemSize;
            layoutParams.height = itemSize;
            layoutParams.rightMargin = spacing;
        } else {
            // Reduces to spanCount - 2 * itemSize - spacing; e.g. 1080 - 2 * 356 - 6 = 362.
            layoutParams.width = spanCount - itemSize * 2 - spacing * 2 + spacing;
            layoutParams.height = itemSize;
            layoutParams.rightMargin = 0;
        }

        if (position > 2) {
            layoutParams.topMargin = spacing;
        } else {
            layoutParams.topMargin = 0;
        }

        itemView.setLayoutParams(layoutParams);

    }
}
