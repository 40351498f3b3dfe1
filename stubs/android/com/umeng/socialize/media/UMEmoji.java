// Stand-in for the umeng share SDK's emoji media (com.umeng.socialize.media.UMEmoji): an
// image (URL, kept animated, or bitmap) sent as a sticker.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMEmoji extends BaseMediaObject {
    private String url;
    private Bitmap bitmap;

    public UMEmoji(Context context, String url) {
        this.url = url;
    }

    public UMEmoji(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String toUrl() {
        return url;
    }

    public Bitmap asBitmap() {
        return bitmap;
    }
}
