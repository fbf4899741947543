package com.jaltevia.android.webApp.aroute;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltevia.android.webApp.dialog.LogUtil;
import com.jaltevia.android.webApp.config.AppConstants;
import com.jaltevia.android.webApp.mvp.model.response.ArouterCommonEntity;
import com.jaltevia.android.webApp.session.AppPreferences;
import com.jaltevia.android.webApp.utils.StringUtils;
import com.jaltevia.android.webApp.utils.home.CouponUtils;

/**
 * 处理一些无法使用ARouter直接跳转的场景
 */
public class SchemeFilterWebActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Uri url = getIntent().getData();
            //传入的URL按照协议，做定制不同的跳转
            //主要提供卡券跳转,提供webView加载,提供首页跳转
            /*
            1、使用卡券,跳转规则：scheme/app/xxx?path="usecoupon"&orderId=yyyy,中间页会对传入的url按照协议跳转, orderId为页面的订单id, path对应路由的path
            2、添加webView,跳转规则：scheme/app/xxx?path="webview"&url=yyyy,中间页会把传入的url加载成webView, path对应路由的path
            3、跳转到首页，跳转规则：scheme/app/xxx?path="home"或path="mine",中间页会对传入的url按照协议跳转首页的具体tab, path对应路由的path
            */
            //解析url为一个path的路由地址
            String path = url.getQueryParameter("path");
            // The default target applies only when the "path" parameter exists, and the rewrite
            // below replaces it otherwise.
            String nextPath = "jkx://app/app/" + path;
            if (path == null && url.toString().contains("jkx://app")) {
                String jkx = url.toString();
                String[] strings = jkx.split("/");
                if (strings.length > 0) {
                    path = strings[strings.length - 1];
                }
                nextPath = jkx.replaceFirst("jkx://app", "jkx://app/app");
            }
            // The branches are tried in order with substring tests, and the first word found in
            // the path is the one that applies.
            if (path.contains("usecoupon")) {//使用卡券
                String orderId = url.getQueryParameter("orderId");
                // An empty or missing orderId skips navigation and simply finishes the activity.
                if (StringUtils.isNotEmpty(orderId)) {
                    ARouter.getInstance()
                            .build(Uri.parse(nextPath))
                            .withString("mOrderId", orderId)
                            .navigation(this, new NavCallback() {//默认落地，回调包含 arouter 跳转实体
                                @Override
                                public void onArrival(Postcard postcard) {
                                    finish();
                                }
                            });
                } else {
                    finish();
                }
            } else if (path.contains("webview")) {//添加webView
                // The "url" parameter is passed unchanged as the "url" extra of the /app/web_js
                // route.
                String urlWeb = url.getQueryParameter("url");
                boolean needLogin = url.getBooleanQueryParameter("login", false);
                if (StringUtils.isNotEmpty(urlWeb)) {
                    ARouter.getInstance()
                            .build("/app/web_js")
                            .withString("url", urlWeb)
                            .navigation(this, new NavCallback() {//默认落地，回调包含 arouter 跳转实体
                                @Override
                                public void onArrival(Postcard postcard) {
                                    finish();
                                }
                            });
                }
            } else if (path.contains("home") || path.contains("mine")) {
                // Tab index 0 means "home" and 2 means "mine". It is written under KEY_NOW_TAB
                // before the main screen is opened.
                if (path.contains("home"))
                    AppPreferences.getInstance().getPrefs().put(AppConstants.KEY_NOW_TAB, 0);
                else
                    AppPreferences.getInstance().getPrefs().put(AppConstants.KEY_NOW_TAB, 2);
                ARouter.getInstance()
                        .build("/app/main")
                        .navigation(this, new NavCallback() {//默认落地，回调包含 arouter 跳转实体
                            @Override
                            public void onArrival(Postcard postcard) {
                                finish();
                            }
                        });
            } else if (path.contains("execute")) {
                String funtionName = url.getQueryParameter("function");
                String funtionParams = url.getQueryParameter("params");
                if ("takeCoupon".equals(funtionName)) {
                    // The JSON in "params" becomes an ArouterCommonEntity, and only tplKey is read
                    // from it.
                    ArouterCommonEntity arouterCommonEntity = (ArouterCommonEntity) new Gson().fromJson(funtionParams, new TypeToken<ArouterCommonEntity>() {
                    }.getType());
                    // The login state comes from the stored KEY_IS_LOGIN flag, which defaults to
                    // false when it has not been stored.
                    if (AppPreferences.getInstance().getPrefs().getBoolean(AppConstants.KEY_IS_LOGIN, false)) {
                        // When the user is logged in, the coupon dialog is shown with this
                        // activity as its context, and the activity stays open.
                        CouponUtils.takeCouponWithDialog(this, arouterCommonEntity.tplKey, null);
                    } else {
                        // When logged out, the function name and tplKey go to the login page, and
                        // this activity closes immediately instead of waiting for arrival.
                        ARouter.getInstance()
                                .build("/app/login")
                                .withString("funtionName", funtionName)
                                .withString("funtionParams", arouterCommonEntity.tplKey)
                                .navigation();
                        finish();
                    }
                } else {
                    // Other functions need login only when the URI has login=true. Then the login
                    // page gets the raw params. Otherwise CouponUtils.requestApi runs them now.
                    boolean needLogin = url.getBooleanQueryParameter("login", false);
                    if (needLogin) {
                        ARouter.getInstance()
                                .build("/app/login")
                                .withString("funtionName", funtionName)
                                .withString("funtionParams", funtionParams)
                                .navigation();
                        finish();
                    } else {
                        CouponUtils.requestApi(this, funtionName, funtionParams);
                    }

                }

            } else {
                // Paths that match no keyword are routed to the rewritten URI.
                ARouter.getInstance()
                        .build(Uri.parse(nextPath))
                        .navigation(this, new NavCallback() {//默认落地，回调包含 arouter 跳转实体
                            @Override
                            public void onArrival(Postcard postcard) {
                                finish();
                            }

                            @Override
                            public void onFound(Postcard postcard) {
                                super.onFound(postcard);
                                LogUtil.log("aaaa");
                            }

                            @Override
                            public void onLost(Postcard postcard) {
                                super.onLost(postcard);
                                LogUtil.log("vbbbbb");
                                // onLost means no route matched the URI. The main screen is opened
                                // instead, and this activity finishes once it arrives.
                                ARouter.getInstance()
                                        .build("/app/main")
                                        .navigation(SchemeFilterWebActivity.this, new NavCallback() {//默认落地，回调包含 arouter 跳转实体
                                            @Override
                                            public void onArrival(Postcard postcard) {
                                                finish();
                                            }
                                        });
                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Errors from a missing URI, malformed JSON or navigation all end here with the
            // activity closed.
            finish();
        }
    }
}
