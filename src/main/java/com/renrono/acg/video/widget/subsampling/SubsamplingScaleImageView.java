package com.renrono.acg.video.widget.subsampling;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Shows a long image from a file, decoded at a sample size that fits the view's width (so a tall
 * picture does not take a full-size bitmap). It has no pan or zoom of its own: setCanTouch only
 * records whether they are allowed.
 */
public class SubsamplingScaleImageView extends AppCompatImageView {

    private boolean canTouch = true;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setImage(ImageSource source) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.path, options);
        // Before layout the view's width is 0, so the screen width is used instead.
        int target = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        options.inSampleSize = 1;
        // Doubles the sample size while halving once more still leaves at least the target width.
        // Example: for a 4000-pixel-wide image and a 1080 target, 4000/2=2000 passes, so the
        // sample becomes 2. Then 4000/4=1000 is below 1080, so it stays 2 and the bitmap is 2000
        // wide.
        while (options.outWidth / (options.inSampleSize * 2) >= target) {
            options.inSampleSize *= 2;
        }
        // Bounds-only mode must be turned off, or the second decode returns no bitmap.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(source.path, options);
        setImageBitmap(bitmap);
    }
}
