/*
 * An ExtendEditText that opens the phone keypad and can show or hide a single clear icon at its
 * right edge.
 */
package com.jaltevia.android.webApp.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import com.jaltevia.android.webApp.R;

/**
 * 手机号输入框: 右侧清除图标按需显示
 */
public class PhoneExtendEditText extends ExtendEditText {

    public PhoneExtendEditText(Context context) {
        this(context, null);
    }

    public PhoneExtendEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_PHONE);
    }

    public void setDrawableVisible(boolean visible) {
        // Resource id 0 means no drawable, so false removes the icon; this call also clears the
        // other three sides.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, visible ? R.drawable.icon_close_phone : 0, 0);
    }
}
