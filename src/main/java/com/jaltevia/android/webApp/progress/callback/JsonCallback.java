/*
 * Base for callbacks that receive a code with a JSON object, ignoring progress updates.
 */
package com.jaltevia.android.webApp.progress.callback;

import org.json.JSONObject;

/**
 * 回调json
 */
public abstract class JsonCallback implements ResponseCallback {

    public abstract void onJsonResponse(int code, JSONObject json);

    @Override
    public void onProgress(long progress, long downloadBytes) {

    }
}
