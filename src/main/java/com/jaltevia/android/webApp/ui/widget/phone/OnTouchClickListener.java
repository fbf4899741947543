package com.jaltevia.android.webApp.ui.widget.phone;

/**
 * 首次按下回调
 */
public interface OnTouchClickListener {
    /**
     * 第一次按下时调用
     */
    public void onTouchClick();
}
