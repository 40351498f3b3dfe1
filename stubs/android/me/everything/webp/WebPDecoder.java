package me.everything.webp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Small replacement for me.everything's WebP decoder (not served): the platform decodes WebP
 * itself, so a file is handed on to BitmapFactory. Null when the file can't be decoded.
 */
public class WebPDecoder {

    private static final WebPDecoder INSTANCE = new WebPDecoder();

    public static WebPDecoder getInstance() {
        return INSTANCE;
    }

    public Bitmap decodeWebP(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
