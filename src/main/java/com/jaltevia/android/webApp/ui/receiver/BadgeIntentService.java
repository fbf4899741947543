/*
 * Turns a push payload handed over in an intent into a posted system notification with a launcher
 * badge count. onCreate caches the NotificationManager, and onHandleIntent uses it. onHandleIntent
 * parses the "json_notion" extra into a NotificationPayload and cancels any notification with the
 * same id. It then asks RouteIntentFactory for a destination intent and posts only when one comes
 * back. On API 26 and later the shared channel is registered before the notification is built. Two
 * static helpers set a badge number directly: first by reflection, then by broadcast if that
 * fails.
 */
package com.jaltevia.android.webApp.ui.receiver;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.google.gson.Gson;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.app.JkxClientApplication;

import me.leolin.shortcutbadger.ShortcutBadger;

import java.lang.reflect.Field;

public class BadgeIntentService extends IntentService {
    /**
     * Channel id used both here and by the receivers' NotificationCompat builders; it must equal
     * the id registered in createNotificationChannel.
     */
    static final String CHANNEL_ID="com.jaltevia.android.webApp";
    private NotificationManager notificationManager;

    public BadgeIntentService() {
        super("BadgeIntentService");
    }

    @Override
    public void onCreate(){
        super.onCreate();
        // Fetched once per service instance; onHandleIntent and createNotificationChannel both
        // depend on it being set here first.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public void onStart(Intent intent,int startId){
        super.onStart(intent,startId);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent!=null){
            try {
                // Falls back to 0 when the sender put no "badgeCount" extra.
                int badgeCount = intent.getIntExtra("badgeCount", 0);
                String set = intent.getStringExtra("json_notion");
                Gson parser = new Gson();
                // Gson returns null for a null string, so a missing "json_notion" extra makes the
                // next line throw, and the catch below drops the intent.
                NotificationPayload payload = parser.fromJson(set, NotificationPayload.class);
                // Cancelling first means a re-sent payload with the same id replaces the old entry
                // rather than stacking.
                notificationManager.cancel(payload.notificationId);
                Intent i = RouteIntentFactory.buildIntent(payload);
                if(i != null) {
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The notification id doubles as the request code, so payloads with different
                    // ids keep separate PendingIntents; FLAG_UPDATE_CURRENT refreshes extras when
                    // an id repeats.
                    PendingIntent mPendingIntent = PendingIntent.getActivity(JkxClientApplication.getAppContext(), payload.notificationId, i, PendingIntent.FLAG_UPDATE_CURRENT);
                    Notification.Builder notificationBuilder = new Notification.Builder(getApplicationContext()).setContentTitle(payload.title).setContentText(payload.content).setContentIntent(mPendingIntent).setWhen(System.currentTimeMillis())
                            .setSmallIcon(R.drawable.ic_launcherx);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        createNotificationChannel();
                        notificationBuilder.setChannelId(CHANNEL_ID);
                    }
                    Notification notification = notificationBuilder.build();
                    // The badge count is attached to the built notification before it is posted.
                    ShortcutBadger.applyNotification(JkxClientApplication.getAppContext(), notification, badgeCount);
                    notificationManager.notify(payload.notificationId, notification);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @TargetApi(26)
    private void createNotificationChannel() {
        // 通知渠道的id
        String id = "com.jaltevia.android.webApp";
        // 用户可以看到的通知渠道的名字.
        CharSequence name = "appnotice";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        // Registering a channel whose id already exists is accepted by the platform, so running
        // this on every intent does not fail.
        NotificationChannel mChannel = new NotificationChannel(id, name, importance);

        //最后在notificationmanager中创建该通知渠道
        notificationManager.createNotificationChannel(mChannel);
    }

    /**
     * Tries to set the count through a MiuiNotification object found by reflection; if that class
     * or field is absent, it broadcasts the count with this app's launcher component instead. A
     * count of 0 becomes an empty string in both paths.
     */
    private static void showBadgeCount(Context context, int count) {
        try {
            //小米
            Object notificationObj = Class.forName("android.app.MiuiNotification").newInstance();  //实例化MiuiNotification对象
            Field field = notificationObj.getClass().getDeclaredField("messageCount");//获取messageCount字段
            field.setAccessible(true);
            field.set(notificationObj, count == 0 ? "" : String.valueOf(count));   //为字段赋值角标数字
        } catch (Exception e) {
            e.printStackTrace();
            Intent localIntent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");

            //发出角标数字
            localIntent.putExtra("android.intent.extra.update_application_component_name",
                    context.getPackageName() + "/" + getLauncherActivityName(context));
            localIntent.putExtra("android.intent.extra.update_application_message_text",
                    count == 0 ? "" : String.valueOf(count));
            context.sendBroadcast(localIntent);
        }
    }

    /**
     * Resolves this package's launcher activity, retrying without MATCH_DEFAULT_ONLY when the
     * first lookup finds nothing; if both fail, mainInfo stays null and the return line throws
     * NullPointerException.
     */
    private static String getLauncherActivityName(Context context) {

        PackageManager pm = context.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.setPackage(context.getPackageName());
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        ResolveInfo mainInfo = pm.resolveActivity(mainIntent, PackageManager.MATCH_DEFAULT_ONLY); //获取不到时返回null
        if (mainInfo == null) {
            mainInfo = pm.resolveActivity(mainIntent, 0);
        }

        return mainInfo.activityInfo.name;
    }
}
