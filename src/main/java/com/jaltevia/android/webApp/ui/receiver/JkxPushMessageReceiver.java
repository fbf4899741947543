/*
 * Receives JPush SDK callbacks as a JPushMessageReceiver. onMessage copies a custom message's
 * title, content and extras into a NotificationPayload and passes it to showNotification. That
 * method either posts a PushMessageEvent in the foreground or shows a system notification
 * otherwise. onNotifyMessageOpened parses the tapped notification's extras JSON and picks an
 * ARouter destination by foreground state, "url" presence and login state. The remaining callbacks
 * only log or defer to the base class.
 */
package com.jaltevia.android.webApp.ui.receiver;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.app.JkxClientApplication;
import com.jaltevia.android.webApp.event.JumpUrlEvent;
import com.jaltevia.android.webApp.event.PushMessageEvent;
import com.jaltevia.android.webApp.utils.home.CouponUtils;
import com.jaltevia.android.webApp.utils.StringUtils;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class JkxPushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "JkxJCommonReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);
        try {
            NotificationPayload payload = new NotificationPayload();
            // A placeholder only; showNotification replaces it with the next generated id.
            payload.notificationId = 1;
            payload.content = customMessage.message;
            payload.title = customMessage.title;
            // The raw extras string becomes the payload url, so RouteIntentFactory reads its
            // "path" query parameter; extras that are not a URI with that parameter produce no
            // notification.
            payload.url = customMessage.extra;
            // The payload re-serialized to JSON is what foreground listeners receive in the
            // PushMessageEvent.
            showNotification(payload, new Gson().toJson(payload));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageOpened] " + message);
        try {
            String extrasmap = message.notificationExtras;
            Gson parser = new Gson();
            // A raw HashMap class lets Gson fill the map with whatever JSON types appear, while
            // the code below reads "url" as a String; null or empty extras give a null map.
            Map<String, String> map = parser.fromJson(extrasmap, new HashMap<String, String>().getClass());
            if (map==null) {
                ARouter.getInstance().build("/app/main").navigation(JkxClientApplication.getAppContext());
            }else {
                // Foreground with a url: a logged-in user gets it saved under "jkxreiver" and a
                // JumpUrlEvent; otherwise the web page route opens with it. With no url, the main
                // route opens.
                if (AppUtils.isAppForeground()) {
                    if (StringUtils.isNotEmpty(map.get("url"))) {
                        if (CouponUtils.isLoggedIn()) {
                            SPUtils.getInstance().put("jkxreiver", map.get("url"));
                            EventBus.getDefault().post(new JumpUrlEvent(map.get("url")));
                        }else {
                            ARouter.getInstance().build("/app/web_js").withString("url", map.get("url")).navigation(JkxClientApplication.getAppContext());
                        }
                    } else {
                        ARouter.getInstance().build("/app/main").navigation(JkxClientApplication.getAppContext());
                    }
                }else {
                    // Background with a url: a logged-in user gets it saved and the launch route
                    // opened; otherwise "login" anywhere in the url picks the login route, and any
                    // other url goes to the launch route as "mNotionUrl".
                    String url = map.get("url");
                    if (StringUtils.isNotEmpty(url)) {
                        if (CouponUtils.isLoggedIn()) {
                            SPUtils.getInstance().put("jkxreiver", map.get("url"));
                            ARouter.getInstance().build("/app/launch").navigation(JkxClientApplication.getAppContext());
                        }else {
                            if (url.contains("login")) {
                                ARouter.getInstance().build("/app/login").navigation(JkxClientApplication.getAppContext());
                            }else {
                                ARouter.getInstance().build("/app/launch").withString("mNotionUrl", map.get("url")).navigation(JkxClientApplication.getAppContext());
                            }
                        }
                    } else {
                        ARouter.getInstance().build("/app/launch").navigation(JkxClientApplication.getAppContext());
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
        // The extras key is spelled as the SDK sends it and must be matched exactly.
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // Each known action extra is only logged; no button triggers any further action.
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
        // Overwrites any incoming id so each message gets its own entry and PendingIntent request
        // code.
        payload.notificationId = StringUtils.nextNotificationId();
        Intent i = RouteIntentFactory.buildIntent(payload);
        if(i != null) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent mPendingIntent = PendingIntent.getActivity(JkxClientApplication.getAppContext(), payload.notificationId, i, PendingIntent.FLAG_UPDATE_CURRENT);
            // In the foreground no notification or badge is produced; only the event is posted.
            if (CouponUtils.isAppInForeground()) {
                EventBus.getDefault().post(new PushMessageEvent(msg));
            } else {
                // Posts on BadgeIntentService's channel id, with the default notification sound
                // and the vibration pattern above: start at once, vibrate 500 ms, pause 1000 ms,
                // vibrate 1500 ms.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(JkxClientApplication.getAppContext(), BadgeIntentService.CHANNEL_ID).setOngoing(false).setContentIntent(mPendingIntent).setTicker("来通知消息了").setSound(Settings.System.DEFAULT_NOTIFICATION_URI).setPriority(0).setVibrate(pattern);
                notificationBuilder.setContentTitle(payload.title).setContentText(payload.content).setSmallIcon(R.drawable.ic_launcherx);
                NotificationManagerCompat.from(JkxClientApplication.getAppContext()).notify(payload.notificationId, notificationBuilder.build());
                // The badge is set to 1 each time, not incremented.
                ShortcutBadger.applyCount(JkxClientApplication.getAppContext(), 1);
            }
        }
    }
}
