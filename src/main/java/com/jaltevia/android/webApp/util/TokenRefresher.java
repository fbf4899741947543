/*
 * Refreshes the login token once half of its lifetime has passed, using the save time and lifetime
 * stored in LoginManager preferences. refresh checks shouldRefreshToken, stores the caller's
 * listener or callback in a static field, reads the refresh token and scope, and sends the
 * request. The response observer saves the new token and notifies whatever the static field holds.
 * requestTokenRefresh opens the login route on any failure, while requestTokenRefreshWithCallback
 * only reports the outcome. When no refresh is needed, refresh returns without calling the
 * listener.
 */
package com.jaltevia.android.webApp.util;

import com.alibaba.android.arouter.launcher.ARouter;
import com.company.common.util.Logger;
import com.jaltevia.android.webApp.login.LoginManager;
import com.jaltevia.android.webApp.mvp.model.response.LoginResponse;
import com.jaltevia.android.webApp.network.ApiServiceFactory;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class TokenRefresher {
    /**
     * These are static, so a second refresh call replaces the listener before an earlier request
     * answers, and that earlier response then notifies the newer listener.
     */
    private static RefreshListener refreshListener;
    private static RefreshCallback refreshCallback;

    public static Boolean shouldRefreshToken(){
        try {
            // A missing save time defaults to 1 millisecond, so the elapsed time is almost the
            // whole clock value and a refresh is requested.
            long time = LoginManager.getInstance().getPrefs().getLong("sp_save_token_time", 1);
            int tokenTime = LoginManager
                    .getInstance().getPrefs().getInt("token_time");
            long time2 = System.currentTimeMillis();
            long timeBetween = (time2 - time);
            int timeSecondBetween = (int) (timeBetween / 1000);
            // A refresh is needed once elapsed seconds exceed half the lifetime: with a lifetime
            // of 7200, 3600 seconds is still valid and 3601 triggers a refresh. Any exception
            // inside the try block also returns true.
            if (timeSecondBetween <= tokenTime / 2) {
                Logger.log("token有效不用刷新");
                return false;
            } else {
                return true;
            }

        }catch (Exception e){
            e.printStackTrace();
            return true;
        }
    }

    public static boolean isLogin() {
        return LoginManager.getInstance().getPrefs().getBoolean("sp_is_login", false);
    }

    public static void refresh(RefreshListener listener){
        Boolean shouldRefreshToken = shouldRefreshToken();
        if(shouldRefreshToken){
            // The listener is stored only when a request is actually sent.
            refreshListener = listener;
            String refreshTokenValue = LoginManager.getInstance().getPrefs()
                    .getString("sp_refresh_token");
            String scope = LoginManager.getInstance().getPrefs()
                    .getString("scope");
            requestTokenRefresh(refreshTokenValue,scope);
        }
    }

    public static void refresh(RefreshCallback callback){
        Boolean shouldRefreshToken = shouldRefreshToken();
        if(shouldRefreshToken){
            refreshCallback = callback;
            String refreshTokenValue = LoginManager.getInstance().getPrefs()
                    .getString("sp_refresh_token");
            String scope = LoginManager.getInstance().getPrefs()
                    .getString("scope");
            requestTokenRefreshWithCallback(refreshTokenValue,scope);
        }
    }

    /**
     * Depends on refreshListener having been set, normally by refresh; the observer reads the
     * static field when the answer arrives, not when the call is made.
     */
    public static void requestTokenRefresh(String refresh_token,String scope) {

        ApiServiceFactory.getAccountService().refreshToken("refresh_token", refresh_token,scope)
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object value) {
                        LoginResponse data = (LoginResponse)value;
                        handleResponse(data);
                    }

                    public void handleResponse(LoginResponse value){
                        // A response without access_token counts as a failure: the login route
                        // opens before the listener is told.
                        if (value.access_token != null) {
                            LoginManager.getInstance().saveLoginToken(value);
                            refreshListener.onRefreshSuccess();
                        } else {
                            ARouter.getInstance().build("/app/login").navigation();
                            refreshListener.onRefreshFailure();
                        }
                    }


                    @Override
                    public void onError(Throwable e) {

                        // A request error is handled the same way as a missing token.
                        ARouter.getInstance().build("/app/login").navigation();
                        refreshListener.onRefreshFailure();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Unlike requestTokenRefresh, this never opens the login page. It separates a response without
     * access_token (onRefreshFailure) from a request error (onRefreshError).
     */
    public static void requestTokenRefreshWithCallback(String refresh_token, String scope) {

        // Reads refreshCallback in the same way, so it must first be set through
        // refresh(RefreshCallback).
        ApiServiceFactory.getAccountService().refreshToken("refresh_token", refresh_token,scope)
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object value) {
                        LoginResponse data = (LoginResponse)value;
                        handleResponse(data);
                    }

                    public void handleResponse(LoginResponse value){
                        // On failure the response is passed on so the callback can inspect it;
                        // nothing is saved.
                        if (value.access_token != null) {
                            LoginManager.getInstance().saveLoginToken(value);
                            refreshCallback.onRefreshSuccess(value);
                        } else {
                            refreshCallback.onRefreshFailure(value);
                        }
                    }


                    @Override
                    public void onError(Throwable e) {

                        refreshCallback.onRefreshError();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }






    /**
     * onRefreshError means the request failed, onRefreshFailure means the response had no
     * access_token, and onRefreshSuccess receives a response whose token is already saved.
     */
    public interface RefreshCallback {
        void  onRefreshError();
        void  onRefreshSuccess(LoginResponse value);

        void  onRefreshFailure(LoginResponse value);

    }


    /**
     * Used by requestTokenRefresh, which has already opened the login route before it calls
     * onRefreshFailure.
     */
    public interface RefreshListener {
        void  onRefreshSuccess();
        void  onRefreshFailure();

    }
}
