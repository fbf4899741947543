/*
 * Adapts the banner library's ImageLoader so each slide is a circular image view inflated from a
 * layout, while the image itself is fetched by the shared image loader singleton using the slide
 * object's string form as its source.
 */
package com.jaltevia.android.webApp.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.company.common.ui.widget.CircularImageView;
import com.jaltevia.android.webApp.R;
import com.youth.banner.loader.ImageLoader;

public class CircularImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object o, View view) {
        loadImage(context, o, (ImageView) view);
    }

    public void loadImage(Context context, Object o, ImageView imageView) {
        // String.valueOf turns a null slide object into the text "null" instead of failing here.
        com.company.common.util.image.ImageLoader.getInstance().load(imageView, String.valueOf(o));
    }

    @Override
    public ImageView createImageView(Context context) {
        // With a null parent the inflated view gets no container layout params, and the cast
        // throws ClassCastException if the layout root is not a CircularImageView.
        return (CircularImageView) LayoutInflater.from(context).inflate(R.layout.circular_image_view, null);
    }
}
