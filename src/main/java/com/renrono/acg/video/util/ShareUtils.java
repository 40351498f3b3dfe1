/*
 * Maps a share channel code to its display name and shrinks a bitmap drawable to a thumbnail whose
 * shorter side is about 100 pixels.
 */
package com.renrono.acg.video.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.renrono.acg.video.R;
import com.renrono.acg.video.activity.BaseActivity;

public class ShareUtils {

    public static String shareChannelName(int channel, BaseActivity context) {
        String name = "";
        // Codes are matched singly; a combined value such as 3 or an unknown code returns "".
        switch (channel) {
            case 1:
                name = context.getString(R.string.share_channel_weixin_friend);
                break;
            case 2:
                name = context.getString(R.string.share_channel_weixin_circle);
                break;
            case 4:
                name = context.getString(R.string.share_channel_weibo);
                break;
            case 8:
                name = context.getString(R.string.share_channel_qq);
                break;
            case 16:
                name = context.getString(R.string.share_channel_qzone);
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * 将 Drawable 缩放为约 100 像素的 Bitmap，非 BitmapDrawable 返回 null。
     *
     * @param tDrawable Drawable
     * @return Bitmap
     */
    public static Bitmap scaleDrawableToBitmap(Drawable tDrawable) {
        // The intrinsic size is read before the type check and also sets the crop rectangle, so it
        // must fit inside the bitmap's pixel size or createBitmap throws.
        int width = tDrawable.getIntrinsicWidth();
        int height = tDrawable.getIntrinsicHeight();
        float width1 = 100.0f / width;
        float height1 = 100.0f / height;
        // The larger factor wins, so the shorter side becomes 100: 400 × 200 gives 0.25 and 0.5,
        // so 0.5 and a 200 × 100 result.
        float scale = width1 > height1 ? width1 : height1;
        Bitmap bitmap = null;
        if (tDrawable instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) tDrawable).getBitmap();
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            bitmap = Bitmap.createBitmap(b, 0, 0, width, height, matrix, true);
        }
        return bitmap;
    }

}
