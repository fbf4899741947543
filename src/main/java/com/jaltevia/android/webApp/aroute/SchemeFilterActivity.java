package com.jaltevia.android.webApp.aroute;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.a_2;
import com.alibaba.android.arouter.facade.b.b_2;
import com.d.a.f_2;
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
            String nextPath = "jkx://app/app/" + path;
            if (path == null && uri.toString().contains("jkx://app")) {
                String jkx = uri.toString();
                String[] strings = jkx.split("/");
                if (strings.length > 0) {
                    path = strings[strings.length - 1];
                }
                nextPath = jkx.replace("app", "app/app");
            }
            if (path.contains("usecoupon")) {//使用卡券
                String orderId = uri.getQueryParameter("orderId");
                if (StringUtils.isNotEmpty(orderId)) {
                    com.alibaba.android.arouter.c.a_2.a()
                            .a(Uri.parse(nextPath))
                            .a("mOrderId", orderId)
                            .a(this, new b_2() {//默认落地，回调包含 arouter 跳转实体
                                @Override
                                public void c(a_2 postcard) {
                                    finish();
                                }
                            });
                }
            } else if (path.contains("webview")) {//添加webView
                String urlWeb = uri.getQueryParameter("url");
                boolean needLogin = uri.getBooleanQueryParameter("login", false);
                if (StringUtils.isNotEmpty(urlWeb)) {
                    com.alibaba.android.arouter.c.a_2.a()
                            .a("/app/web_js")
                            .a("url", urlWeb)
                            .a(this, new b_2() {//默认落地，回调包含 arouter 跳转实体
                                @Override
                                public void c(a_2 postcard) {
                                    finish();
                                }
                            });
                }
            } else if (path.contains("home") || path.contains("mine")) {
                if (path.contains("home"))
                    AppPreferences.getInstance().getPrefs().put(AppConstants.KEY_NOW_TAB, 0);
                else
                    AppPreferences.getInstance().getPrefs().put(AppConstants.KEY_NOW_TAB, 2);
                com.alibaba.android.arouter.c.a_2.a()
                        .a("/app/main")
                        .a(this, new b_2() {//默认落地，回调包含 arouter 跳转实体
                            @Override
                            public void c(a_2 postcard) {
                                finish();
                            }
                        });
            } else if (path.contains("execute")) {
                String funtionName = uri.getQueryParameter("function");
                String funtionParams = uri.getQueryParameter("params");
                if ("takeCoupon".equals(funtionName)) {
                    ArouterCommonEntity arouterCommonEntity = (ArouterCommonEntity) new f_2().a(funtionParams, new com.d.a.c.a_2<ArouterCommonEntity>() {
                    }.b());
                    if (AppPreferences.getInstance().getPrefs().getBoolean(AppConstants.KEY_IS_LOGIN, false)) {
                        CouponUtils.takeCouponWithDialog(this, arouterCommonEntity.tplKey, null);
                    } else {
                        com.alibaba.android.arouter.c.a_2.a()
                                .a("/app/login")
                                .a("funtionName", funtionName)
                                .a("funtionParams", arouterCommonEntity.tplKey)
                                .j();
                    }
                } else {
                    boolean needLogin = uri.getBooleanQueryParameter("login", false);
                    if (needLogin) {
                        com.alibaba.android.arouter.c.a_2.a()
                                .a("/app/login")
                                .a("funtionName", funtionName)
                                .a("funtionParams", funtionParams)
                                .j();
                    } else {
                        CouponUtils.requestApi(this, funtionName, funtionParams);
                    }

                }

            } else {
                com.alibaba.android.arouter.c.a_2.a()
                        .a(Uri.parse(nextPath))
                        .a(this, new b_2() {//默认落地，回调包含 arouter 跳转实体
                            @Override
                            public void c(a_2 postcard) {
                                finish();
                            }

                            @Override
                            public void a(a_2 postcard) {
                                super.a(postcard);
                                LogUtil.log("aaaa");
                            }

                            @Override
                            public void b(a_2 postcard) {
                                super.b(postcard);
                                LogUtil.log("vbbbbb");
                                com.alibaba.android.arouter.c.a_2.a()
                                        .a("/app/main")
                                        .a(SchemeFilterActivity.this, new b_2() {//默认落地，回调包含 arouter 跳转实体
                                            @Override
                                            public void c(a_2 postcard) {
                                                finish();
                                            }
                                        });
                            }
                        });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
