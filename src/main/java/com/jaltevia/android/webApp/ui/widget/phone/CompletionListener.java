package com.jaltevia.android.webApp.ui.widget.phone;

/**
 * 完成回调接口。
 */
public interface CompletionListener {
    /**
     * 完成时调用此方法。
     */
    public void onComplete();
}
