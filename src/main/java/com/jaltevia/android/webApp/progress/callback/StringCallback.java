/*
 * Base for string-response callbacks that ignores progress and requires onStringResponse2 from
 * subclasses.
 */
package com.jaltevia.android.webApp.progress.callback;

/**
 * String 请求接口
 */
public abstract class StringCallback implements ResponseCallback {



    @Override
    public void onProgress(long progress, long downloadBytes) {

    }

    public abstract void onStringResponse2(int code, String json);
}
