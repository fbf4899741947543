// Stand-in for overscroll-decor (me.everything:overscroll-decor-android, support-library build) OverScrollDecoratorHelper; the registry only serves the androidx build.
package me.everything.android.ui.overscroll;

import android.support.v7.widget.RecyclerView;

/**
 * The real helper adds an iOS-like bounce when a list is dragged past its ends. The bounce is
 * only a visual effect: this stand-in leaves the RecyclerView and its scrolling as they are.
 */
public class OverScrollDecoratorHelper {

    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
    }
}
