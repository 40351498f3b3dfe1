/*
 * LayoutAnimationController that lets a caller supply its own order for the start delays of child
 * animations. When the order is CUSTOM_ORDER and an IndexTransformer is registered,
 * getTransformedIndex delegates to it. Otherwise the framework's normal, reverse or random
 * ordering applies.
 */
package com.renrono.acg.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;

/**
 * 自定义动画
 */

public class CustomLayoutAnimationController extends LayoutAnimationController{



    /**
     * Lies outside the built-in order values 0 to 2. setOrder(CUSTOM_ORDER) must be called before
     * the transformer is used.
     */
    public static final int CUSTOM_ORDER = 7;

    private IndexTransformer indexTransformer;

    /**
     * Maps a child's position (0 to total-1) to the index whose delay it gets. For example,
     * returning total-1-index reproduces reverse order.
     */
    public interface IndexTransformer {
        int transformIndex(CustomLayoutAnimationController controller, int total
                , int index);
    }

    public void setIndexTransformer(IndexTransformer indexTransformer) {
        this.indexTransformer = indexTransformer;
    }

    public CustomLayoutAnimationController(Animation animation) {
        super(animation);
    }

    public CustomLayoutAnimationController(Animation animation, float delay) {
        super(animation, delay);
    }

    public CustomLayoutAnimationController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getTransformedIndex(AnimationParameters params) {
        // Both conditions are required. With the custom order but no transformer, the call falls
        // back to the superclass.
        if (getOrder() == CUSTOM_ORDER && indexTransformer != null) {
            return indexTransformer.transformIndex(this, params.count, params.index);
        }

        return super.getTransformedIndex(params);
    }
}
