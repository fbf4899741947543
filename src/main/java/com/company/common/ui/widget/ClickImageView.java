/*
 * Dims the image while it is pressed and restores full opacity on release.
 */
package com.company.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that dims while it is pressed.
 */
public class ClickImageView extends ImageView {

    public ClickImageView(Context context) {
        super(context);
    }

    public ClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Each pressed change overwrites any alpha set elsewhere, to 0.6 or back to 1.
        setAlpha(pressed ? 0.6f : 1f);
    }
}
