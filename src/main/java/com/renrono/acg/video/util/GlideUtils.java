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
import com.bumptech.glide.RequestManager;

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
     * Returns the {@link RequestManager} for the given context.
     */
    public static RequestManager requestManagerFor(Context context) {
        return Glide.with(context);
    }

    /**
     * Returns the {@link RequestManager} for the given activity.
     *
     * @param activity The activity to use.
     */
    public static RequestManager requestManagerFor(Activity activity) {
        return Glide.with(activity);
    }

    /**
     * Returns the {@link RequestManager} for the given FragmentActivity.
     *
     * @param activity The activity to use.
     */
    public static RequestManager requestManagerFor(FragmentActivity activity) {
        return Glide.with(activity);
    }

    /**
     * Returns the {@link RequestManager} for the given fragment.
     *
     * @param fragment The fragment to use.
     */
    public static RequestManager requestManagerFor(Fragment fragment) {
        return Glide.with(fragment);
    }

    /**
     * Returns the {@link RequestManager} for the given support fragment.
     *
     * @param fragment The fragment to use.
     */
    public static RequestManager requestManagerFor(android.support.v4.app.Fragment fragment) {
        return Glide.with(fragment);
    }

    /**
     * Returns the {@link RequestManager} for the context chained to the given view.
     *
     * @param view To view to use to find the context from.
     */
    public static RequestManager requestManagerFor(View view) {
        // The request lifecycle follows the view's owning fragment or activity where one is found.
        return Glide.with(view);
    }
}
