package com.jaltevia.android.webApp.ui.widget.phone;

/**
 * 开始检测点击回调
 */
public interface OnStartClicListener {
    /**
     * 开始检测
     */
    public void onClicListener();
}
