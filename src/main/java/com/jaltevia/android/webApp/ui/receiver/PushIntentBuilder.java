/*
 * Maps a push message to the Intent that opens its target screen, or to null when there is none.
 * buildIntent reads the path query parameter of the message URL and picks a branch by substring
 * match, so the order of the branches decides which one wins. Some branches read the login flag or
 * write the selected main tab to shared preferences before building the intent.
 */
package com.jaltevia.android.webApp.ui.receiver;

import android.content.Intent;
import android.net.Uri;

import com.jaltevia.android.webApp.app.JkxClientApplication;
import com.jaltevia.android.webApp.config.AppConstants;
import com.jaltevia.android.webApp.util.CommonUtil;
import com.jaltevia.android.webApp.login.LoginManager;
import com.jaltevia.android.webApp.ui.activity.CouponUserActivity;
import com.jaltevia.android.webApp.ui.activity.JsWebActivity;
import com.jaltevia.android.webApp.ui.activity.LoginActivity;
import com.jaltevia.android.webApp.ui.activity.MainActivity;
import com.jaltevia.android.webApp.ui.activity.MyUCouponActivity;

public class PushIntentBuilder {
    public static Intent buildIntent(PushMessage msg) {
        try {
            Uri uri = Uri.parse(msg.url);
            String path = uri.getQueryParameter("path");
            // A blank path, an unmatched path or any exception, including one from a null message
            // or URL, yields null.
            if (CommonUtil.isBlank(path)) {
                return null;
            }

            String arouteUrl = "jkx://app/app/" + path;

            Intent intent;
            // This is checked before the plain coupon branch because a path such as usecoupon also
            // contains coupon.
            if (path.contains("usecoupon")) {
                String orderId = uri.getQueryParameter("orderId");
                // Without an orderId there is no order to show, so no intent is built.
                if (CommonUtil.isNotEmpty(orderId)) {
                    intent = new Intent(JkxClientApplication.getContext(), CouponUserActivity.class);
                    intent.putExtra("mOrderId", orderId);
                } else {
                    return null;
                }
            } else if (path.contains("webview")) {
                String urlSub = uri.getQueryParameter("url");
                intent = new Intent(JkxClientApplication.getContext(), JsWebActivity.class);
                intent.putExtra("url", urlSub);
            } else if (path.contains("home") || path.contains("mine") || path.contains("findview") || path.contains("recycle")) {

                // Tab indices are home 0, recycle 1, findview 2 and mine 3. Home is tested first,
                // so a path containing both home and mine gives 0.
                int nowTab = 0;
                if(path.contains("home")){
                    nowTab = 0;
                }else if(path.contains("mine")){
                    nowTab = 3;
                }else if(path.contains("findview")){
                    nowTab = 2;
                }else{
                    nowTab = 1;
                }

                //返回首页后切到指定Tab
                LoginManager.getInstance().getPrefs().put(AppConstants.KEY_NOW_TAB, nowTab);

                intent = new Intent(JkxClientApplication.getContext(), MainActivity.class);
            } else if (path.contains("coupon")) {
                if(LoginManager.getInstance().getPrefs().getBoolean(AppConstants.KEY_IS_LOGIN, false)) {
                    intent = new Intent(JkxClientApplication.getContext(), MyUCouponActivity.class);
                }else{
                    intent = new Intent(JkxClientApplication.getContext(), LoginActivity.class);
                    intent.putExtra("arouteUrl", arouteUrl);
                }
            } else {
                intent = null;
            }
            return intent;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
