package com.jaltevia.android.webApp.ui.receiver;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.d.a.f_2;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.app.JkxClientApplication;
import com.jaltevia.android.webApp.event.JumpUrlEvent;
import com.jaltevia.android.webApp.event.PushMessageEvent;
import com.jaltevia.android.webApp.utils.home.CouponUtils;
import com.jaltevia.android.webApp.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class JkxPushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "JkxJCommonReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);
        try {
            NotificationPayload payload = new NotificationPayload();
            payload.e = 1;
            payload.b = customMessage.message;
            payload.a = customMessage.title;
            payload.d = customMessage.extra;
            showNotification(payload, customMessage.message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageOpened] " + message);
        try {
            String extrasmap = message.notificationExtras;
            f_2 parser = new f_2();
            Map<String, String> map = parser.a(extrasmap, new HashMap<String, String>().getClass());
            if (map==null) {
                com.alibaba.android.arouter.c.a_2.a().a("/app/main").a(JkxClientApplication.getAppContext());
            }else {
                if (AppUtils.isAppForeground()) {
                    if (StringUtils.isNotEmpty(map.get("url"))) {
                        if (CouponUtils.isLoggedIn()) {
                            SPUtils.getInstance().put("jkxreiver", map.get("url"));
                            org.greenrobot.eventbus.c_2.a().d(new JumpUrlEvent(map.get("url")));
                        }else {
                            CouponUtils.openJkxUrl(JkxClientApplication.getAppContext(), map.get("url"));
                        }
                    } else {
                        com.alibaba.android.arouter.c.a_2.a().a("/app/main").a(JkxClientApplication.getAppContext());
                    }
                }else {
                    String url = map.get("url");
                    if (StringUtils.isNotEmpty(url)) {
                        if (CouponUtils.isLoggedIn()) {
                            SPUtils.getInstance().put("jkxreiver", map.get("url"));
                        }else {
                            if (url.contains("login")) {
                                com.alibaba.android.arouter.c.a_2.a().a("/app/login").a(JkxClientApplication.getAppContext());
                            }else {
                                com.alibaba.android.arouter.c.a_2.a().a("/app/launch").a("mNotionUrl", map.get("url")).a(JkxClientApplication.getAppContext());
                            }
                        }
                    } else {
                        com.alibaba.android.arouter.c.a_2.a().a("/app/launch").a(JkxClientApplication.getAppContext());
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");

        Bundle bundle = intent.getExtras();
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        if (nActionExtra.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageArrived] " + message);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String s) {
        Log.e(TAG, "[onRegister] " + s);
    }

    @Override
    public void onConnected(Context context, boolean b) {
        Log.e(TAG, "[onConnected] " + b);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    private void showNotification(NotificationPayload payload,String msg){
        long[] pattern = new long[]{0, 500, 1000, 1500};
        payload.e = StringUtils.nextNotificationId();
        Intent i = RouteIntentFactory.buildIntent(payload);
        if(i != null) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent mPendingIntent = PendingIntent.getActivity(JkxClientApplication.getAppContext(), payload.e, i, PendingIntent.FLAG_UPDATE_CURRENT);
            if (CouponUtils.isAppInForeground()) {
                org.greenrobot.eventbus.c_2.a().d(new PushMessageEvent(msg));
            } else {
                com.m.a.b_2 notificationBuilder = new com.m.a.b_2(JkxClientApplication.getAppContext()).a(false).a(mPendingIntent).a("来通知消息了").a(Settings.System.DEFAULT_NOTIFICATION_URI).a(0).a(pattern);
                notificationBuilder.a(payload.e, payload.a, payload.b, R.drawable.ic_launcherx);
                me.leolin.shortcutbadger.e_2.a(JkxClientApplication.getAppContext(), 1);
            }
        }
    }
}
