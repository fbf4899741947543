/*
 * A plain holder of placeholder, error image and corner radius for ImageLoader; 0 switches each
 * option off.
 */
package com.company.common.util.image;

import android.support.annotation.DrawableRes;

/**
 * 图片加载选项: 占位图、失败图、圆角(dp)
 */
public class ImageOptions {

    @DrawableRes
    public int placeholder;
    @DrawableRes
    public int error;
    /**
     * Only values above 0 round the corners; 0 or a negative value leaves them square.
     */
    public int radius;

    public ImageOptions(@DrawableRes int placeholder, @DrawableRes int error) {
        // The two-argument form sets radius to 0, so corners stay square.
        this(placeholder, error, 0);
    }

    public ImageOptions(@DrawableRes int placeholder, @DrawableRes int error, int radius) {
        this.placeholder = placeholder;
        this.error = error;
        this.radius = radius;
    }
}
