/*
 * Sizes a TextureView to the video's aspect ratio: setVideoSize feeds the measurer and asks for a
 * new layout, and onMeasure takes the measurer's result as the view's size.
 */
package com.renrono.acg.video.video;

import android.content.Context;
import android.view.TextureView;

/**
 * The surface a video is drawn on, measured to keep the video's aspect ratio.
 */
public class AutoTextureRenderView extends TextureView {

    private final AspectRatioMeasurer measurer = new AspectRatioMeasurer(this);
    private VideoSizeCallback videoSizeCallback;

    public AutoTextureRenderView(Context context) {
        super(context);
    }

    public void setVideoSizeCallback(VideoSizeCallback callback) {
        this.videoSizeCallback = callback;
    }

    /**
     * A width or height of zero or less leaves the measured ratio as it was, but the callback
     * still hears the raw values.
     */
    public void setVideoSize(int width, int height) {
        if (width > 0 && height > 0) {
            measurer.setVideoSize(width, height);
            // Without a new layout pass onMeasure would not run again and the view would keep its
            // old shape.
            requestLayout();
        }
        if (videoSizeCallback != null) {
            videoSizeCallback.onVideoSizeChanged(width, height);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measurer.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measurer.getMeasuredWidth(), measurer.getMeasuredHeight());
    }
}
