/*
 * Wraps Glide requests for image views. Each request first picks its RequestManager through
 * GlideUtils, from the fragment, the activity or the view, in that order. It then loads a URL or
 * other model with optional options: circle crop, rounded corners, no transform, or no memory
 * cache. The activity-taking variants do nothing once that activity is finishing or destroyed.
 */
package com.renrono.acg.video.util;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * The app's front to Glide. A request follows the lifecycle of the fragment when one is given and
 * attached, else of the activity, else of the view's own context.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /**
     * A fragment counts only while it has an activity; otherwise the choice falls back to the
     * activity and then to the view. That keeps the request off a fragment that is not attached.
     */
    private static RequestManager with(Fragment fragment, Activity activity, View view) {
        if (fragment != null && fragment.getActivity() != null) {
            return GlideUtils.requestManagerFor(fragment);
        }
        if (activity != null) {
            return GlideUtils.requestManagerFor(activity);
        }
        return GlideUtils.requestManagerFor(view);
    }

    /**
     * A null activity is never treated as gone, so the fragment-only and view-only calls always
     * start their load.
     */
    private static boolean isGone(Activity activity) {
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }

    public static void loadImageUrl(Fragment fragment, String url, ImageView imageView) {
        // No finishing check is made here, since no activity is passed.
        with(fragment, null, imageView).load(url).into(imageView);
    }

    /** Loads the image as it is, leaving its shape to the view (round and circle views). */
    public static void loadNoTransform(Fragment fragment, Activity activity, String url, ImageView imageView) {
        if (isGone(activity)) return;
        // dontTransform stops Glide from applying a crop or fit of its own.
        with(fragment, activity, imageView).load(url).apply(new RequestOptions().dontTransform()).into(imageView);
    }

    /** Glide refuses loads for a destroyed activity, so nothing is started once it is finishing. */
    public static void loadIfActive(Fragment fragment, Activity activity, Object model, ImageView imageView) {
        if (isGone(activity)) return;
        with(fragment, activity, imageView).load(model).into(imageView);
    }

    /** For images that change under the same url (the user's own avatar). */
    public static void loadNoMemoryCache(Fragment fragment, Activity activity, String url, ImageView imageView) {
        if (isGone(activity)) return;
        with(fragment, activity, imageView).load(url)
                .apply(new RequestOptions().dontTransform().skipMemoryCache(true)).into(imageView);
    }

    /** Cancels any load into the view and clears what it shows. */
    public static void loadImage(Fragment fragment, ImageView imageView) {
        // The name notwithstanding, no image is loaded; Glide's clear cancels the pending request
        // for the view and frees what it showed.
        with(fragment, null, imageView).clear(imageView);
    }

    public static void loadImage(String url, ImageView imageView) {
        load(url, imageView);
    }

    public static void load(String url, ImageView imageView) {
        load(url, imageView, false);
    }

    public static void load(String url, ImageView imageView, boolean circle) {
        // When circle is true the image is circle-cropped; otherwise the default options leave
        // Glide's own handling.
        RequestOptions options = circle ? RequestOptions.circleCropTransform() : new RequestOptions();
        with(null, null, imageView).load(url).apply(options).into(imageView);
    }

    public static void loadRounded(String url, ImageView imageView, int radius) {
        // The radius is passed straight to RoundedCorners, which takes it in pixels.
        with(null, null, imageView).load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius))).into(imageView);
    }

    public static void loadRoundImage(String url, ImageView imageView, int radius) {
        loadRounded(url, imageView, radius);
    }

    public static void clear(ImageView imageView) {
        // The cast is required because a bare null would match both loadImage(Fragment, ImageView)
        // and loadImage(String, ImageView).
        loadImage((Fragment) null, imageView);
    }
}
