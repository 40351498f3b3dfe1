package com.renrono.acg.video.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;

import java.io.File;

public final class GlideUtils {

    private GlideUtils() {

    }

    @Nullable
    public static File getPhotoCacheDir(Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    @Nullable
    public static File getNamedPhotoCacheDir(Context context,
                                             String cachedDirectoryName) {
        return Glide.getPhotoCacheDir(context, cachedDirectoryName);
    }

    public static Glide getGlide(Context context) {
        return Glide.get(context);
    }

    /**
     * 与 {@link #clearGlide()} 配对使用，设置Glide单例
     *
     * @param glide The singleton to use.
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void setGlide(Glide glide) {
        Glide.init(glide);
    }

    /**
     * 与 {@link #setGlide(Glide)} 配对使用，清除Glide单例
     */
    @SuppressLint("VisibleForTests")
    @VisibleForTesting
    public static void clearGlide() {
        Glide.tearDown();
    }

    /**
     * Returns the {@link GlideRequests} for the given context.
     */
    public static GlideRequests requestManagerFor(Context context) {
        // The cast assumes the generated GlideRequests is the app's request manager; otherwise it
        // throws ClassCastException.
        return (GlideRequests) Glide.with(context);
    }

    /**
     * Returns the {@link GlideRequests} for the given activity.
     *
     * @param activity The activity to use.
     */
    public static GlideRequests requestManagerFor(Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    /**
     * Returns the {@link GlideRequests} for the given FragmentActivity.
     *
     * @param activity The activity to use.
     */
    public static GlideRequests requestManagerFor(FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    /**
     * Returns the {@link GlideRequests} for the given fragment.
     *
     * @param fragment The fragment to use.
     */
    public static GlideRequests requestManagerFor(Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    /**
     * Returns the {@link GlideRequests} for the given support fragment.
     *
     * @param fragment The fragment to use.
     */
    public static GlideRequests requestManagerFor(android.support.v4.app.Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    /**
     * Returns the {@link GlideRequests} for the context chained to the given view.
     *
     * @param view To view to use to find the context from.
     */
    public static GlideRequests requestManagerFor(View view) {
        // The request lifecycle follows the view's owning fragment or activity where one is found.
        return (GlideRequests) Glide.with(view);
    }
}
