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

public class SchemeFilterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Uri uri = getIntent().getData();
            String path = uri.getQueryParameter("path");
            // This default target is used only when a "path" parameter is present. Otherwise the
            // block below replaces it.
            String nextPath = "jkx://app/app/" + path;
            if (path == null && uri.toString().contains("jkx://app")) {
                String jkx = uri.toString();
                String[] strings = jkx.split("/");
                if (strings.length > 0) {
                    path = strings[strings.length - 1];
                }
                nextPath = jkx.replaceFirst("app", "app/app");
            }
            // These are substring tests checked in order, so the first word found in the path
            // decides the branch.
            if (path.contains("usecoupon")) {//使用卡券
                String orderId = uri.getQueryParameter("orderId");
                // Without an orderId the activity just finishes and does not navigate.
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
                // The web page address comes from the "url" parameter and opens in the /app/web_js
                // route.
                String urlWeb = uri.getQueryParameter("url");
                boolean needLogin = uri.getBooleanQueryParameter("login", false);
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
                // Stores tab index 0 for "home" or 2 for "mine" under KEY_NOW_TAB before /app/main
                // opens.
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
                String funtionName = uri.getQueryParameter("function");
                String funtionParams = uri.getQueryParameter("params");
                if ("takeCoupon".equals(funtionName)) {
                    // The "params" value is parsed as JSON into ArouterCommonEntity, and only its
                    // tplKey is used afterwards.
                    ArouterCommonEntity arouterCommonEntity = (ArouterCommonEntity) new Gson().fromJson(funtionParams, new TypeToken<ArouterCommonEntity>() {
                    }.getType());
                    if (AppPreferences.getInstance().getPrefs().getBoolean(AppConstants.KEY_IS_LOGIN, false)) {
                        // When the user is logged in, the coupon is taken through a dialog that
                        // uses this activity as its context, and the activity is not finished
                        // here.
                        CouponUtils.takeCouponWithDialog(this, arouterCommonEntity.tplKey, null);
                    } else {
                        // When logged out, the login page receives the function name and the
                        // tplKey, not the raw params, so the action can be repeated after login.
                        ARouter.getInstance()
                                .build("/app/login")
                                .withString("funtionName", funtionName)
                                .withString("funtionParams", arouterCommonEntity.tplKey)
                                .navigation();
                        finish();
                    }
                } else {
                    // Any other function goes to login first only when login=true. Otherwise it is
                    // sent straight to CouponUtils.requestApi with the raw params.
                    boolean needLogin = uri.getBooleanQueryParameter("login", false);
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
                // Any other path is routed to the rewritten URI itself.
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
                                // If no route matches the URI, the main screen opens, and this
                                // activity finishes once it arrives.
                                ARouter.getInstance()
                                        .build("/app/main")
                                        .navigation(SchemeFilterActivity.this, new NavCallback() {//默认落地，回调包含 arouter 跳转实体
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
            // Any failure while reading the URI, parsing JSON or navigating ends here, so the
            // activity never stays open after bad input.
            finish();
        }
    }
}
