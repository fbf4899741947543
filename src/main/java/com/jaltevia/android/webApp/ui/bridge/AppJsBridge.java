/*
 * Exposes native operations to JavaScript pages in a dsbridge web view: page calls set the title
 * and toolbar buttons, hand share payloads to the screen, log in by mobile code, fetch the access
 * token and read the cached location. All UI work goes through one static JsBridgeListener, so
 * setListener must run before any page method is called. Calls whose answer comes later park their
 * CompletionHandler in static fields, and the static notify methods, called from native code,
 * complete them. Because the fields and the listener are static, every bridge instance shares
 * them, and a later call replaces an earlier pending handler.
 */
package com.jaltevia.android.webApp.ui.bridge;

import android.webkit.JavascriptInterface;

import com.baidu.location.BDLocation;
import com.company.common.util.Logger;
import com.jaltevia.android.webApp.config.AppConstants;
import com.jaltevia.android.webApp.session.AppPreferences;
import com.jaltevia.android.webApp.mvp.model.response.LoginResponse;
import com.jaltevia.android.webApp.network.ApiServiceFactory;
import com.jaltevia.android.webApp.utils.StringUtils;
import com.jaltevia.android.webApp.util.TokenRefresher;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class AppJsBridge
{
    /**
     * One pending handler per share channel, each replaced by the next update call for that
     * channel; notifyShareResult completes the one that matches the share target.
     */
    public static  CompletionHandler timelineHandler;
    public static  CompletionHandler appMessageHandler;
    public static  CompletionHandler qqHandler;
    public static  CompletionHandler weiboHandler;
    public static CompletionHandler shareHandler;
    /**
     * Set by webShareInfo; notifyShareResult completes it for every share result, whatever the
     * channel, before it tries the channel handler.
     */
    public static CompletionHandler webShareHandler;

    /**
     * notifyLocation completes this without a null check, so it must hold a handler before that
     * method runs.
     */
    public static CompletionHandler locationHandler;
    /**
     * Holds a getToken handler while the listener shows a login screen; notifyToken answers it
     * with the new token.
     */
    public static CompletionHandler tokenHandler;
    /**
     * Set by getCouponInfo; notifyCouponProgress sends progress strings to it.
     */
    public static CompletionHandler couponHandler;

    /**
     * Shared by all bridge instances; every page method calls it without a null check.
     */
    private static JsBridgeListener listener;

    public static void setListener(JsBridgeListener listener)
    {
        AppJsBridge.listener = listener;
    }

    /**
     * The argument is cast to JSONObject, so the page must send an object. If "title" is missing,
     * the JSON error is printed and null goes to the listener as the title.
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
     * Visibility defaults to true: if "isShow" is absent or can't be read as a boolean, getBoolean
     * throws and true is passed on. For example {} shows the back button and {"isShow":false}
     * hides it.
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
     * Same default as backButton: a missing "isShow" leaves the close button visible.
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
     * Same default as backButton: a missing "isShow" leaves the option menu visible.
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
     * Gives the timeline payload to the listener and keeps the handler, so notifyShareResult can
     * answer the page after a WEIXIN_CIRCLE share.
     */
    @JavascriptInterface
    public void updateShareTimelineData(Object data, CompletionHandler handler)
    {
        JSONObject jsonSetWebTitle = (JSONObject) data;
        listener.setTimelineShare(jsonSetWebTitle);
        timelineHandler = handler;
    }

    /**
     * Keeps the handler for a WEIXIN share result.
     */
    @JavascriptInterface
    public void updateMenuShareAppMessageData(Object data, CompletionHandler handler)
    {
        JSONObject jsonSetWebTitle = (JSONObject) data;
        listener.setAppMessageShare(jsonSetWebTitle);
        appMessageHandler = handler;
    }

    /**
     * Keeps the handler for a QQ share result.
     */
    @JavascriptInterface
    public void updateMenuShareQQData(Object data, CompletionHandler handler)
    {
        JSONObject jsonSetWebTitle = (JSONObject) data;
        listener.setQqShare(jsonSetWebTitle);
        qqHandler = handler;
    }

    /**
     * Keeps the handler for a SINA share result.
     */
    @JavascriptInterface
    public void updateMenuShareWeiboData(Object data, CompletionHandler handler)
    {
        JSONObject jsonSetWebTitle = (JSONObject) data;
        listener.setWeiboShare(jsonSetWebTitle);
        weiboHandler = handler;
    }

    /**
     * Passes the generic share payload to the listener and stores the handler in shareHandler.
     */
    @JavascriptInterface
    public void updateShareData(Object data, CompletionHandler handler)
    {
        JSONObject jsonSetWebTitle = (JSONObject) data;
        listener.setShareData(jsonSetWebTitle);
        shareHandler = handler;
    }

    /**
     * Called from native code after a share finishes. The web share handler, if set, always gets
     * the result. Then at most one channel handler is completed, chosen by media: WEIXIN to
     * appMessageHandler, WEIXIN_CIRCLE to timelineHandler, QQ to qqHandler, SINA to weiboHandler.
     * Other media, or a null handler, complete nothing more. media must be non-null, since equals
     * is called on it. Handlers are not cleared, so a later result for the same channel completes
     * the same handler again.
     */
    public static void notifyShareResult(JSONObject jsonData, SHARE_MEDIA media) {
        if (webShareHandler != null) {
            webShareHandler.complete(jsonData);
        }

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
     * Answers at once with code 200 when a session key is stored and 800 otherwise. In both cases
     * the stored session key value goes under "phone", and the reply is logged.
     */
    @JavascriptInterface
    public void getPhoneNumber(Object data, CompletionHandler handler)
    {
        try
        {
            String sessionKey = AppPreferences.getInstance().getSessionKey();

            JSONObject jsonData = new JSONObject();

            if(StringUtils.isNotEmpty(sessionKey))
            {
                jsonData.put("code", 200);
            }
            else
            {
                jsonData.put("code", 800);
            }

            jsonData.put("phone", sessionKey);
            Logger.printJson(jsonData.toString());

            handler.complete(jsonData);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads mobile, authcode, sessionKey and isAppend from the page object, then calls the mobile
     * login API. If any key is missing, a JSONException is thrown before the request is made, and
     * the page gets code "800" as a string, unlike the numeric codes elsewhere, with a fixed
     * message.
     */
    @JavascriptInterface
    public void signin(Object data, final CompletionHandler handler)
    {
        try
        {
            JSONObject jsonData = (JSONObject) data;
            // Kept final so the observer can save it with the login response.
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

                        // Any transport or parsing failure becomes code -1000 with a fixed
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
                        // A non-null access_token counts as success: the page gets code 200, and
                        // then the response is saved together with the mobile number. Otherwise
                        // the server's own code and msg are forwarded unchanged.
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
            JSONObject jsonData = new JSONObject();
            try {
                jsonData.put("code", "800");
                jsonData.put("msg", "登录失败");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            handler.complete(jsonData);
        }
    }

    /**
     * Logged in with a token that is still valid: the reply is code 200 with the stored token, at
     * once. Logged in but due for refresh: TokenRefresher runs, and on success the reply carries
     * the newly stored token. If the refresh fails or errors, the handler is parked in
     * tokenHandler and the listener opens login, and notifyToken answers later. The not-logged-in
     * case is below.
     */
    @JavascriptInterface
    public void getToken(final Object data, final CompletionHandler handler)
    {
        Logger.info("token:getToken");
        boolean isLogin = AppPreferences.getInstance().getPrefs().getBoolean(AppConstants.KEY_IS_LOGIN);
        if (isLogin) {

            // 刷新Token
            if (TokenRefresher.shouldRefreshToken()) {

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
                        AppJsBridge.tokenHandler = handler;// 由 notifyToken 回调
                        // A substring test on the whole argument text picks the refresh variant
                        // with needUseCache true. For example, both {"refresh":1} and
                        // {"mode":"refresh"} match.
                        if(StringUtils.isNotEmpty(data.toString()) && data.toString().contains("refresh")){
                            AppJsBridge.listener.requestLoginRefresh(true);
                        }else{
                            AppJsBridge.listener.requestLogin();
                        }

                    }

                    @Override
                    public void onRefreshError() {
                        AppJsBridge.tokenHandler = handler;// 由 notifyToken 回调
                        if(StringUtils.isNotEmpty(data.toString()) && data.toString().contains("refresh")){
                            AppJsBridge.listener.requestLoginRefresh(true);
                        }else{
                            AppJsBridge.listener.requestLogin();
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
        } else {
            // Not logged in: the argument text is parsed as JSON. Only an "isJump" equal to "true"
            // opens login; optString also turns a boolean true into "true". Any other value is
            // answered at once with code "800". If the text is not valid JSON, the exception is
            // printed and the handler is not completed.
            try {
                JSONObject jsonObj = new JSONObject(data.toString());
                if(jsonObj != null) {
                    String isJump = jsonObj.optString("isJump");
                    if("true".equals(isJump)){
                        AppJsBridge.tokenHandler = handler;// 由 notifyToken 回调
                        if(StringUtils.isNotEmpty(data.toString()) && data.toString().contains("refresh")){
                            AppJsBridge.listener.requestLoginRefresh(true);
                        }else{
                            AppJsBridge.listener.requestLogin();
                        }

                        return;
                    }
                }

                JSONObject jsonData = new JSONObject();
                jsonData.put("code", "800");
                jsonData.put("msg", "登录失败");
                handler.complete(jsonData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The handler is stored for notifyShareResult and also passed to listener.showShare, so it can
     * be completed from either place.
     */
    @JavascriptInterface
    public void webShareInfo(Object data, final CompletionHandler handler) {
        JSONObject jsonData = (JSONObject) data;
        AppJsBridge.webShareHandler = handler;
        listener.showShare(jsonData, handler);
    }

    /**
     * Only parks the handler; updates arrive later through notifyCouponProgress.
     */
    @JavascriptInterface
    public void getCouponInfo(Object data, final CompletionHandler handler)
    {
        Logger.info("getCouponInfo");
        AppJsBridge.couponHandler = handler;
    }

    /**
     * Builds the reply from the location cached in AppPreferences; it does not request a new fix.
     * With a cached location, the reply is code 200 with lat, lon, province, city, district,
     * street and an empty town. Without one, it is code 800 with a fixed message. A JSON error
     * still sends the partly filled object.
     */
    @JavascriptInterface
    public void getLocation(Object data, final CompletionHandler handler)
    {
        Logger.info("getLocation");
        JSONObject jsonData = new JSONObject();
        try
        {
            BDLocation loc = AppPreferences.getInstance().getLocation();
            if(loc != null)
            {
                jsonData.put("code", 200);
                jsonData.put("lat", loc.getLatitude());
                jsonData.put("lon", loc.getLongitude());
                jsonData.put("province", loc.getProvince());
                jsonData.put("city", loc.getCity());
                jsonData.put("district", loc.getDistrict());
                jsonData.put("town", "");
                jsonData.put("street", loc.getStreet());
            }
            else
            {
                jsonData.put("code", 800);
                jsonData.put("msg", "数据获取失败");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        handler.complete(jsonData);
    }

    @JavascriptInterface
    public void jumpPage(Object data, final CompletionHandler handler)
    {

    }

    /**
     * The reply carries only code 200, with no coordinates.
     */
    public static void notifyLocation()
    {
        JSONObject jsonData = new JSONObject();

            try
            {
                jsonData.put("code", 200);
                AppJsBridge.locationHandler.complete(jsonData);
                Logger.info("OnGetLocation");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
    }

    /**
     * Answers the handler parked by getToken with the bare token string. The code-200 object built
     * here is only logged. Nothing happens when no handler is pending, and the handler stays set
     * afterwards.
     */
    public static void notifyToken(String token)
    {
        try
        {
            if(AppJsBridge.tokenHandler != null)
            {
                JSONObject jsonData = new JSONObject();
                jsonData.put("code",200);
                Logger.printJson(jsonData.toString());
                AppJsBridge.tokenHandler.complete(token);
                Logger.info("token:有效----------------------");
            }


        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * setProgressData passes an update without completing the handler, so repeated calls reach the
     * same page callback. Ignored until getCouponInfo has run.
     */
    public static void notifyCouponProgress(String prog)
    {
        if(AppJsBridge.couponHandler != null)
        {
            AppJsBridge.couponHandler.setProgressData(prog);
        }
    }


    /**
     * Implemented by the hosting screen; every UI effect of a page call goes through it. getToken
     * parks its handler before calling requestLogin or requestLoginRefresh, and notifyToken
     * answers it later.
     */
    public interface JsBridgeListener
    {
        void requestLogin();
        void requestLoginRefresh(boolean needUseCache);

        void clearSession();

        void setTitle(String title);
        void setTitleState(Boolean isShow, String state);

        void setBackButtonVisible(Boolean bVisible);
        void setCloseButtonVisible(Boolean bVisible);
        void setOptionMenuVisible(Boolean bVisible);

        void setTimelineShare(JSONObject timelineShare);
        void setAppMessageShare(JSONObject appMessageShare);
        void setQqShare(JSONObject qqShare);
        void setWeiboShare(JSONObject weiboShare);
        void setShareData(JSONObject shareData);
        void showShare(JSONObject jsonData, final CompletionHandler handler);
    }
}
