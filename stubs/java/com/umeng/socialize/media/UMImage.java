// Stand-in for the Umeng share SDK's com.umeng.socialize.media.UMImage: an image to share, given
// as a bitmap, a drawable resource or an address.
package com.umeng.socialize.media;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

public class UMImage extends BaseMediaObject {
    private final Context context;
    private Bitmap bitmap;
    private int resId;

    public UMImage(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
    }

    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

    public UMImage(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /**
     * A content address another app can read the image from: a bitmap is put in the media store, a
     * resource is read through the package's resources. Null for an image given by address (it
     * is shared as its link) or when the media store does not take the bitmap.
     */
    public Uri asStream() {
        if (bitmap != null) {
            String stored = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, null);
            return stored == null ? null : Uri.parse(stored);
        }
        if (resId != 0) {
            return new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(context.getPackageName()).appendPath(String.valueOf(resId)).build();
        }
        return null;
    }
}
