/*
 * A reduced JavaScript bridge for dsbridge pages. It sets the title and toolbar visibility,
 * records per-channel share payloads, logs in by mobile code and returns the access token. UI
 * effects go through a static SimpleJsBridgeListener set by setListener, and share handlers wait
 * in static fields until notifyShareResult answers them. Unlike AppJsBridge it has no login screen
 * to open: a token request that can't be met is answered at once with an error code.
 */
package com.jaltevia.android.webApp.ui.bridge;

import android.webkit.JavascriptInterface;

import com.company.common.util.Logger;
import com.jaltevia.android.webApp.config.AppConstants;
import com.jaltevia.android.webApp.session.AppPreferences;
import com.jaltevia.android.webApp.mvp.model.response.LoginResponse;
import com.jaltevia.android.webApp.network.ApiServiceFactory;
import com.jaltevia.android.webApp.util.TokenRefresher;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class SimpleJsBridge
{
    /**
     * One pending share handler per channel. Each update call replaces the previous one, and
     * notifyShareResult completes the matching one.
     */
    public static  CompletionHandler timelineHandler;
    public static  CompletionHandler appMessageHandler;
    public static  CompletionHandler qqHandler;
    public static  CompletionHandler weiboHandler;
    public static CompletionHandler shareHandler;

    /**
     * Static and shared by every bridge instance; page methods call it without a null check, so
     * setListener must come first.
     */
    private static SimpleJsBridgeListener listener;

    public static void setListener(SimpleJsBridgeListener listener)
    {
        SimpleJsBridge.listener = listener;
    }

    /**
     * The argument must be a JSONObject; a missing "title" is printed and null is passed on as the
     * title.
     */
    @JavascriptInterface
    public void webTitle(Object msg)
    {
        JSONObject jsonSetWebTitle = (JSONObject) msg;
        String title = null;

        try {
            title = jsonSetWebTitle.getString("title");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        listener.setTitle(title);
    }

    /**
     * Visibility defaults to true, so {} or an unreadable "isShow" keeps the button shown, and
     * {"isShow":false} hides it.
     */
    @JavascriptInterface
    public void backButton(Object msg)
    {
        JSONObject jsonSetWebTitle = (JSONObject) msg;
        Boolean visible = true;

        try {
            visible = jsonSetWebTitle.getBoolean("isShow");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        listener.setBackButtonVisible(visible);
    }

    /**
     * Same true default as backButton, applied to the close button.
     */
    @JavascriptInterface
    public void closeButton(Object msg)
    {
        JSONObject jsonSetWebTitle = (JSONObject) msg;
        Boolean visible = true;

        try {
            visible = jsonSetWebTitle.getBoolean("isShow");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        listener.setCloseButtonVisible(visible);
    }

    /**
     * Same true default as backButton, applied to the option menu.
     */
    @JavascriptInterface
    public void optionMenu(Object msg)
    {
        JSONObject jsonSetWebTitle = (JSONObject) msg;
        Boolean visible = true;

        try {
            visible = jsonSetWebTitle.getBoolean("isShow");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        listener.setOptionMenuVisible(visible);
    }

    /**
     * Gives the payload to the listener and keeps the handler for a WEIXIN_CIRCLE result.
     */
    @JavascriptInterface
    public void updateShareTimelineData(Object data, CompletionHandler handler)
    {
        JSONObject jsonSetWebTitle = (JSONObject) data;
        listener.setTimelineShare(jsonSetWebTitle);
        timelineHandler = handler;
    }

    /**
     * Keeps the handler for a WEIXIN result.
     */
    @JavascriptInterface
    public void updateMenuShareAppMessageData(Object data, CompletionHandler handler)
    {
        JSONObject jsonSetWebTitle = (JSONObject) data;
        listener.setAppMessageShare(jsonSetWebTitle);
        appMessageHandler = handler;
    }

    /**
     * Keeps the handler for a QQ result.
     */
    @JavascriptInterface
    public void updateMenuShareQQData(Object data, CompletionHandler handler)
    {
        JSONObject jsonSetWebTitle = (JSONObject) data;
        listener.setQqShare(jsonSetWebTitle);
        qqHandler = handler;
    }

    /**
     * Keeps the handler for a SINA result.
     */
    @JavascriptInterface
    public void updateMenuShareWeiboData(Object data, CompletionHandler handler)
    {
        JSONObject jsonSetWebTitle = (JSONObject) data;
        listener.setWeiboShare(jsonSetWebTitle);
        weiboHandler = handler;
    }

    /**
     * Passes the generic payload on and stores the handler in shareHandler.
     */
    @JavascriptInterface
    public void updateShareData(Object data, CompletionHandler handler)
    {
        JSONObject jsonSetWebTitle = (JSONObject) data;
        listener.setShareData(jsonSetWebTitle);
        shareHandler = handler;
    }

    /**
     * Completes at most one handler: WEIXIN goes to appMessageHandler, WEIXIN_CIRCLE to
     * timelineHandler, QQ to qqHandler and SINA to weiboHandler. Other media, or a missing
     * handler, do nothing. media must be non-null, and handlers stay set after use, so a repeat
     * result reaches the same page callback.
     */
    public static void notifyShareResult(JSONObject jsonData, SHARE_MEDIA media) {
        if(media.equals(SHARE_MEDIA.WEIXIN) && appMessageHandler != null)
        {
            appMessageHandler.complete(jsonData);
        }
        else if(media.equals(SHARE_MEDIA.WEIXIN_CIRCLE) && timelineHandler != null)
        {
            timelineHandler.complete(jsonData);
        }
        else if(media.equals(SHARE_MEDIA.QQ) && qqHandler != null)
        {
            qqHandler.complete(jsonData);
        }
        else if(media.equals(SHARE_MEDIA.SINA) && weiboHandler != null)
        {
            weiboHandler.complete(jsonData);
        }
    }


    /**
     * Every key is read before the request is built, so a missing mobile, authcode, sessionKey or
     * isAppend goes straight to the catch block. The reply there is code "800" as a string, with a
     * fixed message, and no network call is made.
     */
    @JavascriptInterface
    public void signin(Object data, final CompletionHandler handler)
    {
        try
        {
            JSONObject jsonData = (JSONObject) data;
            // Captured as final so the observer can pass it to saveLogin.
            final String mobile = jsonData.getString("mobile");
            ApiServiceFactory.getAccountService()
                    .loginByMobile(jsonData.getString("mobile"),
                            jsonData.getString("authcode"),
                            jsonData.getString("sessionKey"),
                            String.valueOf(jsonData.getBoolean("isAppend")),
                            null)
                    .subscribe(new Observer<LoginResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(LoginResponse response) {
                            handleLogin(response);
                        }

                        // Any network or parsing failure is reported as code -1000 with a fixed
                        // message.
                        @Override
                        public void onError(Throwable e) {
                            JSONObject jsonData = new JSONObject();

                            try {
                                jsonData.put("code", -1000);
                                jsonData.put("msg", "网络错误");
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }

                            handler.complete(jsonData);
                        }

                        @Override
                        public void onComplete() {

                        }
                        // Success is judged only by a non-null access_token. The page gets 200
                        // before the login is saved; otherwise the server's code and msg are
                        // forwarded unchanged.
                        public void handleLogin(LoginResponse response){
                            JSONObject jsonData = new JSONObject();
                            if (response.access_token != null) {

                                try {
                                    jsonData.put("code", 200);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                handler.complete(jsonData);
                                AppPreferences.getInstance().saveLogin(response,mobile);

                            } else {

                                try {
                                    jsonData.put("code", response.code);
                                    jsonData.put("msg", response.msg);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                handler.complete(jsonData);
                            }
                        }
                    });
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            JSONObject errorData = new JSONObject();
            try {
                errorData.put("code", "800");
                errorData.put("msg", "登录失败");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            handler.complete(errorData);
        }
    }

    /**
     * Login state is not checked. If TokenRefresher says no refresh is needed, the reply is 200
     * with the stored token at once. Otherwise the reply waits for the refresh: 200 with the newly
     * stored token, the server's code on failure, or -1000 on error.
     */
    @JavascriptInterface
    public void getToken(Object data, final CompletionHandler handler)
    {
        Logger.info("token:getToken");
        // 刷新Token
        if (TokenRefresher.shouldRefreshToken()) {

            // After a successful refresh the token is read from preferences, not from the response
            // object.
            TokenRefresher.refresh(new TokenRefresher.RefreshCallback() {
                @Override
                public void onRefreshSuccess(LoginResponse response) {
                    JSONObject jsonData = new JSONObject();
                    try {
                        jsonData.put("code", 200);
                        jsonData.put("token", AppPreferences.getInstance().getPrefs().getString(AppConstants.KEY_ACCESS_TOKEN));
                        handler.complete(jsonData);
                        Logger.info("token:刷新");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRefreshFailure(LoginResponse response) {
                    JSONObject jsonData = new JSONObject();
                    try {
                        jsonData.put("code", response.code);
                        // In org.json, put with a null value removes the key, so failure replies
                        // carry only "code".
                        jsonData.put("token", null);
                        handler.complete(jsonData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRefreshError() {
                    JSONObject jsonData = new JSONObject();
                    try {
                        jsonData.put("code", -1000);
                        jsonData.put("token", null);
                        handler.complete(jsonData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("code", 200);
                jsonData.put("token", AppPreferences.getInstance().getPrefs().getString(AppConstants.KEY_ACCESS_TOKEN));
                handler.complete(jsonData);
                Logger.info("token:有效");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Implemented by the hosting screen; it covers only the title, button visibility and share
     * payloads, with no login or session methods.
     */
    public interface SimpleJsBridgeListener
    {
        void setTitle(String title);
        void setBackButtonVisible(Boolean bVisible);
        void setCloseButtonVisible(Boolean bVisible);
        void setOptionMenuVisible(Boolean bVisible);

        void setTimelineShare(JSONObject timelineShare);
        void setAppMessageShare(JSONObject appMessageShare);
        void setQqShare(JSONObject qqShare);
        void setWeiboShare(JSONObject weiboShare);
        void setShareData(JSONObject shareData);
    }
}
