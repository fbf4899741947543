package com.jaltevia.android.webApp.ui.widget.phone;

import android.content.Intent;

/**
 * Activity相关的回调接口
 */
public interface ActivityResultListener {
    /**
     * 结果回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回的数据
     */
    public void onResult(int requestCode, int resultCode, Intent data);
}
