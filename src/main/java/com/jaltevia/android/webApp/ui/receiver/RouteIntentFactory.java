/*
 * Maps a payload's url to an activity Intent by reading its "path" query parameter and testing
 * substrings in a fixed order. Some branches act on their own instead of returning an intent. The
 * tab branch stores the selected tab in preferences, and the "execute" branch takes a coupon,
 * calls an API or opens login through ARouter. The result is null when "path" is missing or empty,
 * when "usecoupon" lacks an orderId, for "execute", for paths matching no branch, and whenever any
 * exception is thrown.
 */
package com.jaltevia.android.webApp.ui.receiver;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltevia.android.webApp.app.JkxClientApplication;
import com.jaltevia.android.webApp.config.AppConstants;
import com.jaltevia.android.webApp.mvp.model.response.ArouterCommonEntity;
import com.jaltevia.android.webApp.session.AppPreferences;
import com.jaltevia.android.webApp.ui.activity.CouponUserActivity;
import com.jaltevia.android.webApp.ui.activity.JsWebActivity;
import com.jaltevia.android.webApp.ui.activity.LoginActivity;
import com.jaltevia.android.webApp.ui.activity.MainActivity;
import com.jaltevia.android.webApp.ui.activity.MyUCouponActivity;
import com.jaltevia.android.webApp.utils.home.CouponUtils;
import com.jaltevia.android.webApp.utils.StringUtils;

public class RouteIntentFactory {

    public static Intent buildIntent(NotificationPayload payload){
        Intent intent=null;
        try {
            // A null url or a URI without queryable parameters throws here, and the catch turns
            // that into a null result.
            Uri uri = Uri.parse(payload.url);
            String path = uri.getQueryParameter("path");
            if (StringUtils.isEmpty(path)) return null;
            // Used only in the coupon branch, where it is passed to LoginActivity as "arouteUrl".
            final String arouteUrl = "jkx://app/app/"+path;
            // Order matters: "usecoupon" also contains "coupon", so it must be tested first;
            // "mycoupon" skips this branch and reaches the coupon branch.
            if (path.contains("usecoupon")){
                String orderId = uri.getQueryParameter("orderId");
                // Without an orderId no intent is built, and the method returns null.
                if (StringUtils.isNotEmpty(orderId)) {
                    intent = new Intent(JkxClientApplication.getAppContext(), CouponUserActivity.class);
                    intent.putExtra("mOrderId", orderId);
                }
            } else if (path.contains("webview")){
                String url = uri.getQueryParameter("url");
                // An absent "url" parameter still opens the page, with a null "url" extra.
                intent = new Intent(JkxClientApplication.getAppContext(), JsWebActivity.class);
                intent.putExtra("url", url);
            } else if (path.contains("home")||path.contains("mine")||path.contains("findview")){
                // Tabs map as home to 0, findview to 1 and mine to 2; a path containing both
                // "home" and "mine" gets 0 because "home" is tested first.
                int tab = 0;
                if (path.contains("home")) {
                    tab = 0;
                }else if (path.contains("findview")){
                    tab = 1;
                }else {
                    tab = 2;
                }
                // The tab is saved before the intent exists, so MainActivity reads it from
                // preferences, not from an extra.
                AppPreferences.getInstance().getPrefs().put(AppConstants.KEY_NOW_TAB, tab);
                intent = new Intent(JkxClientApplication.getAppContext(), MainActivity.class);
            } else if (path.contains("coupon")){
                if (AppPreferences.getInstance().getPrefs().getBoolean(AppConstants.KEY_IS_LOGIN, false)) {
                    intent = new Intent(JkxClientApplication.getAppContext(), MyUCouponActivity.class);
                } else {
                    intent = new Intent(JkxClientApplication.getAppContext(), LoginActivity.class);
                    intent.putExtra("arouteUrl", arouteUrl);
                }
            } else if (path.contains("execute")) {
                //执行功能
                final String function = uri.getQueryParameter("function");
                String params = uri.getQueryParameter("params");

                if ("takeCoupon".equals(function)) {//领取优惠券
                    Gson parser = new Gson();
                    // Missing "params" makes Gson return null, and reading tplKey then throws, so
                    // the catch returns null.
                    ArouterCommonEntity couponCommonEntity = parser.fromJson(params,new TypeToken<ArouterCommonEntity>() {}.getType());
                    if (AppPreferences.getInstance().getPrefs().getBoolean(AppConstants.KEY_IS_LOGIN, false)) {
                        CouponUtils.takeCouponWithDialog(JkxClientApplication.getAppContext(), couponCommonEntity.tplKey, null);
                    } else {
                        ARouter.getInstance().build("/app/login").withString("funtionName", function).withString("funtionParams", couponCommonEntity.tplKey).navigation();
                    }
                } else {
                    // Missing "login" means false; the values "false" or "0" also read as false,
                    // and any other value as true.
                    boolean isLogin = uri.getBooleanQueryParameter("login", false);
                    if (isLogin) {
                        ARouter.getInstance().build("/app/login").withString("funtionName", function).withString("funtionParams", params).navigation();
                    }else {
                        CouponUtils.requestApi(JkxClientApplication.getAppContext(), function, params);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        // Still null for a path that matched no branch.
        return intent;
    }
}
