/*
 * Configures Glide for the app: RGB_565 decoding by default, fixed sizes for the memory cache,
 * bitmap pool and disk cache, and OkHttp for URL loading. Manifest scanning for modules is turned
 * off.
 */
package com.renrono.acg.video.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;

@GlideModule
public class GlideConfigModule extends AppGlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);

        // RGB_565 uses 2 bytes per pixel instead of 4. For example, a 1000×1000 image takes about
        // 2,000,000 bytes instead of 4,000,000, with no alpha channel.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
        // Sizes are in bytes: 10 * 1024 * 1024 = 10,485,760 for the memory cache, and 15 MiB for
        // the bitmap pool.
        builder.setMemoryCache(new LruResourceCache(10 * 1024 * 1024));
        builder.setBitmapPool(new LruBitmapPool(15 * 1024 * 1024));
        // Disk cache of up to 100 MiB, kept in a named folder under the app's external cache
        // directory.
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, "acgstudio", 100 * 1024 * 1024));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Replacing the GlideUrl loader makes image downloads go through OkHttp instead of Glide's
        // default URL connection.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
