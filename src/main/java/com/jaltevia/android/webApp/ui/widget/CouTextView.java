/*
 * A plain AppCompatTextView with only the two usual constructors and no behaviour of its own.
 */
package com.jaltevia.android.webApp.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 优惠券金额旁的"券"字
 */
public class CouTextView extends AppCompatTextView {

    public CouTextView(Context context) {
        super(context);
    }

    public CouTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
