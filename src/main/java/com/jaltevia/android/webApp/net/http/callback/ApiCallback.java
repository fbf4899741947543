/*
 * Receives ApiClient results; code is -1 when the call failed before any response, otherwise the
 * body or HTTP code.
 */
package com.jaltevia.android.webApp.net.http.callback;

import org.json.JSONObject;

/**
 * ApiClient.request 的结果回调（主线程）
 */
public interface ApiCallback {

    void onFailure(int code, String msg);

    void onSuccess(int code, JSONObject data);
}
