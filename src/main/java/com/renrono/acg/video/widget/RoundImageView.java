/*
 * Draws a bitmap-backed image with rounded corners, or with only the top two rounded, by building
 * a masked copy of the bitmap and painting it where the ImageView would have drawn its drawable.
 * The constructor reads a mode string from the view's styled attributes. On every pass, onDraw
 * asks createRoundBitmap for the copy, and it falls back to normal ImageView drawing for any
 * drawable that is not a BitmapDrawable. One Paint is shared between masking and final drawing, so
 * its state is reset between the two.
 */
package com.renrono.acg.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.renrono.acg.video.R;

/**
 * 圆角保持的ImageView
 */
public class RoundImageView extends AppCompatImageView {

    private String roundMode;

    private Paint paint = new Paint();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // roundMode is the first attribute of the styleable; it is null when the attribute is
        // absent, which leaves all four corners rounded.
        roundMode = typedArray.getString(0);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable != null && (drawable instanceof BitmapDrawable)) {
            // A new rounded copy is built on every draw, with a fixed 4dp radius, and drawn into the
            // drawable's bounds through the image matrix, honouring padding and scale type.
            Bitmap bitmap = createRoundBitmap(((BitmapDrawable) drawable).getBitmap(), getResources().getDimensionPixelOffset(R.dimen.spacing_4dp));
            // Clears the SRC_IN transfer mode that createRoundBitmap leaves on the shared paint,
            // so the copy is drawn normally and the next mask shape is drawn without it.
            paint.reset();
            int saveCount = canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            canvas.concat(getImageMatrix());
            canvas.drawBitmap(bitmap, null, drawable.getBounds(), paint);
            canvas.restoreToCount(saveCount);
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * For a 100x60 bitmap and radius r, the mask is a rounded rect over the whole bitmap; in "top"
     * mode a plain rect from y=r down to 60 squares off the two bottom corners.
     */
    private Bitmap createRoundBitmap(Bitmap bitmap, int radius) {
        // ARGB_8888 gives the copy an alpha channel, starting fully transparent, so the uncovered
        // corners stay see-through.
        Bitmap roundBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(roundBitmap);

        //圆角矩形
        bitmapCanvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);

        //矩形遮罩
        if (!TextUtils.isEmpty(roundMode) && roundMode.equals("top")) {
            //只保留上边圆角
            bitmapCanvas.drawRect(0, radius, bitmap.getWidth(), bitmap.getHeight(), paint);
        }

        // SRC_IN keeps source pixels only where the mask is already opaque, so the bitmap shows
        // through the rounded shape and nowhere else.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        bitmapCanvas.drawBitmap(bitmap, 0, 0, paint);
        return roundBitmap;
    }
}
