/*
 * An EditText that turns every finished edit into one argument-free onTextChanged call on the
 * listener given to setOnTextChange. Only afterTextChanged is used; the other two watcher methods
 * are empty.
 */
package com.jaltevia.android.webApp.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * 输入框: 文字变化时回调OnTextChangeListener
 */
public class ExtendEditText extends AppCompatEditText {

    private OnTextChangeListener onTextChangeListener;

    public ExtendEditText(Context context) {
        this(context, null);
    }

    public ExtendEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle keeps the normal EditText look when no style is given.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ExtendEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The watcher is added after super() returns, so text set during construction is not
        // reported. Text set from code later does fire it.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onTextChangeListener != null) {
                    onTextChangeListener.onTextChanged();
                }
            }
        });
    }

    public void setOnTextChange(OnTextChangeListener listener) {
        this.onTextChangeListener = listener;
    }

    public interface OnTextChangeListener {
        void onTextChanged();
    }
}
