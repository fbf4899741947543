package com.jaltevia.android.webApp.ui.widget.phone;

import android.view.View;

/**
 * 触摸检测完成回调
 */
public interface OnTouchChangedListener {
    /**
     * 所有区域都已划过时调用
     *
     * @param view 完成检测的View
     */
    public void onTouchFinish(View view);
}
