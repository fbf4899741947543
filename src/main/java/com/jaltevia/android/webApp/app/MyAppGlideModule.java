/*
 * Configures Glide's disk cache to live in the app's internal cache directory, with its size limit
 * set to Integer.MAX_VALUE bytes.
 */
package com.jaltevia.android.webApp.app;

import android.content.Context;

import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

public class MyAppGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, Integer.MAX_VALUE));
    }

}
