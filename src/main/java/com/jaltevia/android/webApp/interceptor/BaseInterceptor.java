/*
 * Adds the saved auth headers to every outgoing request. Each entry of
 * AuthHeaders.getAuthHeaders() is set with header(), which replaces a same-named header already on
 * the request. An empty map leaves the request unchanged.
 */
package com.jaltevia.android.webApp.interceptor;

import com.jaltevia.android.webApp.util.AuthHeaders;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 公共请求头：带上登录保存的token
 */
public class BaseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> header : AuthHeaders.getAuthHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return chain.proceed(builder.build());
    }
}
