/*
 * Builds new GradientDrawable rounded rectangles whose radius, stroke, bounds and size come from
 * dimension and color resources. Each call returns a fresh drawable, so callers can change one
 * without affecting another. The two fill-color backgrounds use a 4dp radius and the stroked and
 * plain variants use 5dp. The two report borders differ only in stroke color.
 */
package com.renrono.acg.video.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.renrono.acg.video.R;

public class ShapeDrawables {

    /**
     * strColor goes through Color.parseColor, so it must be a form that method accepts, such as
     * #RRGGBB or #AARRGGBB. Anything else throws IllegalArgumentException.
     */
    public static Drawable createColorBackground(Context context, String strColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(context.getResources().getDimension(R.dimen.spacing_4dp));
        drawable.setColor(Color.parseColor(strColor));
        drawable.setBounds(context.getResources().getDimensionPixelOffset(R.dimen.common_tag_horizontal), context.getResources().getDimensionPixelOffset(R.dimen.common_tag_vertical), context.getResources().getDimensionPixelOffset(R.dimen.common_tag_horizontal), context.getResources().getDimensionPixelOffset(R.dimen.common_tag_vertical));
        return drawable;
    }

    /**
     * colorId is passed straight to setColor, so it must already be a resolved ARGB color value,
     * not a resource id.
     */
    public static Drawable createColorResBackground(Context context, int colorId) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(context.getResources().getDimension(R.dimen.spacing_4dp));
        drawable.setColor(colorId);
        drawable.setBounds(context.getResources().getDimensionPixelOffset(R.dimen.common_tag_horizontal), context.getResources().getDimensionPixelOffset(R.dimen.common_tag_vertical), context.getResources().getDimensionPixelOffset(R.dimen.common_tag_horizontal), context.getResources().getDimensionPixelOffset(R.dimen.common_tag_vertical));
        return drawable;
    }

    /**
     * Fills with bgColor and draws an outline whose width is the view_circle_stroke dimension, in
     * the black_alpha_10 color.
     */
    public static Drawable createStrokedRoundRect(Context context, int bgColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(context.getResources().getDimension(R.dimen.spacing_5dp));
        drawable.setBounds(context.getResources().getDimensionPixelOffset(R.dimen.spacing_12dp), context.getResources().getDimensionPixelOffset(R.dimen.spacing_7dp), context.getResources().getDimensionPixelOffset(R.dimen.spacing_12dp), context.getResources().getDimensionPixelOffset(R.dimen.spacing_7dp));
        drawable.setColor(bgColor);
        drawable.setStroke(context.getResources().getDimensionPixelOffset(R.dimen.view_circle_stroke), context.getResources().getColor(R.color.black_alpha_10));
        return drawable;
    }

    /**
     * Has the same shape, radius and bounds as createStrokedRoundRect, but no outline.
     */
    public static Drawable createRoundRect(Context context, int bgColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(context.getResources().getDimension(R.dimen.spacing_5dp));
        drawable.setBounds(context.getResources().getDimensionPixelOffset(R.dimen.spacing_12dp), context.getResources().getDimensionPixelOffset(R.dimen.spacing_7dp), context.getResources().getDimensionPixelOffset(R.dimen.spacing_12dp), context.getResources().getDimensionPixelOffset(R.dimen.spacing_7dp));
        drawable.setColor(bgColor);
        return drawable;
    }

    /**
     * No fill color is set, so only the 1dp outline is drawn. setSize gives the drawable an
     * intrinsic size from the pop_report dimensions, which a view sized to its content will use.
     */
    public static Drawable createPopReportBorder(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(context.getResources().getDimension(R.dimen.spacing_4dp));
        drawable.setStroke(context.getResources().getDimensionPixelOffset(R.dimen.spacing_1dp), context.getResources().getColor(R.color.black_alpha_10));
        drawable.setSize(context.getResources().getDimensionPixelOffset(R.dimen.pop_report_width), context.getResources().getDimensionPixelOffset(R.dimen.pop_report_height));
        return drawable;
    }

    /**
     * Matches createPopReportBorder except that the outline uses the color_0AD8F0 resource.
     */
    public static Drawable createPopReportBorderBlue(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(context.getResources().getDimension(R.dimen.spacing_4dp));
        drawable.setStroke(context.getResources().getDimensionPixelOffset(R.dimen.spacing_1dp), context.getResources().getColor(R.color.color_0AD8F0));
        drawable.setSize(context.getResources().getDimensionPixelOffset(R.dimen.pop_report_width), context.getResources().getDimensionPixelOffset(R.dimen.pop_report_height));
        return drawable;
    }
}
