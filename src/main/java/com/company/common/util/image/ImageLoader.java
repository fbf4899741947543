/*
 * Holds one shared loader that turns ImageOptions into Glide RequestOptions. It loads a model
 * either into an ImageView or as a Bitmap for a callback. The options stored by init serve the
 * two-argument load, and null options mean plain Glide defaults.
 */
package com.company.common.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 图片加载, 基于Glide
 */
public class ImageLoader {

    /**
     * Created eagerly; getInstance returns this same object on every call.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageOptions defaultOptions;

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * @param options 默认加载选项, 可为null
     */
    public void init(Context context, ImageOptions options) {
        // Only the options are kept, not the context; a later init replaces them.
        this.defaultOptions = options;
    }

    /**
     * @param model url、File、资源id等Glide支持的来源
     */
    public void load(ImageView imageView, Object model) {
        load(imageView, model, defaultOptions);
    }

    public void load(ImageView imageView, Object model, ImageOptions options) {
        // Glide.with(imageView) ties the request to the view's host lifecycle, and into(imageView)
        // cancels any earlier request on the same view.
        Glide.with(imageView).load(model).apply(toRequestOptions(options)).into(imageView);
    }

    /**
     * 加载为Bitmap, 结果在主线程回调
     */
    public void loadBitmap(Context context, final Object model, final ImageLoadCallback<Bitmap> callback) {
        Glide.with(context).asBitmap().load(model).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The caller's own model is handed back as the tag, not any URL that Glide
                // resolved from it.
                callback.onSuccess(model, resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // The model is put into the message so that logs show which source failed.
                callback.onFail(new IllegalStateException("image load failed: " + model));
            }
        });
    }

    private static RequestOptions toRequestOptions(ImageOptions options) {
        RequestOptions requestOptions = new RequestOptions();
        // Null options give an empty RequestOptions, with no placeholder, no error image and no
        // rounded corners.
        if (options == null) {
            return requestOptions;
        }
        // 0 is never a valid resource id, so 0 means no placeholder and, below, no error image.
        if (options.placeholder != 0) {
            requestOptions = requestOptions.placeholder(options.placeholder);
        }
        if (options.error != 0) {
            requestOptions = requestOptions.error(options.error);
        }
        // radius is in dp and converted here; radius 8 on a density-2.0 screen becomes
        // RoundedCorners(16) in pixels.
        if (options.radius > 0) {
            requestOptions = requestOptions.transform(new RoundedCorners(SizeUtils.dp2px(options.radius)));
        }
        return requestOptions;
    }
}
