/*
 * Checks how the two push receivers, JkxPushMessageReceiver and JKXReceiver, turn custom messages
 * and opened notifications into notifications, badge counts and started screens. The outcome
 * depends on foreground or background and on whether a login is stored. Each test starts from
 * cleared preferences and a launcher receiver that accepts the badge broadcast. push calls
 * onReceive directly and idles the main looper; one test sends real broadcasts instead. Results
 * are read from the notification manager shadow, the broadcast list, the started queues and the
 * preferences.
 */
package com.jaltevia.android.webApp.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.jaltevia.android.webApp.AppTestSupport;
import com.jaltevia.android.webApp.config.AppConstants;
import com.jaltevia.android.webApp.session.AppPreferences;
import com.jaltevia.android.webApp.ui.activity.JsWebActivity;
import com.jaltevia.android.webApp.ui.activity.LoginActivity;
import com.jaltevia.android.webApp.ui.activity.MainActivity;
import com.jaltevia.android.webApp.ui.launcher.LaunchActivity;
import com.jaltevia.android.webApp.ui.receiver.BadgeIntentService;
import com.jaltevia.android.webApp.ui.receiver.JKXReceiver;
import com.jaltevia.android.webApp.ui.receiver.JkxPushMessageReceiver;

import cn.jpush.android.api.JPushInterface;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class PushTest extends AppTestSupport {

    /**
     * The action badge() looks for; the launcher receiver registered in setup holds a filter for
     * it.
     */
    private static final String BADGE = "android.intent.action.BADGE_COUNT_UPDATE";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshInstallWithABadgeLauncher() {
        // Both preference stores are cleared so that login state and saved links from an earlier
        // test are gone.
        SPUtils.getInstance().clear(true);
        AppPreferences.getInstance().getPrefs().clear(true);
        ComponentName launcher = new ComponentName("fr.neamar.kiss", "fr.neamar.kiss.BadgeReceiver");
        // Registered with a BADGE filter so the device appears to have a launcher that takes badge
        // counts.
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(launcher, new IntentFilter(BADGE));
    }

    /** What the push service sends: the action JPushInterface names, delivered to the receiver the manifest declares. */
    private void push(BroadcastReceiver receiver, Intent intent) {
        receiver.onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The app sent to the background. utilcode counts started activities process-wide, and activities of earlier
     * tests in this process are never stopped, so the count is set here as the user leaving the app sets it.
     */
    private static void inBackground() throws Exception {
        // Sets the private mIsBackground flag on the utilcode lifecycle singleton, reached through
        // its static INSTANCE field. A renamed field makes getDeclaredField throw and fails the
        // test.
        Field state = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl").getDeclaredField("mIsBackground");
        state.setAccessible(true);
        Field instance = state.getDeclaringClass().getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        state.set(instance.get(null), true);
    }

    private static Intent opened(String url) {
        // The extras JSON is built by hand with url as its only key. The url is not escaped, so it
        // must contain no quote marks.
        return new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"" + url + "\"}");
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first posted notification, or null when none was posted.
        return shadowOf(manager).getAllNotifications().isEmpty() ? null : shadowOf(manager).getAllNotifications().get(0);
    }

    private int badge() {
        Intent last = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // Keeps the last matching broadcast; the result is -1 when none was sent or it had no
            // count.
            if (BADGE.equals(sent.getAction())) last = sent;
        }
        return last == null ? -1 : last.getIntExtra("badge_count", -1);
    }

    @Test
    public void aCustomMessageInTheBackgroundPostsANotificationAndCountsTheBadge() throws Exception {
        inBackground();
        push(new JkxPushMessageReceiver(), new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_TITLE, "优惠到账").putExtra(JPushInterface.EXTRA_MESSAGE, "送你一张券")
                .putExtra(JPushInterface.EXTRA_EXTRA, "jkx://app?path=mine"));

        Notification posted = notification();
        assertNotNull(posted);
        assertEquals("优惠到账", shadowOf(posted).getContentTitle().toString());
        assertEquals("送你一张券", shadowOf(posted).getContentText().toString());
        Intent target = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), target.getComponent().getClassName());
        // With path=mine in the extra, the receiver stores tab index 2 for MainActivity.
        assertEquals(2, AppPreferences.getInstance().getPrefs().getInt(AppConstants.KEY_NOW_TAB));
        assertEquals(1, badge());
    }

    @Test
    public void theMessageReceiverGetsTheCustomMessageAndTheOpenedNotificationThePushServiceSendsIt() throws Exception {
        inBackground();
        // Sent as a broadcast, not through onReceive, so the manifest's receiver declaration
        // decides who gets it. The push action itself travels in EXTRA_ACTION.
        Intent sent = new Intent(JPushInterface.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName()).addCategory(app.getPackageName());
        app.sendBroadcast(new Intent(sent).putExtra(JPushInterface.EXTRA_ACTION, JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_TITLE, "优惠到账").putExtra(JPushInterface.EXTRA_EXTRA, "jkx://app?path=mine"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("优惠到账", shadowOf(notification()).getContentTitle().toString());

        app.sendBroadcast(new Intent(sent).putExtra(JPushInterface.EXTRA_ACTION, JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"url\":\"https://m.repairhub.example/act/7\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://m.repairhub.example/act/7", nextActivity(LaunchActivity.class).getIntent().getStringExtra("mNotionUrl"));
    }

    @Test
    public void aCustomMessageInTheForegroundGoesToTheOpenScreenWhichBadgesIt() {
        // Building MainActivity puts the app in the foreground, so no notification is posted
        // straight away.
        Robolectric.buildActivity(MainActivity.class).setup();
        push(new JKXReceiver(), new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE,
                "{\"title\":\"优惠到账\",\"content\":\"送你一张券\",\"url\":\"jkx://app?path=coupon\"}"));
        assertNull(notification());

        // The count of 1 goes to BadgeIntentService, which is run by hand because Robolectric only
        // records started services.
        Intent badgeService = shadowOf(app).getNextStartedService();
        assertEquals(BadgeIntentService.class.getName(), badgeService.getComponent().getClassName());
        assertEquals(1, badgeService.getIntExtra("badgeCount", 0));
        Robolectric.buildIntentService(BadgeIntentService.class, badgeService).create().handleIntent();

        Notification posted = notification();
        assertEquals("优惠到账", shadowOf(posted).getContentTitle().toString());
        // With no login stored in this test, the notification leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void anOpenedNotificationInTheForegroundWhileLoggedInIsOpenedOnceByMain() {
        AppPreferences.getInstance().getPrefs().put(AppConstants.KEY_IS_LOGIN, true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        push(new JKXReceiver(), opened("jkx://app?path=webview&url=https://m.repairhub.example/act/3"));

        assertEquals("https://m.repairhub.example/act/3", nextActivity(JsWebActivity.class).getIntent().getStringExtra("url"));
        // MainActivity is cycled through stop and resume, then a second of wall time passes.
        // Coming back to the foreground must not open the same page again.
        main.pause().stop().restart().resume();
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled);
        // Drains every started activity; none of them may be another JsWebActivity.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals(new ComponentName(app, JsWebActivity.class), started.getComponent());
        }
    }

    @Test
    public void anOpenedNotificationInTheForegroundWhileLoggedOutOpensTheWebPage() {
        Robolectric.buildActivity(MainActivity.class).setup();
        push(new JkxPushMessageReceiver(), opened("https://m.repairhub.example/act/4"));

        assertEquals("https://m.repairhub.example/act/4", nextActivity(JsWebActivity.class).getIntent().getStringExtra("url"));
        // When logged out, the link opens at once and nothing is left under jkxreiver for later.
        assertEquals("", SPUtils.getInstance().getString("jkxreiver"));
    }

    @Test
    public void anOpenedNotificationInTheBackgroundStartsTheAppWithItsLinkOrTheLogin() throws Exception {
        inBackground();
        // Logged out, the link reaches LaunchActivity in the mNotionUrl extra.
        push(new JKXReceiver(), opened("https://m.repairhub.example/act/5"));
        LaunchActivity launch = nextActivity(LaunchActivity.class);
        assertEquals("https://m.repairhub.example/act/5", launch.getIntent().getStringExtra("mNotionUrl"));

        // Set again before each push so every case starts in the background.
        inBackground();
        push(new JkxPushMessageReceiver(), opened("jkx://app?path=login"));
        nextActivity(LoginActivity.class);

        inBackground();
        AppPreferences.getInstance().getPrefs().put(AppConstants.KEY_IS_LOGIN, true);
        // Logged in, the link is stored under jkxreiver and LaunchActivity is started.
        push(new JKXReceiver(), opened("https://m.repairhub.example/act/6"));
        assertEquals("https://m.repairhub.example/act/6", SPUtils.getInstance().getString("jkxreiver"));
        nextActivity(LaunchActivity.class);
    }

    @Test
    public void anOpenedNotificationInTheBackgroundWhileLoggedInStartsTheAppThroughTheMessageReceiver() throws Exception {
        inBackground();
        AppPreferences.getInstance().getPrefs().put(AppConstants.KEY_IS_LOGIN, true);
        // Same stored-link path as the last case above, but through JkxPushMessageReceiver.
        push(new JkxPushMessageReceiver(), opened("https://m.repairhub.example/act/8"));
        assertEquals("https://m.repairhub.example/act/8", SPUtils.getInstance().getString("jkxreiver"));
        nextActivity(LaunchActivity.class);
    }
}
