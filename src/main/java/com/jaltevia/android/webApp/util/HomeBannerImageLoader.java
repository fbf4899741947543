/*
 * Adapts the banner library's ImageLoader for home banner slides: each slide is a plain ImageView
 * inflated from its own layout, and the shared loader fetches the image from the slide object's
 * string form.
 */
package com.jaltevia.android.webApp.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jaltevia.android.webApp.R;
import com.youth.banner.loader.ImageLoader;

public class HomeBannerImageLoader extends ImageLoader {


    @Override
    public void displayImage(Context context, Object o, View view) {
        loadImage(context, o, (ImageView) view);
    }

    public void loadImage(Context context, Object o, ImageView imageView) {
        com.company.common.util.image.ImageLoader.getInstance().load(imageView, String.valueOf(o));
    }

    @Override
    public ImageView createImageView(Context context) {
        // With a null parent the view gets no container layout params; the cast fails if the
        // layout root is not an ImageView.
        return (ImageView) LayoutInflater.from(context).inflate(R.layout.home_banner_image_view, null);
    }
}
