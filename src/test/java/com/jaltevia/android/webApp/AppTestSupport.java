package com.jaltevia.android.webApp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.jaltevia.android.webApp.login.LoginManager;
import com.jaltevia.android.webApp.mvp.model.response.LoginResponse;
import com.jaltevia.android.webApp.network.ApiServiceFactory;
import com.jaltevia.android.webApp.session.AppPreferences;
import com.jaltevia.android.webApp.util.LocationHelper;
import com.jaltevia.stub.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: one server stand-in for the run, the app's base URLs pointed at it, and the
 * process-wide singletons (ARouter, EventBus) reset between tests, as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected static final StubServer server = StubServer.start(0);

    static {
        System.setProperty("jkx.apiBaseUrl", server.url());
        System.setProperty("jkx.accountBaseUrl", server.url());
    }

    /** A new install: the stores (AppPreferences' and LoginManager's, one file) and location client that live for the process start empty, permissions given. */
    @Before
    public void freshInstall() throws Exception {
        Field stores = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
        stores.setAccessible(true);
        ((Map<?, ?>) stores.get(null)).clear();
        Field prefs = AppPreferences.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(AppPreferences.getInstance(), SPUtils.getInstance(AppPreferences.class.getSimpleName()));
        Field loginPrefs = LoginManager.class.getDeclaredField("prefs");
        loginPrefs.setAccessible(true);
        loginPrefs.set(LoginManager.getInstance(), SPUtils.getInstance(AppPreferences.class.getSimpleName()));
        Field location = LocationHelper.class.getDeclaredField("instance");
        location.setAccessible(true);
        location.set(null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void resetSingletons() throws Exception {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Runs the main looper until the condition holds, letting background requests finish. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in 10 s");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A session for the phone through the SMS login: the server lives for the whole run and takes a one-click token
     * ("jv-" + phone) only once, so a test can't count on that token still being unused.
     */
    protected static LoginResponse session(String phone) {
        ApiServiceFactory.getApiService().requestSmsCodeWithCaptcha(phone, "{\"ticket\":\"t\"}", System.currentTimeMillis(), 6).blockingFirst();
        return ApiServiceFactory.getAccountService().loginByMobile(phone, server.lastSmsCode(phone), null, "false", null).blockingFirst();
    }

    /**
     * The next activity of this type the app started (through ARouter, an intent or a launcher), waited for and
     * opened. Activities of other types started before it (a permission screen, work a request of an earlier
     * screen finished late) are passed over.
     */
    protected static <T extends Activity> T nextActivity(Class<T> type) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (started.getComponent() != null && started.getComponent().getClassName().equals(type.getName())) {
                    next[0] = started;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** WeChat on the device, taking a shared text (ACTION_SEND) as the share stand-in sends it. */
    protected static void installWeChat() {
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(weChat);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            send.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(weChat, send);
    }
}
