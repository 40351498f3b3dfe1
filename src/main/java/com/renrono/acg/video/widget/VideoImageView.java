/*
 * An AppCompatImageView subclass with no behaviour of its own; its two constructors only pass
 * their arguments to the superclass.
 */
package com.renrono.acg.video.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The cover image over a video.
 */
public class VideoImageView extends AppCompatImageView {

    public VideoImageView(Context context) {
        super(context);
    }

    public VideoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
