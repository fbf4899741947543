// Stand-in for androidx.core's ContextCompat, which the served utilcode 1.30.7 (built on androidx) calls;
// this build has the support library only, so each call hands on to android.support.v4.content.ContextCompat.
package androidx.core.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return android.support.v4.content.ContextCompat.checkSelfPermission(context, permission);
    }

    public static int getColor(Context context, int id) {
        return android.support.v4.content.ContextCompat.getColor(context, id);
    }

    public static Drawable getDrawable(Context context, int id) {
        return android.support.v4.content.ContextCompat.getDrawable(context, id);
    }
}
