/*
 * Draws up to four avatar bitmaps as overlapping circles inside one square area, which is the
 * smaller side of the view. The image count picks a shrink factor from the angle between
 * neighbours, and a rotation angle for each image. Each bitmap is offset from a first position by
 * rotating it around the centre. It is then scaled to the view and the shrink factor, cropped to a
 * circle, and drawn on the canvas. Nothing is drawn until the view has a size and a non-empty list
 * has been set.
 */
package com.renrono.acg.video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import java.util.List;

/**
 * 用于用户头像集合的的ImageView
 */

public class CircleMultiImageView extends AppCompatImageView {

    /**
     * 最大显示图片数量
     */
    private static final int MAX_IMAGES = 4;

    /**
     * 不同数量对应的角度，依次为一个/两个/三个/四个/五个图片对应的圆心旋转角度
     */
    private static final float[][] IMAGE_ANGLES = new float[][]{{360}, {90, -90}, {0, 120, -120}, {45, -45, 135, -135}, {144,72,0,-72,-144}};
    /**
     * 不同数量对应的角度间隔
     */
    private static final int[] ANGLE_STEPS = new int[]{360, 90, 60, 45, 36};
    /**
     * Held by reference and read on every draw. Only the first MAX_IMAGES entries are shown.
     */
    private List<Bitmap> bitmaps;
    private int imageCount;
    private int viewWidth, viewHeight;

    public CircleMultiImageView(Context context) {
        this(context, null);
    }

    public CircleMultiImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleMultiImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param bitmaps 头像Bitmap集合
     */
    public void setImageBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewWidth > 0 && viewHeight > 0) {
            if (bitmaps != null && bitmaps.size() > 0) {
                // Caps the count at four, so every later lookup by count stays within the angle
                // and step tables.
                imageCount = Math.min(bitmaps.size(), MAX_IMAGES);
                drawImages(canvas);
            }
        }
    }

    private void drawImages(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        float scale = getScale(imageCount);
        // Images are placed inside the square that fits the smaller side, using half of it as the
        // outer radius.
        int layout = Math.min(viewWidth, viewHeight);
        // 第一个Bitmap左上角坐标
        float[] firstOffset = getFirstOffset(layout / 2, scale);
        // 获取旋转角度数组
        float[] angles = getImageAngles(imageCount);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Drawn from last to first, so the first bitmap ends up on top of the others.
        for (int i = imageCount - 1; i >= 0; i--) {
            Bitmap bitmap = bitmaps.get(i);
            canvas.save();
            // Each image is placed by its own angle relative to the first offset. The canvas is
            // saved before and restored after, so translations do not add up.
            float[] offsets = getImageOffset(layout / 2, angles[i], scale, firstOffset[0], firstOffset[1]);
            canvas.translate(offsets[0], offsets[1]);
            bitmap = transformBitmap(bitmap, matrix);

            if (bitmap == null)
                break;
            // Crops a square the size of the shorter side, starting at the bitmap's top-left
            // corner.
            bitmap = clipToCircle(bitmap, Math.min(bitmap.getWidth(), bitmap.getHeight()));

            paint.setStyle(Paint.Style.FILL);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            canvas.restore();
        }
    }

    private Bitmap transformBitmap(Bitmap bitmap, Matrix matrix) {
        if (bitmap == null || bitmap == null)
            return null;

        int originWidth = bitmap.getWidth();
        int originHeight = bitmap.getHeight();
        if (originWidth <= 0 || originHeight <= 0)
            return null;

        // Stretches the source to the full view size, then applies the shared scale matrix. The
        // result is about viewWidth*scale by viewHeight*scale.
        float scaleWidth = (float) viewWidth / originWidth;
        float scaleHeight = (float) viewHeight / originHeight;
        Matrix srcMatrix = new Matrix();
        srcMatrix.postScale(scaleWidth, scaleHeight);
        srcMatrix.postConcat(matrix);

        return Bitmap.createBitmap(bitmap, 0, 0, originWidth, originHeight, srcMatrix, true);
    }

    private Bitmap clipToCircle(Bitmap bitmap, int radius) {
        int size = radius;
        // The circle is drawn first and the bitmap second with SRC_IN, so only the pixels inside
        // the circle are kept.
        Bitmap scaledBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int centerOffset = (size) / 2;
        canvas.drawCircle(centerOffset, centerOffset, centerOffset, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return scaledBitmap;
    }

    private float[] getImageAngles(int imageCount) {
        if (imageCount > 0 && imageCount <= IMAGE_ANGLES.length)
            return IMAGE_ANGLES[imageCount - 1];
        else
            return null;
    }

    private float getScale(int imageNum) {
        Integer degrees = getStepDegrees(imageNum);
        // One image has a 360 degree step and keeps full size.
        if (degrees == 360)
            return 1f;

        // 设大圆半径为R，其中一个内接圆半径r，则r/R=1/(sqrt(cot^2(Θ/2)+1)+1),其中Θ为中心角(相邻两条半径的夹角)
        // 公式中Θ单位为弧度，而ANGLE_STEPS中单位为角度，所以需要转换一下
        return (float) (1 / (Math.sqrt(Math.pow(cotangentOf(degrees), 2) + 1) + 1) + 0.1);
    }

    private float[] getFirstOffset(float outRadius, float scale) {
        // With outer radius 100 and scale 0.6, the first image starts at x = 40, y = 0, across the
        // top.
        float diff = (1 - scale) * outRadius;
        return new float[]{diff, 0};
    }

    private float[] getImageOffset(float outRadius, float angle, float scale, float offsetX, float offsetY) {
        // Rotates the start point around the centre by angle, e.g. distance 40 at 90 degrees gives
        // (0, 40) and at -90 degrees gives (80, 40).
        float distance = (1 - scale) * outRadius;

        double radian = Math.toRadians(angle);
        double dx = distance * Math.sin(radian);
        double dy = distance * (1 - Math.cos(radian));
        return new float[]{(float) (offsetX - dx), (float) (offsetY + dy)};
    }

    private Integer getStepDegrees(int imageCount) {
        if (imageCount > 0 && imageCount <= ANGLE_STEPS.length)
            return ANGLE_STEPS[imageCount - 1];
        else
            return null;
    }

    private double cotangentOf(int degrees) {
        double radian = Math.toRadians(degrees);
        double sin = Math.sin(radian);
        double cos = Math.cos(radian);
        return cos / sin;
    }

}
