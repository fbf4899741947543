/*
 * Declares the login endpoints, each posting form fields and returning an Observable of
 * LoginResponse, whose token fields AppPreferences.saveLogin and saveTokens store.
 */
package com.jaltevia.android.webApp.api;

import com.jaltevia.android.webApp.mvp.model.response.LoginResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApi {
    // 认证登录
    @FormUrlEncoded
    @POST("authentication/mobile")
    Observable<LoginResponse> loginByMobile(
            @Field("mobile") String phone,
            @Field("authcode") String authcode,
            @Field("sessionKey") String sessionKey,
            @Field("isAppend") String isAppend,
            @Field("userName") String userName
    );

    /**
     * Standard OAuth2 token request: grantType is expected to be "refresh_token", with the stored
     * refresh token and scope.
     */
    @FormUrlEncoded
    @POST("oauth/token")
    Observable<LoginResponse> refreshToken(
            @Field("grant_type") String grantType,
            @Field("refresh_token") String refreshToken,
            @Field("scope") String scope
    );

    @FormUrlEncoded
    @POST("authentication/jiguang/loginTokenVerify")
    Observable<LoginResponse> verifyLoginToken(
            @Field("loginToken") String loginToken
    );
}
