/*
 * Wraps one Image bean as a list entry drawn with the vh_image layout. of stores the bean
 * unchanged and getImage returns it, while id and key are always 0.
 */
package com.renrono.acg.video.item;

import com.renrono.acg.video.R;
import com.renrono.acg.video.bean.Image;

public class ImageItem extends ListItem {

    private Image image;

    private ImageItem(Image image){
        this.image = image;
    }

    public static ImageItem of(Image image){
        return new ImageItem(image);
    }

    public Image getImage() {
        return image;
    }

    @Override
    public long getItemId() {
        return 0;
    }

    @Override
    public long getItemKey() {
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.vh_image;
    }
}
