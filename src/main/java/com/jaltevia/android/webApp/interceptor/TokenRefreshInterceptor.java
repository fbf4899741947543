package com.jaltevia.android.webApp.interceptor;

import com.jaltevia.android.webApp.util.AuthHeaders;
import com.jaltevia.android.webApp.util.TokenRefresher;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 已登录且token过半时效时先刷新token，再带上新token请求
 */
public class TokenRefreshInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (TokenRefresher.isLogin() && TokenRefresher.shouldRefreshToken()) {
            // The refresh call is made on this thread, so the new token is saved before it returns. One refresh runs
            // at a time (a refresh token is good once): a request that waited finds the token fresh, refresh() does
            // nothing and the request takes the token that refresh saved.
            synchronized (TokenRefreshInterceptor.class) {
                TokenRefresher.refresh(new TokenRefresher.RefreshListener() {
                    @Override
                    public void onRefreshSuccess() {
                    }

                    @Override
                    public void onRefreshFailure() {
                    }
                });
            }
            request = request.newBuilder()
                    .header("Authorization", AuthHeaders.getAuthHeaders().get("Authorization"))
                    .build();
        }
        return chain.proceed(request);
    }
}
