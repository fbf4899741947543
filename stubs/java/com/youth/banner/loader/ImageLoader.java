// Stand-in for youth banner 1.4 (com.youth.banner:banner) ImageLoader, which the registry does not serve.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes the view of one banner page and loads one image path into it.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, View imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
