/*
 * Exposes native functions to pages through dsbridge: the page sets its title and the visibility
 * of the back, close and option buttons, hands over share data, signs in with a mobile code and
 * asks for an access token. UI and share calls are forwarded to one static CompatBridgeListener.
 * Each share call keeps its CompletionHandler in a static field, and dispatchShareResult later
 * answers the page through the handler that matches the share platform. Sign-in and token requests
 * answer the page asynchronously with a JSON object carrying a code.
 */
package com.jaltevia.android.webApp.ui.web;

import android.webkit.JavascriptInterface;

import com.company.common.util.Logger;
import com.jaltevia.android.webApp.login.LoginManager;
import com.jaltevia.android.webApp.mvp.model.response.LoginResponse;
import com.jaltevia.android.webApp.network.ApiServiceFactory;
import com.jaltevia.android.webApp.util.TokenRefresher;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class JsBridgeCompat {

    /**
     * These are static, so every bridge instance shares them. Each update call replaces the
     * previous handler, and completing one does not clear it, so a later share result reuses the
     * latest handler for its platform.
     */
    public static CompletionHandler timelineHandler;
    public static CompletionHandler appMessageHandler;
    public static CompletionHandler qqHandler;
    public static CompletionHandler weiboHandler;



    //Native监听器
    private static CompatBridgeListener listener;

    /**
     * The listener is static and shared by all instances. Set it before any page call, since every
     * UI and share method uses it without a null check.
     */
    public static void setListener(CompatBridgeListener listener) {
        JsBridgeCompat.listener = listener;
    }

    /**
     * 1.设置标题
     */
    @JavascriptInterface
    public void webTitle(Object sParam)
    {
        // The cast assumes the page passed a JSON object. A missing title is caught below, and the
        // listener then receives null.
        JSONObject jsParam = (JSONObject) sParam;
        String strResult = null;
        try
        {
            strResult = jsParam.getString("title");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        listener.setWebTitle(strResult);
    }


    /**
     * 2.显示/隐藏返回按钮
     */
    @JavascriptInterface
    public void backButton(Object sParam)
    {
        JSONObject jsParam = (JSONObject) sParam;
        // Defaults to shown: if isShow is absent or not a boolean, e.g. the page passes {}, the
        // exception is caught and true is forwarded.
        Boolean strResult = true;
        try
        {
            strResult = jsParam.getBoolean("isShow");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        listener.setBackButtonVisibility(strResult);
    }


    /**
     * 3.显示/隐藏关闭按钮
     */
    @JavascriptInterface
    public void closeButton(Object sParam)
    {
        JSONObject jsParam = (JSONObject) sParam;

        Boolean strResult = true;
        try
        {
            strResult = jsParam.getBoolean("isShow");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        listener.setCloseButtonVisibility(strResult);
    }


    /**
     * 6.显示/隐藏选项按钮
     */
    @JavascriptInterface
    public void optionMenu(Object sParam)
    {
        JSONObject jsParam = (JSONObject) sParam;

        Boolean strResult = true;
        try
        {
            strResult = jsParam.getBoolean("isShow");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        listener.setOptionMenuVisibility(strResult);
    }



    //7.分享到朋友圈
    @JavascriptInterface
    public void updateShareTimelineData(Object sparam,CompletionHandler handler)
    {
        JSONObject jsParam = (JSONObject) sparam;
        // The raw share object goes to the listener unchanged. The handler is kept so the share
        // result can be reported later.
        listener.setShareTimelineData(jsParam);
        timelineHandler = handler;
    }

    //8.分享给朋友
    @JavascriptInterface
    public void updateMenuShareAppMessageData(Object sparam,CompletionHandler handler) {
        JSONObject jsParam = (JSONObject) sparam;
        listener.setShareAppMessageData(jsParam);
        appMessageHandler = handler;
    }

    //9.分享到QQ
    @JavascriptInterface
    public void updateMenuShareQQData(Object sparam,CompletionHandler handler) {
        JSONObject jsParam = (JSONObject) sparam;

        listener.setShareQQData(jsParam);
        qqHandler = handler;
    }


    //10.分享到微博
    @JavascriptInterface
    public void updateMenuShareWeiboData(Object sparam,CompletionHandler handler) {
        JSONObject jsParam = (JSONObject) sparam;

        listener.setShareWeiboData(jsParam);
        weiboHandler = handler;
    }



    /**
     * Routes a result by platform: WEIXIN goes to the app-message handler, WEIXIN_CIRCLE to the
     * timeline handler, and QQ and SINA to their own handlers. Any other platform, or one whose
     * handler was never set, is ignored.
     */
    public static void dispatchShareResult(JSONObject sParam, SHARE_MEDIA platform) {
        if (platform.equals(SHARE_MEDIA.WEIXIN) && appMessageHandler != null) {
            appMessageHandler.complete(sParam);
        } else if (platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE) && timelineHandler != null) {
            timelineHandler.complete(sParam);

        } else if (platform.equals(SHARE_MEDIA.QQ) && qqHandler != null) {

            qqHandler.complete(sParam);

        } else if (platform.equals(SHARE_MEDIA.SINA) && weiboHandler != null) {
            weiboHandler.complete(sParam);
        }

    }



    /**
     * 11.登陆授权
     * param:mobile
     * param:sessionKey
     * param:authcode
     * param:isAppend
     */
    @JavascriptInterface
    public void signin(Object parame,CompletionHandler handler)
    {
        try {
            // All four fields are read before loginByMobile is called. If any is missing, the
            // JSONException skips the request and the page gets JsNativeBridge's code 800 failure.
            JSONObject jsParam = (JSONObject) parame;
            final String mobile = jsParam.getString("mobile");
            // isAppend is sent as the text "true" or "false", and the fifth argument is passed as
            // null.
            ApiServiceFactory.getAccountService().loginByMobile(jsParam.getString("mobile"),
                    jsParam.getString("authcode"),jsParam.getString("sessionKey"),String.valueOf(jsParam.getBoolean("isAppend")),null)
                    .subscribe(new Observer<LoginResponse>() {
                        @Override
                        public void onNext(LoginResponse loginResponse) {
                            // Success means only a non-null access_token. The page gets {code:200}
                            // before the login info is saved; without a token, the server's code
                            // and msg are relayed instead.
                            JSONObject json = new JSONObject();
                            //存在token 则登陆成功 否则登录失败
                            if(loginResponse.access_token != null){
                                try {
                                    json.put("code",200);
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }

                                handler.complete(json);
                                //存储登录信息
                                LoginManager.getInstance().saveLoginInfo(loginResponse, mobile);
                            }else {
                                try {
                                    json.put("code",loginResponse.code);
                                    json.put("msg",loginResponse.msg);
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                handler.complete(json);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            JSONObject json = new JSONObject();
                            try {
                                // Any error from the login stream is reported as code -1000 with a
                                // network-error message.
                                json.put("code",-1000);
                                json.put("msg","网络错误");
                            }catch (JSONException ej){
                                ej.printStackTrace();
                            }
                            handler.complete(json);
                        }
                    });

        } catch (JSONException e)
        {
            e.printStackTrace();
            handler.complete(JsNativeBridge.loginFailed());
        }
    }





    /**
     * 12.获取token
     */
    @JavascriptInterface
    public void getToken(Object parame, final CompletionHandler handler) {
        Logger.debug("token:getToken");
        // Unlike the JsNativeBridge version, no login state is checked here. A token due for
        // refresh is refreshed first; otherwise the stored sp_access_token is returned at once
        // with code 200.
        if (TokenRefresher.shouldRefreshToken()){
            TokenRefresher.refresh(new TokenRefresher.RefreshCallback() {
                @Override
                public void onRefreshSuccess(LoginResponse response) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("code",200);
                        // put returns the same object, so the page receives {code:200, token:...},
                        // with the token read from preferences after the refresh.
                        handler.complete( json.put("token",LoginManager.getInstance().getPrefs().getString("sp_access_token")));
                        Logger.debug("token:刷新");
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRefreshFailure(LoginResponse response) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("code",response.code);
                        // On Android, putting a null value removes the key, so the page receives
                        // only the response's code and no token field.
                        handler.complete(json.put("token",null));

                    }catch (JSONException e){
                        e.printStackTrace();
                    }


                }

                @Override
                public void onRefreshError() {
                    JSONObject json = new JSONObject();
                    try {
                        // A refresh that errors out answers code -1000, again without a token
                        // field.
                        json.put("code",-1000);
                        handler.complete(json.put("token",null));

                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            });
        }else{
            //有效
            JSONObject json = new JSONObject();
            try {
                json.put("code",200);
                handler.complete( json.put("token",LoginManager.getInstance().getPrefs().getString("sp_access_token")));
                Logger.debug("token:有效");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加Native监听器
     */
    public interface CompatBridgeListener {


        //设置标题
        void setWebTitle(String title);

        //设置关闭按钮显隐性
        void setCloseButtonVisibility(Boolean isShow);

        //设置选项菜单显隐性
        void setOptionMenuVisibility(Boolean isShow);

        /**
         * Called with the page's share object before the matching CompletionHandler is stored.
         */
        void setShareTimelineData(JSONObject args);

        void setShareAppMessageData(JSONObject args);

        void setShareQQData(JSONObject args);

        void setShareWeiboData(JSONObject args);

        //设置返回按钮显隐性
        void setBackButtonVisibility(Boolean isShow);
    }


}
