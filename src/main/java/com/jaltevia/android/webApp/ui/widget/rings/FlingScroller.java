/*
 * Scroller whose fling passes the vertical velocity through integer division by 1000 before
 * delegating to the standard Scroller fling.
 */
package com.jaltevia.android.webApp.ui.widget.rings;

import android.content.Context;
import android.widget.Scroller;

public class FlingScroller extends Scroller {

    public FlingScroller(Context context) {
        super(context);
    }

    /**
     * Horizontal arguments pass through unchanged; for example, a vertical velocity of 2500
     * becomes 2, and anything below 1000 in magnitude becomes 0.
     */
    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        // Vertical fling velocity is strongly damped
        super.fling(startX, startY, velocityX, velocityY / 1000, minX, maxX, minY, maxY);
    }
}
