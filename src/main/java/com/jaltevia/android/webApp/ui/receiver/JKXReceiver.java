/*
 * Receives JPush broadcasts and branches on the intent action. A custom message is parsed as JSON
 * into a NotificationPayload and passed to showNotification. A tap on a notification reads its
 * extras JSON into a map and picks an ARouter destination. The choice depends on whether the app
 * is in the foreground, whether a "url" value exists and whether the user is logged in. The other
 * actions are only logged, and an outer catch means any failure is logged rather than rethrown.
 */
package com.jaltevia.android.webApp.ui.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.company.common.util.Logger;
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
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JKXReceiver extends BroadcastReceiver {
    public JKXReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                Log.d("WHWHR","111:"+JPushInterface.getRegistrationID(JkxClientApplication.getAppContext()));
            } else if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                Log.d("WHWHR","222:"+JPushInterface.getRegistrationID(JkxClientApplication.getAppContext()));
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                Log.d("WHWHR","333");
                assert bundle != null;
                Logger.e("收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
                Gson parser = new Gson();
                // A null or non-JSON message gives a null payload or an exception; the null check
                // below and the outer catch keep either case from reaching showNotification.
                NotificationPayload payload = parser.fromJson(bundle.getString(JPushInterface.EXTRA_MESSAGE),NotificationPayload.class);
                if(payload!=null){
                    // The raw message string is passed along so the foreground path can post the
                    // original JSON unchanged.
                    showNotification(payload,bundle.getString(JPushInterface.EXTRA_MESSAGE));
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                Log.d("WHWHR","444");
                //自定义的收到通知事件
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                //自定义的用户点击了通知事件
                Log.d("WHWHR","5555");
                try {
                    // A null map means no EXTRA_EXTRA JSON could be read, so the user is simply
                    // sent to the main screen.
                    HashMap<String,String> map = parseExtrasMap(bundle);
                    if (map==null) {
                        ARouter.getInstance().build("/app/main").navigation(JkxClientApplication.getAppContext());
                    }else {
                        // Foreground with a url: a logged-in user gets the url saved under
                        // "jkxreiver" and a JumpUrlEvent for the running UI; otherwise the web
                        // page route opens directly. With no url, the main route opens.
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
                            // Background with a url: a logged-in user gets the url saved and the
                            // launch route opened without it. Otherwise, a url containing "login"
                            // anywhere, even inside a query value, opens the login route; any
                            // other url is handed to the launch route as "mNotionUrl".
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
                } catch (Exception e) {
                    e.printStackTrace();
                    //处理打开自定义url异常
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d("WHWHR","666");
                //自定义的用户处理富文本事件
            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                Log.d("WHWHR","777");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the EXTRA_EXTRA key produces a result; the two skipped keys and all others fall
     * through. An empty value is skipped, and unparseable JSON is ignored so the loop continues.
     * With no usable JSON the method returns null. Each JSON value becomes a string through
     * optString, so {"id":5} yields "5".
     */
    private static HashMap<String, String> parseExtrasMap(Bundle bundle) {
        Set<String> keySet = bundle.keySet();
        for (String key : keySet) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                continue;
            }
            if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {

                continue;
            }
            if (key.equals(JPushInterface.EXTRA_EXTRA)) {

                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {

                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();
                    HashMap<String,String> map = new HashMap<>();
                    while (it.hasNext()) {
                        String myKey = it.next();

                        if (json.optString(myKey) != null) {
                            map.put(myKey,json.optString(myKey));
                        }
                    }
                    return map;
                } catch (JSONException e) {
                }

            }
        }
        return null;
    }

    /**
     * Gives the payload a fresh id and builds its route intent; when that intent is null, nothing
     * is posted or broadcast. In the foreground the raw message goes out as a PushMessageEvent
     * instead of a notification; in the background a notification is posted on the shared channel.
     */
    private void showNotification(NotificationPayload payload,String msg){
        // Alternating off/on durations in milliseconds: start at once, vibrate 500, pause 1000,
        // vibrate 1500.
        long[] pattern = new long[]{0, 500, 1000, 1500};
        // Overwrites any id sent in the message, so the sender cannot choose which notification is
        // replaced.
        payload.notificationId = StringUtils.nextNotificationId();
        Intent i = RouteIntentFactory.buildIntent(payload);
        if(i != null) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent mPendingIntent = PendingIntent.getActivity(JkxClientApplication.getAppContext(), payload.notificationId, i, PendingIntent.FLAG_UPDATE_CURRENT);
            if (CouponUtils.isAppInForeground()) {
                EventBus.getDefault().post(new PushMessageEvent(msg));
            } else {
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(JkxClientApplication.getAppContext(), BadgeIntentService.CHANNEL_ID).setOngoing(false).setContentIntent(mPendingIntent).setTicker("来通知消息了").setSound(Settings.System.DEFAULT_NOTIFICATION_URI).setPriority(0).setVibrate(pattern);
                notificationBuilder.setContentTitle(payload.title).setContentText(payload.content).setSmallIcon(R.drawable.ic_launcherx);
                NotificationManagerCompat.from(JkxClientApplication.getAppContext()).notify(payload.notificationId, notificationBuilder.build());
                // Sets the badge to exactly 1 on each notification rather than adding to a running
                // count.
                ShortcutBadger.applyCount(JkxClientApplication.getAppContext(), 1);
            }
        }
    }
}
