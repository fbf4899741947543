/*
 * A TextView whose whole drawing is turned 15 degrees counter-clockwise about its centre, while
 * measuring and layout still use the unrotated box.
 */
package com.jaltevia.android.webApp.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 优惠券右侧状态标签：文字斜着画
 */
public class RotateTextView extends TextView {

    private static final float DEGREES = -15f;

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore confine the rotation to this view's own drawing, so later drawing on
        // the shared canvas is not tilted.
        canvas.save();
        canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
