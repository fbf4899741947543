/*
 * Posts form-encoded requests to full URLs and reports parsed JSON results on the main thread. One
 * shared OkHttpClient carries BaseInterceptor, so every call gets the saved auth headers; enqueue
 * runs the call off the caller's thread and mainHandler brings each outcome back. The code read
 * from the JSON body decides between onSuccess and onFailure.
 */
package com.jaltevia.android.webApp.net.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jaltevia.android.webApp.config.AppConstants;
import com.jaltevia.android.webApp.interceptor.BaseInterceptor;
import com.jaltevia.android.webApp.net.http.callback.ApiCallback;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 按接口全路径发表单请求（jkx://...execute 的 function/params）
 */
public class ApiClient {

    private static ApiClient instance;

    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new BaseInterceptor()).build();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Lazily creates one instance under the class lock, so concurrent first calls still share it.
     */
    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public void request(Context context, String url, Map<String, Object> params, final ApiCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                // String.valueOf turns each value into text, so a null value is sent as the text
                // null.
                body.add(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A network failure has no HTTP status, so -1 marks it.
                mainHandler.post(() -> callback.onFailure(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    final JSONObject data = new JSONObject(response.body().string());
                    // The body's code field wins; if absent, the HTTP status is used, so a body {}
                    // with status 500 gives code 500, then compared to SUCCESS_CODE as text.
                    final int code = data.optInt("code", response.code());
                    if (String.valueOf(code).equals(AppConstants.SUCCESS_CODE)) {
                        mainHandler.post(() -> callback.onSuccess(code, data));
                    } else {
                        mainHandler.post(() -> callback.onFailure(code, data.optString("msg")));
                    }
                } catch (Exception e) {
                    // A body that is not a JSON object, or a missing body, lands here and reports
                    // the HTTP status with the exception message.
                    mainHandler.post(() -> callback.onFailure(response.code(), e.getMessage()));
                }
            }
        });
    }
}
