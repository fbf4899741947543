package com.jaltevia.android.webApp.ui.richtext;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Loads the pictures of a rich text: the builder asks for each &lt;img&gt; source and gets the bitmap back
 * through the ImageResult.
 */
public interface ImageLoadCallback {

    void loadImage(String source, ImageResult result);

    /** The side, in pixels, each picture is drawn at. */
    int getImageSize();

    Drawable getLoadingDrawable();

    Drawable getErrorDrawable();

    /** true: every picture is drawn getImageSize() square; false: the width is getImageSize() and the height follows the picture. */
    boolean isFixedSize();

    interface ImageResult {
        void onLoaded(Bitmap bitmap);

        void onFailed();
    }
}
