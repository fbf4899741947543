/*
 * Tests login flows: SMS login from the login screen, login started by a web page, input checks,
 * one-click login through the carrier, and token refresh on the app's API service. SMS flows
 * follow one path through requestSmsCode: wait for the image-code session key, type the phone
 * number and the image code the server issued, ask for the SMS code, then wait for the SMS session
 * key. The type and click helpers act on views by id, and click drains the main looper so posted
 * work runs before the next assertion. shown and contains look for a visible TextView with an
 * exact text anywhere in the window.
 */
package com.jaltevia.android.webApp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.jaltevia.android.webApp.AppTestSupport;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.holder.LoginEvent;
import com.jaltevia.android.webApp.mvp.model.response.LoginResponse;
import com.jaltevia.android.webApp.network.ApiServiceFactory;
import com.jaltevia.android.webApp.ui.activity.LoginActivity;
import com.jaltevia.android.webApp.ui.activity.MainActivity;
import com.jaltevia.android.webApp.ui.activity.SettingActivity;
import com.jaltevia.android.webApp.util.TokenRefresher;
import com.jaltevia.android.webApp.utils.login.OneClickLogin;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class LoginTest extends AppTestSupport {

    private static final String PHONE = "13800000002";

    /**
     * Records every LoginEvent posted on the default bus, so a test can count them and read the
     * coupon id the first one carries.
     */
    public static class LoginEvents {
        public final List<LoginEvent> got = new ArrayList<>();

        @Subscribe
        public void onLogin(LoginEvent event) {
            got.add(event);
        }
    }

    @Test
    public void smsLoginWithTheIssuedCodeLogsInAndGoesOnWithTheCouponClaim() {
        LoginEvents events = new LoginEvents();
        EventBus.getDefault().register(events);
        // The couponTakenId extra should come back on the LoginEvent after login, so the coupon
        // claim can go on once the user is logged in.
        ARouter.getInstance().build("/app/login").withString("couponTakenId", "tpl_screen50").navigation();
        LoginActivity login = nextActivity(LoginActivity.class);

        requestSmsCode(login, PHONE);
        // The server keeps the code it sent to each phone, so the test types the real code, not a
        // fixed one.
        type(login, R.id.etLoginVerificationCode, server.lastSmsCode(PHONE));
        click(login, R.id.mLgSuccessRel);
        // btnLogin is only asserted visible after the mLgSuccessRel tap, so that tap has to come
        // before the login tap.
        assertTrue(login.findViewById(R.id.btnLogin).isShown());
        click(login, R.id.btnLogin);

        waitFor(login::isFinishing);
        assertTrue(TokenRefresher.isLogin());
        assertEquals(PHONE, LoginManager.getInstance().getPrefs().getString("sp_phone"));
        // Exactly one LoginEvent must be posted, carrying "tpl_screen50" from the route extra.
        assertEquals(1, events.got.size());
        assertEquals("tpl_screen50", events.got.get(0).couponTaken);
    }

    @Test
    public void aWebPagesNativeLoginGetsTheSessionBackAsLoginData() {
        // The url extra "onLaunchNativeLogin" marks a login started from a web page, which ends
        // with a result intent, not a navigation.
        Intent fromWeb = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("url", "onLaunchNativeLogin");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, fromWeb).setup().get();

        requestSmsCode(login, PHONE);
        type(login, R.id.etLoginVerificationCode, server.lastSmsCode(PHONE));
        click(login, R.id.mLgSuccessRel);
        click(login, R.id.btnLogin);

        waitFor(login::isFinishing);
        // login_data is the session as JSON; its access token must equal the token stored in the
        // login preferences.
        String loginData = shadowOf(login).getResultIntent().getStringExtra("login_data");
        assertEquals(LoginManager.getInstance().getPrefs().getString("sp_access_token"),
                new Gson().fromJson(loginData, LoginResponse.class).access_token);
    }

    @Test
    public void wrongInputShowsItsMessageAndLogsNobodyIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With every field empty, the first check to fail is the phone number.
        click(login, R.id.btnLogin);
        assertShown(login, "手机号不正确");

        type(login, R.id.etLoginInnerPhoneNumber, "2345");
        click(login, R.id.btnLoginGetVerificationCode);
        assertShown(login, "手机号不正确");

        // Three seconds of idling lets the previous message go away, so the next assertShown can
        // only pass on a message shown anew.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)); // the last message goes away
        // Eleven digits but not starting with 1, so the number is still rejected.
        type(login, R.id.etLoginInnerPhoneNumber, "23800000002");
        click(login, R.id.btnLoginGetVerificationCode);
        assertShown(login, "手机号不正确");

        requestSmsCode(login, PHONE);
        click(login, R.id.mLgSuccessRel);
        click(login, R.id.btnLogin);
        // An SMS code was requested but none typed, so the code check fails before any login
        // request.
        assertShown(login, "短信验证码不正确");

        // The ternary picks whichever of "000000" or "111111" differs from the issued code, so the
        // typed code is always wrong and the server answers "短信验证码错误".
        type(login, R.id.etLoginVerificationCode, server.lastSmsCode(PHONE).equals("000000") ? "111111" : "000000");
        click(login, R.id.btnLogin);
        waitFor(() -> shown(login, "短信验证码错误"));
        assertFalse(login.isFinishing());
        assertFalse(TokenRefresher.isLogin());
    }

    @Test
    public void oneClickLoginTurnsTheCarrierTokenIntoASession() {
        // The phone-state permission and the telephony feature are both set before one-click login
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        SettingActivity host = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // The SettingActivity only serves as the host activity; the carrier token is turned into a
        // stored session that the wait below looks for.
        new OneClickLogin().startLogin(host, null);

        waitFor(TokenRefresher::isLogin);
        assertNotNull(LoginManager.getInstance().getPrefs().getString("sp_access_token", null));
    }

    @Test
    public void anExpiredTokenIsRefreshedAndAFailedRefreshOpensTheLogin() {
        LoginResponse session = session("13800000001");
        LoginManager.getInstance().saveLoginInfo(session, "13800000001");
        // Setting the save time to 3601 seconds ago makes the stored token old enough that the
        // next request refreshes it first, which the changed access token below shows.
        LoginManager.getInstance().getPrefs().put("sp_save_token_time", System.currentTimeMillis() - 3601_000L);

        // blockingFirst runs the request on the test thread and waits, so the refresh has finished
        // when the stored token is read.
        assertEquals(200, ApiServiceFactory.getDefaultService().getUserOrderCount().blockingFirst().code);
        String refreshed = LoginManager.getInstance().getPrefs().getString("sp_access_token");
        assertFalse(session.access_token.equals(refreshed));

        LoginManager.getInstance().getPrefs().put("sp_save_token_time", System.currentTimeMillis() - 3601_000L);
        // With an unusable refresh token the refresh fails, and the app has to send the user to
        // LoginActivity.
        LoginManager.getInstance().getPrefs().put("sp_refresh_token", "no-such-token");
        ApiServiceFactory.getDefaultService().getUserOrderCount().blockingFirst();
        nextActivity(LoginActivity.class);
    }

    @Test
    public void requestsAtOnceWithTheTokenDueRefreshItOnceAndStayLoggedIn() throws Exception {
        LoginManager.getInstance().saveLoginInfo(session("13800000001"), "13800000001");
        LoginManager.getInstance().getPrefs().put("sp_save_token_time", System.currentTimeMillis() - 3601_000L);
        ExecutorService pool = Executors.newFixedThreadPool(2);
        // The two-party barrier holds both tasks until both are ready, so the two requests start
        // as close together as the threads allow while the token is due.
        CyclicBarrier together = new CyclicBarrier(2);
        Callable<Integer> request = () -> {
            together.await();
            return ApiServiceFactory.getDefaultService().getUserOrderCount().blockingFirst().code;
        };
        List<Future<Integer>> answers = pool.invokeAll(List.of(request, request));

        for (Future<Integer> answer : answers) assertEquals(200, (int) answer.get());
        // Draining the main looper runs any navigation posted while the requests ran, so the null
        // check below also covers a login screen started late.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(TokenRefresher.isLogin());
    }

    @Test
    public void helpDialsTheServicePhoneThatTheMainScreenFetched() {
        // MainActivity fetches the service phone and stores it under HELP_PHONE_SP; the login
        // screen later reads that stored number.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> SPUtils.getInstance().getString("HELP_PHONE_SP", null) != null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clears the intents already started, such as any from MainActivity, so the next started
        // activity is the one from the help tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        click(login, R.id.tv_login_help);
        assertEquals("tel:400-000-0000", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    private static void requestSmsCode(LoginActivity login, String phone) {
        // The image code is issued for a session key the screen gets from the server, so the test
        // waits for that key before asking the server for the code.
        waitFor(() -> login.getImgSessionkey() != null);
        type(login, R.id.etLoginInnerPhoneNumber, phone);
        type(login, R.id.etLoginPictureVerifyCode, server.imgCode(login.getImgSessionkey()));
        click(login, R.id.btnLoginGetVerificationCode);
        // A non-null SMS session key shows that the code request was accepted.
        waitFor(() -> login.getSessionkey() != null);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        // The looper is drained after each tap, so toasts, messages and visibility changes from
        // the click are in place for the next check.
        activity.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void assertShown(Activity activity, String text) {
        assertTrue("not shown: " + text, shown(activity, text));
    }

    /**
     * Package-private, so tests in the same package can use the same visibility-aware text check.
     */
    static boolean shown(Activity activity, String text) {
        return contains(activity.getWindow().getDecorView(), text);
    }

    private static boolean contains(View view, String text) {
        // Matches only a TextView with exactly this text that is on screen; a hidden or detached
        // message does not count.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
