/*
 * Holds one Image reference, fixed at construction and read through getImage().
 */
package com.renrono.acg.video.model;

import com.renrono.acg.video.bean.Image;

public class ImageHolder {

    private Image image;

    public ImageHolder(Image image) {
        this.image = image;
    }

    public Image getImage() {
        return image;
    }

}
