/*
 * Computes the size a video view should take for the measure specs Android passes to onMeasure,
 * keeping the video's shape. Callers first set the video size, sample aspect ratio, rotation and
 * scale mode. They then call measure with the specs and read the result through getMeasuredWidth
 * and getMeasuredHeight. The result depends only on the stored fields and the specs; the held view
 * is not read by measure.
 */
package com.renrono.acg.video.video;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 测量视频使长宽比正确的类
 *
 */
public final class AspectRatioMeasurer {

    /**
     * Scale modes read by measure, with FIT_PARENT as the default. MATCH_PARENT takes the specs as
     * they stand. WRAP_CONTENT falls to the default branch, which caps the size at the video's own
     * size.
     */
    public static final int FIT_PARENT = 0;
    public static final int FILL_PARENT = 1;
    public static final int WRAP_CONTENT = 2;
    public static final int MATCH_PARENT = 3;
    public static final int FORCE_ASPECT_16_9_RATIO = 4;
    public static final int FORCE_ASPECT_4_3_RATIO = 5;

    /**
     * A weak reference, so the measurer does not keep the view alive; getView returns null once
     * the view has been collected.
     */
    private WeakReference<View> viewRef;
    private int videoWidth;
    private int videoHeight;
    private int sarNum; //采样宽高比分子
    private int sarDen; //采样宽高比分母
    /**
     * Rotation in degrees; only 90 and 270 change the result of measure, and 0 and 180 are treated
     * alike.
     */
    private int rotation;
    private int scaleMode = FIT_PARENT;
    /**
     * Results of the last measure call; they stay zero until measure runs.
     */
    private int measuredWidth;
    private int measuredHeight;

    public AspectRatioMeasurer(View parent) {
        viewRef = new WeakReference<>(parent);
    }

    public View getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void setSampleAspectRatio(int numerator, int denominator) {
        sarNum = numerator;
        sarDen = denominator;
    }

    public void setRotation(int degree) {
        rotation = degree;
    }

    public void measure(int widthSpec, int heightSpec) {
        // 根据旋转角度调整宽高 0和180是同样的，90和270是同样的
        if (rotation == 90 || rotation == 270) {
            // An in-place XOR swap of the two specs, so a quarter-turned video is measured against
            // exchanged bounds: widthSpec A and heightSpec B end as widthSpec B and heightSpec A.
            widthSpec ^= heightSpec;
            heightSpec ^= widthSpec;
            widthSpec ^= heightSpec;
        }

        // getDefaultSize returns the spec size for AT_MOST and EXACTLY and the video dimension for
        // UNSPECIFIED. These starting values are the final result when either video dimension is
        // zero or negative.
        int width = View.getDefaultSize(videoWidth, widthSpec);
        int height = View.getDefaultSize(videoHeight, heightSpec);

        if (scaleMode == MATCH_PARENT) {
            height = heightSpec;
            width = widthSpec;
        } else if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = View.MeasureSpec.getMode(widthSpec);
            int widthSpecSize = View.MeasureSpec.getSize(widthSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightSpec);
            int heightSpecSize = View.MeasureSpec.getSize(heightSpec);

            // When both sides are only upper bounds, the specs act as a box, and the video's
            // display ratio is compared with the box ratio.
            if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
                float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;

                float displayAspectRatio;
                switch (scaleMode) {
                    case FORCE_ASPECT_4_3_RATIO:
                        displayAspectRatio = 4.0f / 3.0f;
                        if (rotation == 90 || rotation == 270) {
                            // Forced ratios are inverted for quarter turns to match the swapped
                            // specs, so 16:9 becomes 9:16, about 0.5625.
                            displayAspectRatio = 1.0f / displayAspectRatio;
                        }
                        break;

                    case FORCE_ASPECT_16_9_RATIO:
                        displayAspectRatio = 16.0f / 9.0f;
                        if (rotation == 90 || rotation == 270) {
                            displayAspectRatio = 1.0f / displayAspectRatio;
                        }
                        break;

                    default:
                        displayAspectRatio = (float) videoWidth / (float) videoHeight;
                        // The sample aspect ratio is applied only when both parts are positive;
                        // for example, 720x576 with 16:15 gives 1.25 * 16 / 15, about 1.333.
                        if (sarNum > 0 && sarDen > 0) {
                            displayAspectRatio = displayAspectRatio * sarNum / sarDen;
                        }
                        break;
                }
                // 视频比容器更宽时为true
                boolean isVideoHorizontal = (displayAspectRatio > specAspectRatio);

                switch (scaleMode) {
                    case FIT_PARENT:
                    case FORCE_ASPECT_16_9_RATIO:
                    case FORCE_ASPECT_4_3_RATIO:
                        if (isVideoHorizontal) {
                            // Fit inside the box: for a 1080x1920 box and ratio 1.778, the video
                            // is wider than the box (1.778 > 0.5625), so width stays 1080 and
                            // height = 1080 / 1.778 = 607.
                            height = (int) (width / displayAspectRatio);
                        } else {
                            width = (int) (height * displayAspectRatio);
                        }
                        break;

                    case FILL_PARENT:
                        if (isVideoHorizontal) {
                            // Fill the box: the other side grows past the box instead, so with the
                            // same box, width = 1920 * 1.778 = 3413 and height stays 1920.
                            width = (int) (height * displayAspectRatio);
                        } else {
                            height = (int) (width / displayAspectRatio);
                        }
                        break;

                    default:
                        if (isVideoHorizontal) {
                            // Caps at the native size: a 640x360 video in a 1080x1920 box gives
                            // width min(640, 1080) = 640 and height 640 / 1.778 = 360.
                            width = Math.min(videoWidth, width);
                            height = (int) (width / displayAspectRatio);
                        } else {
                            height = Math.min(videoHeight, height);
                            width = (int) (height * displayAspectRatio);
                        }
                        break;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                // Both sides are fixed. Cross-multiplying compares ratios without floats and
                // shrinks one side; this branch ignores scaleMode and the sample ratio. For
                // example, 1920x1080 in 1080x1080 gives height = 1080 * 1080 / 1920 = 607.
                if (videoWidth * height < videoHeight * width) {
                    width = videoWidth * height / videoHeight;
                } else if (videoWidth * height > videoHeight * width) {
                    height = videoHeight * width / videoWidth;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                // 只有新定义的宽度是固定的
                int newHeight = videoHeight * widthSpecSize / videoWidth;

                // The scaled height is taken unless an AT_MOST limit would be exceeded; in that
                // case the getDefaultSize values are kept.
                if (heightSpecMode != View.MeasureSpec.AT_MOST || newHeight <= heightSpecSize) {
                    width = widthSpecSize;
                    height = newHeight;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                // 只有新定义的高度是固定的
                int newWidth = videoWidth * heightSpecSize / videoHeight;

                // The same rule as the width-fixed case, with the roles swapped: the scaled width
                // is used unless an AT_MOST width limit is exceeded.
                if (widthSpecMode != View.MeasureSpec.AT_MOST || newWidth <= widthSpecSize) {
                    width = newWidth;
                    height = heightSpecSize;
                }
            } else {
                // neither the width nor the height are fixed, try to use actual video size
                int newWidth = videoWidth;
                // Reached when neither side is EXACTLY and the two are not both AT_MOST, so at
                // least one side is UNSPECIFIED. The video's own size is the start point.
                int newHeight = videoHeight;
                // Shrink to the height limit first: 1920x1080 under AT_MOST height 540 becomes
                // 960x540.
                if (heightSpecMode == View.MeasureSpec.AT_MOST && newHeight > heightSpecSize) {
                    // 如果视频太高，缩小视频
                    newWidth = videoWidth * heightSpecSize / videoHeight;
                    newHeight = heightSpecSize;
                }
                // The width check runs after the height check and can shrink the size again, so
                // both limits hold at the end.
                if (widthSpecMode == View.MeasureSpec.AT_MOST && newWidth > widthSpecSize) {
                    // 如果视频太宽，再次缩小视频
                    newHeight = videoHeight * widthSpecSize / videoWidth;
                    newWidth = widthSpecSize;
                }
                width = newWidth;
                height = newHeight;
            }
        }

        // Every branch ends here, including MATCH_PARENT and the unknown-size case.
        measuredWidth = width;
        measuredHeight = height;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    /**
     * Takes effect on the next measure call; the stored result is not recomputed.
     */
    public void setScaleMode(int scalingMode) {
        this.scaleMode = scalingMode;
    }

    @NonNull
    public static String getScaleModeName(Context context, int scalingMode) {
        return "";
    }
}
