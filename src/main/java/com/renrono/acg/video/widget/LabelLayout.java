/*
 * Rebuilds a FlowLayout's children from a tag list, one styled TextView per tag with its Tag
 * attached. All labels share one click listener, which reads the Tag back from the clicked view.
 */
package com.renrono.acg.video.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.renrono.acg.video.bean.Tag;
import com.renrono.acg.video.util.DeviceUtils;
import com.renrono.acg.video.widget.flowlayout.FlowLayout;

import java.util.List;

/**
 * Tags as rounded labels in rows; each label carries its Tag (View.getTag) for the click listener.
 */
public class LabelLayout extends FlowLayout {

    public LabelLayout(Context context) {
        super(context);
    }

    public LabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLists(List<Tag> tags, View.OnClickListener listener) {
        // Old labels go first, so a second call replaces the list instead of appending; an empty
        // list leaves the layout empty.
        removeAllViews();
        // Padding is 10dp across and 4dp down, converted to pixels once for all labels.
        int padH = DeviceUtils.dpToPx(getContext(), 10);
        int padV = DeviceUtils.dpToPx(getContext(), 4);
        for (Tag tag : tags) {
            TextView label = new TextView(getContext());
            label.setText(tag.name);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // Opaque white text on white at alpha 0x33 gives a light, translucent pill.
            label.setTextColor(0xFFFFFFFF);
            label.setPadding(padH, padV, padH, padV);
            GradientDrawable background = new GradientDrawable();
            // The corner radius reuses the horizontal padding, 10dp, to round the ends.
            background.setCornerRadius(padH);
            background.setColor(0x33FFFFFF);
            label.setBackground(background);
            label.setTag(tag);
            label.setOnClickListener(listener);
            MarginLayoutParams params = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
            // Gaps of twice the vertical padding, 8dp, go to the right of and below each label,
            // separating labels within a row and between rows.
            params.rightMargin = padV * 2;
            params.bottomMargin = padV * 2;
            addView(label, params);
        }
    }
}
