package com.renrono.acg.video.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableUtils {

    /**
     * Wraps and mutates the drawable, then tints it with the specified {@code color}
     *
     * @param drawable The drawable that needs to be tinted
     * @param color    Color to be used to tint the drawable
     * @return Tinted drawable
     */
    public static Drawable tintDrawableWithColor(@NonNull Drawable drawable, int color) {
        // mutate() keeps the tint from spreading to other drawables that share this drawable's
        // constant state.
        Drawable mutableDrawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(mutableDrawable, color);
        return mutableDrawable;
    }

    /**
     * Wraps the drawable and tints it with the specified {@code tintList}
     *
     * @param drawable The drawable that needs to be tinted
     * @param tintList The tint color state list
     * @return Tinted drawable
     */
    public static Drawable tintDrawableWithColorList(@NonNull Drawable drawable,
                                                     ColorStateList tintList) {
        // mutate() keeps the tint list from spreading to other drawables that share this
        // drawable's constant state.
        Drawable mutableDrawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTintList(mutableDrawable, tintList);
        return mutableDrawable;
    }
}
