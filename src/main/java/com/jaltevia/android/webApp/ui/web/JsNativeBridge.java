/*
 * Carries the same page-facing dsbridge functions as JsBridgeCompat, adding a login handshake to
 * token requests and progress updates for coupon requests. When getToken finds no usable token and
 * a login is wanted, it parks the page's CompletionHandler in the static tokenHandler and calls
 * the listener's onLoginRequired. completeToken later answers that pending call with the token.
 * Share calls keep per-platform handlers that dispatchShareResult completes, and getCouponInfo
 * keeps a handler that setCouponProgress feeds. All state is static, so every instance and the
 * native side share the same handlers and the one listener.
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

/**
 * 供网页调用的 dsbridge 原生接口
 */
public class JsNativeBridge {

    /**
     * Set by the four share-update calls and read by dispatchShareResult. A newer call for the
     * same platform replaces the older handler.
     */
    public static CompletionHandler timelineHandler;
    public static CompletionHandler appMessageHandler;
    public static CompletionHandler qqHandler;
    public static CompletionHandler weiboHandler;

    /**
     * The pending page call that completeToken answers. getToken stores it only when a login is
     * requested, and it stays set after completion.
     */
    public static CompletionHandler tokenHandler;
    public static CompletionHandler locationHandler;
    /**
     * Set by getCouponInfo; until then, setCouponProgress drops its updates.
     */
    public static CompletionHandler couponHandler;

    //Native监听器
    private static NativeBridgeListener listener;

    /**
     * Must be called before pages use the UI, share or token-login calls, which use the listener
     * without a null check.
     */
    public static void setListener(NativeBridgeListener listener) {
        JsNativeBridge.listener = listener;
    }


    /**
     * 1.设置标题
     */
    @JavascriptInterface
    public void webTitle(Object sParam)
    {
        JSONObject jsParam = (JSONObject) sParam;
        String strResult = null;
        try
        {
            strResult = jsParam.getString("title");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        // If the title lookup failed, null is passed on to the listener.
        listener.setWebTitle(strResult);
    }


    /**
     * 2.显示/隐藏返回按钮
     */
    @JavascriptInterface
    public void backButton(Object sParam)
    {
        JSONObject jsParam = (JSONObject) sParam;
        // Any failure to read isShow leaves the default true, so the button is shown.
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
     * 5.自定义分享内容
     */
    @JavascriptInterface
    public void shareWeb(Object parame, CompletionHandler handler)
    {
        JSONObject jsParam = (JSONObject) parame;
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
        listener.setShareTimelineData(jsParam);
        // Kept for dispatchShareResult, which answers the page once the timeline share ends.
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
     * WEIXIN answers the app-message handler and WEIXIN_CIRCLE the timeline handler, while QQ and
     * SINA map to their own. Unmatched platforms or unset handlers are ignored, and handlers are
     * not cleared after use.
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
        // Reads mobile, authcode, sessionKey and isAppend up front. A missing field skips the
        // request and answers loginFailed's code 800.
        try {
            JSONObject jsParam = (JSONObject) parame;
            final String mobile = jsParam.getString("mobile");
            ApiServiceFactory.getAccountService().loginByMobile(jsParam.getString("mobile"),
                    jsParam.getString("authcode"),jsParam.getString("sessionKey"),String.valueOf(jsParam.getBoolean("isAppend")),null)
                    .subscribe(new Observer<LoginResponse>() {
                        @Override
                        public void onNext(LoginResponse loginResponse) {
                            // A non-null access_token alone marks success. The page is told code
                            // 200 before saveLoginInfo stores the response under the mobile
                            // number.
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
                                // Errors from the login stream reach the page as code -1000.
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
            // This is the same code 800 answer the page gets when getToken cannot obtain a login.
            handler.complete(loginFailed());
        }
    }

    /**
     * 12.获取token
     */
    @JavascriptInterface
    public void getToken(Object parame,final CompletionHandler handler) {
        Logger.debug("token:getToken");
        // Three outcomes. If logged in with a usable token, it answers at once. If logged in but
        // due for refresh, it answers after TokenRefresher succeeds or falls back to a login. If
        // not logged in, it answers code 800 unless the page asked to jump to login.
        if (LoginManager.getInstance().getPrefs().getBoolean("sp_is_login")) {
            //token已登录，判断是否需要刷新
            if (TokenRefresher.shouldRefreshToken()){
                TokenRefresher.refresh(new TokenRefresher.RefreshCallback() {
                    @Override
                    public void onRefreshSuccess(LoginResponse response) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("code",200);
                            handler.complete( json.put("token",LoginManager.getInstance().getPrefs().getString("sp_access_token")));
                            Logger.debug("token:刷新");
                        }catch (JSONException e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onRefreshFailure(LoginResponse response) {
                        // A failed or errored refresh does not answer now; the handler waits in
                        // tokenHandler until completeToken runs.
                        tokenHandler = handler;
                        listener.onLoginRequired();
                    }

                    @Override
                    public void onRefreshError() {
                        tokenHandler = handler;
                        listener.onLoginRequired();
                    }
                }); }else{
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
        }else {
            //未登录时按isJump决定是否跳转登录
            try{
                // The argument is re-parsed from its text form. A null argument, or one without
                // isJump, throws and is answered with code 800.
                JSONObject jsParam = new JSONObject(parame.toString());
                // getString converts a boolean, so both isJump:true and isJump:"true" start a
                // login. Any other value, e.g. false, answers code 800 at once.
                if (jsParam!=null&&"true".equals(jsParam.getString("isJump"))){
                    tokenHandler = handler;
                    listener.onLoginRequired();
                }else{
                    handler.complete(loginFailed());
                }
            }catch (Exception e){
                e.printStackTrace();
                handler.complete(loginFailed());
            }
        }
    }

    /**
     * The answer a page gets when no login can be had: code 800, 登录失败.
     */
    static JSONObject loginFailed() {
        // The code goes in as the string "800", unlike the numeric codes elsewhere, so the page
        // receives text. This is package-private and is also used by JsBridgeCompat.
        JSONObject json = new JSONObject();
        try {
            json.put("code","800");
            json.put("msg","登录失败");
        }catch (JSONException ej){
            ej.printStackTrace();
        }
        return json;
    }

    /**
     * 获取优惠券
     */
    @JavascriptInterface
    public void getCouponInfo(Object parame,CompletionHandler handler){
        Logger.debug("getCouponInfo");
        // Only stores the handler; progress reaches the page later through setCouponProgress.
        couponHandler = handler;
    }

    /**
     * 7.1 定位
     */
    @JavascriptInterface
    public void getLocation(Object parame,CompletionHandler handler){
        Logger.debug("getLocation");
    }

    /**
     * 回调定位结果给web
     */
    public static void completeLocation(){
        // Answers the pending location call with {code:200} and no location fields, so
        // locationHandler must be set first.
        JSONObject json = new JSONObject();
        try {
            json.put("code",200);
            locationHandler.complete(json);
            Logger.debug("OnGetLocation");
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * 回调给web操作结果
     */
    public static void completeToken(String token){
        // Answers the call parked by getToken with the bare token string, not a JSON object.
        // tokenHandler must already hold a handler.
        JSONObject json = new JSONObject();
        try {
            json.put("code",200);
            tokenHandler.complete(token);
            Logger.debug("token:有效");
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * 添加优惠券进度
     * @param progress
     */
    public static void setCouponProgress(String progress){

        // Progress sent before any getCouponInfo call is dropped. dsbridge's setProgressData lets
        // several updates go to one pending call.
        if(couponHandler != null ){
            couponHandler.setProgressData(progress);
        }
    }

    @JavascriptInterface
    public void jumpPage(Object sParam,CompletionHandler handler) {
    }


    /**
     * 添加Native监听器
     */
    public interface NativeBridgeListener {

        /**
         * getToken stores the page's handler in tokenHandler just before calling this.
         */
        void onLoginRequired();

        //设置标题
        void setWebTitle(String title);

        void onBackRequested();

        //设置关闭按钮显隐性
        void setCloseButtonVisibility(Boolean isShow);

        void setButtonState(Boolean isEnable, String title);

        //设置选项菜单显隐性
        void setOptionMenuVisibility(Boolean isShow);

        void setShareTimelineData(JSONObject args);

        void setShareAppMessageData(JSONObject args);

        void setShareQQData(JSONObject args);

        void setShareWeiboData(JSONObject args);

        //设置返回按钮显隐性
        void setBackButtonVisibility(Boolean isShow);
    }


}
