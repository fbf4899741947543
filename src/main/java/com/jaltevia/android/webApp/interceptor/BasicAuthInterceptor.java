/*
 * Sets a Basic Authorization header from the client id and secret constants, replacing any
 * Authorization header the request already carries, then passes the request down the chain.
 */
package com.jaltevia.android.webApp.interceptor;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 账户服务的客户端认证（Basic）
 */
public class BasicAuthInterceptor implements Interceptor {

    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("Authorization", Credentials.basic(CLIENT_ID, CLIENT_SECRET))
                .build();
        return chain.proceed(request);
    }
}
