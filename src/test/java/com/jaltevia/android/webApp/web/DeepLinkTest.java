/*
 * Opens each jkx link form by building SchemeFilterActivity or SchemeFilterWebActivity with a VIEW
 * intent. It then reads the next started activity from the application shadow through nextStarted,
 * which also asserts the activity's class. The links cover a webview url, the home and mine tabs
 * recorded under KEY_NOW_TAB, the usecoupon order id in query and in path form, plain route names
 * with a fallback to the main screen, and execute links that either go to login or post their
 * function to the server. One test checks that the needlogin route group sends the user to login.
 */
package com.jaltevia.android.webApp.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltevia.android.webApp.AppTestSupport;
import com.jaltevia.android.webApp.aroute.SchemeFilterActivity;
import com.jaltevia.android.webApp.aroute.SchemeFilterWebActivity;
import com.jaltevia.android.webApp.config.AppConstants;
import com.jaltevia.android.webApp.session.AppPreferences;
import com.jaltevia.android.webApp.ui.activity.CouponUserActivity;
import com.jaltevia.android.webApp.ui.activity.JsWebActivity;
import com.jaltevia.android.webApp.ui.activity.LoginActivity;
import com.jaltevia.android.webApp.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** jkx:// links, as a page or another app opens them, reach their screens through SchemeFilterActivity. */
public class DeepLinkTest extends AppTestSupport {

    /**
     * The page URL has its own query, so it is passed through Uri.encode before it becomes the url
     * parameter of a link.
     */
    private static final String PAGE = "https://m.repair-service.example/repair/trouble?deviceId=7";

    @Test
    public void aWebviewLinkOpensItsUrlInJsWebActivity() {
        Activity filter = open(SchemeFilterActivity.class, "jkx://app?path=webview&url=" + Uri.encode(PAGE));

        Intent web = nextStarted(JsWebActivity.class);
        assertEquals(PAGE, web.getStringExtra("url"));
        assertTrue(filter.isFinishing());
    }

    @Test
    public void homeAndMineLinksOpenTheMainScreenOnTheirTab() {
        open(SchemeFilterActivity.class, "jkx://app?path=mine");
        nextStarted(MainActivity.class);
        // mine stores tab index 2, and home below stores 0.
        assertEquals(2, AppPreferences.getInstance().getPrefs().getInt(AppConstants.KEY_NOW_TAB));

        // The second filter activity handles the same paths, so both are exercised.
        open(SchemeFilterWebActivity.class, "jkx://app?path=home");
        nextStarted(MainActivity.class);
        assertEquals(0, AppPreferences.getInstance().getPrefs().getInt(AppConstants.KEY_NOW_TAB));
    }

    @Test
    public void aUsecouponLinkOpensTheCouponsForItsOrderInBothForms() {
        open(SchemeFilterActivity.class, "jkx://app?path=usecoupon&orderId=88");
        assertEquals("88", nextStarted(CouponUserActivity.class).getStringExtra("mOrderId"));

        // The path form puts usecoupon in the path and orderId in the query, yet gives the same
        // mOrderId extra as the path= form.
        open(SchemeFilterWebActivity.class, "jkx://app/usecoupon?orderId=89");
        assertEquals("89", nextStarted(CouponUserActivity.class).getStringExtra("mOrderId"));
    }

    @Test
    public void anyOtherPathIsTheAppRouteOfThatName() {
        open(SchemeFilterActivity.class, "jkx://app?path=login");
        // login has no special case, so it is treated as the route name and opens LoginActivity.
        nextStarted(LoginActivity.class);
    }

    @Test
    public void aPathWithNoRouteFallsBackToTheMainScreen() {
        // A path that names no route still leads to the main screen.
        open(SchemeFilterActivity.class, "jkx://app?path=nosuchpage");
        nextStarted(MainActivity.class);
    }

    @Test
    public void anExecuteLinkThatNeedsALoginOpensTheLoginWithTheFunction() {
        // params is the URL encoding of {}; with login=true the function name and its params go to
        // LoginActivity under the extras funtionName and funtionParams.
        Activity filter = open(SchemeFilterActivity.class, "jkx://app?path=execute&function=v1/user/sign&params=%7B%7D&login=true");

        Intent login = nextStarted(LoginActivity.class);
        assertEquals("v1/user/sign", login.getStringExtra("funtionName"));
        assertEquals("{}", login.getStringExtra("funtionParams"));
        assertTrue(filter.isFinishing());
    }

    @Test
    public void anExecuteLinkPostsItsFunctionToTheServerAndShowsItsAnswer() {
        // With a saved login, the execute link is posted to the server instead of going to the
        // login screen.
        AppPreferences.getInstance().saveLogin(session("13800000001"), "13800000001");
        String link = "jkx://app?path=execute&function=v1/promotion/coupon/take&params=" + Uri.encode("{\"tplKey\":\"tpl_new20\"}");

        // The same coupon link is opened twice: the first take succeeds and the second gets the
        // server's already-taken message, which shows that each open reaches the server.
        open(SchemeFilterActivity.class, link);
        waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        open(SchemeFilterActivity.class, link);
        waitFor(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRouteInTheNeedloginGroupGoesToTheLoginInstead() {
        // Without a group the route opens the page; the same path in the needlogin group opens
        // LoginActivity.
        ARouter.getInstance().build("/app/web_js").withString("url", PAGE).navigation();
        nextStarted(JsWebActivity.class);

        ARouter.getInstance().build("/app/web_js", "needlogin").withString("url", PAGE).navigation();
        nextStarted(LoginActivity.class);
    }

    private static Activity open(Class<? extends Activity> filter, String link) {
        // setup runs create, start and resume, so the filter handles its link as soon as it is
        // built.
        return Robolectric.buildActivity(filter, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
    }

    private static Intent nextStarted(Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        // Reads from the application-wide queue, so a start from any activity counts; the array
        // carries the intent out of the lambda.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }
}
