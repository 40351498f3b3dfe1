/*
 * Holds the file path an image is read from. SubsamplingScaleImageView.setImage reads the
 * package-private field.
 */
package com.renrono.acg.video.widget.subsampling;

/**
 * Where a SubsamplingScaleImageView reads its image from: a file.
 */
public final class ImageSource {

    final String path;

    private ImageSource(String path) {
        this.path = path;
    }

    public static ImageSource fromPath(String path) {
        return new ImageSource(path);
    }
}
