/*
 * Starts the JPush and JVerification SDKs with the application context, push first and then
 * verification.
 */
package com.jaltevia.android.webApp.common.service;

import android.app.Application;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jpush.android.api.JPushInterface;

/**
 * 初始化第三方服务（推送、一键登录），用户同意隐私协议后也会再次调用
 */
public class ServiceInitializer {

    public static void init(Application application) {
        JPushInterface.init(application);
        JVerificationInterface.init(application);
    }
}
