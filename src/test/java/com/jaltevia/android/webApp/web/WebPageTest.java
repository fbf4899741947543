/*
 * Opens pages through the /app/web_js route and drives them as the page's JavaScript would, by
 * calling the bridge's call method through reflection with the data and callback stub that
 * dsbridge.js sends. Answers are read from the shadow WebView's last evaluated JavaScript, which
 * begins with the callback stub name. Login state lives in AppPreferences and is cleared before
 * each test. The sign-in tests first get an SMS code straight from the server through
 * requestSmsCode. webView and find locate the DWebView, or a view of any type, depth-first from
 * the decor view.
 */
package com.jaltevia.android.webApp.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltevia.android.webApp.AppTestSupport;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.config.AppConstants;
import com.jaltevia.android.webApp.holder.CouponEvent;
import com.jaltevia.android.webApp.session.AppPreferences;
import com.jaltevia.android.webApp.ui.activity.JsWebActivity;
import com.jaltevia.android.webApp.ui.activity.JsWebActivity2;
import com.jaltevia.android.webApp.ui.activity.JsWebActivity3;
import com.jaltevia.android.webApp.ui.activity.LoginActivity;
import com.jaltevia.android.webApp.ui.activity.WebActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import wendu.dsbridge.DWebView;

/** A web page in the app: opened with the user's headers, its bridge calls answered, its title and buttons followed. */
public class WebPageTest extends AppTestSupport {

    private static final String PAGE = "https://m.repair-service.example/repair/trouble?deviceId=7";

    @Before
    public void loggedOut() {
        AppPreferences.getInstance().clearLogin();
    }

    @Test
    public void aWebUrlOpensInJsWebActivityWithTheUsersHeaders() {
        // The token stored under KEY_ACCESS_TOKEN is expected unchanged as the Authorization
        // header of the first load.
        AppPreferences.getInstance().getPrefs().put(AppConstants.KEY_ACCESS_TOKEN, "token-1");

        DWebView web = webView(open(PAGE));

        ShadowWebView page = shadowOf(web);
        assertEquals(PAGE, page.getLastLoadedUrl());
        assertEquals("token-1", page.getLastAdditionalHttpHeaders().get("Authorization"));
    }

    @Test
    public void theOtherWebRoutesLoadTheirUrlToo() {
        AppPreferences.getInstance().getPrefs().put(AppConstants.KEY_ACCESS_TOKEN, "token-2");

        ARouter.getInstance().build("/app/web").withString("url", PAGE).navigation();
        ShadowWebView page = shadowOf(webView(nextActivity(WebActivity.class)));
        assertEquals(PAGE, page.getLastLoadedUrl());
        assertEquals("token-2", page.getLastAdditionalHttpHeaders().get("Authorization"));

        ARouter.getInstance().build("/app/web_js2").withString("url", PAGE).navigation();
        page = shadowOf(webView(nextActivity(JsWebActivity2.class)));
        assertEquals(PAGE, page.getLastLoadedUrl());
        assertEquals("token-2", page.getLastAdditionalHttpHeaders().get("Authorization"));

        ARouter.getInstance().build("/app/web_js3").withString("url", PAGE).navigation();
        // JsWebActivity3 is found through a plain WebView search and checked for its url only, not
        // its header.
        assertEquals(PAGE, shadowOf(find(nextActivity(JsWebActivity3.class).getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void thePageSetsTheTitleAndItsBackAndCloseButtons() throws Exception {
        JsWebActivity activity = open(PAGE);
        DWebView web = webView(activity);

        // No callback stub is given, so these calls expect no answer; the title and the buttons
        // change through the bridge alone.
        call(web, "webTitle", "{\"title\":\"维修详情\"}", null);
        call(web, "backButton", "{\"isShow\":false}", null);
        call(web, "closeButton", "{\"isShow\":true}", null);

        TextView title = activity.findViewById(R.id.toolbar_title);
        // The title is waited for, while the button visibilities are asserted right away.
        waitFor(() -> "维修详情".contentEquals(title.getText()));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_back).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_finish).getVisibility());

        activity.findViewById(R.id.iv_finish).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backGoesBackInThePageFirstThenLeaves() {
        JsWebActivity activity = open(PAGE);
        ShadowWebView page = shadowOf(webView(activity));
        // While the page can go back, Back goes back inside the WebView and the activity stays;
        // once it cannot, the toolbar back button finishes the activity.
        page.setCanGoBack(true);

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, page.getGoBackInvocations());
        assertTrue(!activity.isFinishing());

        page.setCanGoBack(false);
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVolumeKeyLeavesThePageOpen() {
        JsWebActivity activity = open(PAGE);

        // Only Back is handled specially; a volume key leaves the activity running.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));

        assertTrue(!activity.isFinishing());
    }

    @Test
    public void signinFromThePageLogsTheUserInAndAnswersThePage() throws Exception {
        String phone = "13700001111";
        // The code is requested before sign-in so that the server has one to check; lastSmsCode
        // reads it back for this phone.
        requestSmsCode(phone);
        DWebView web = webView(open(PAGE));

        // The stub dscb1 is what the answer must start with; the sessionKey is empty and isAppend
        // is true.
        call(web, "signin", "{\"mobile\":\"" + phone + "\",\"authcode\":\"" + server.lastSmsCode(phone)
                + "\",\"sessionKey\":\"\",\"isAppend\":true}", "dscb1");

        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("dscb1("));
        // code 200 in the answer tells the page that sign-in worked, and AppPreferences then keeps
        // the login flag and a session key equal to the phone.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("{\"code\":200}"));
        assertTrue(AppPreferences.getInstance().getPrefs().getBoolean(AppConstants.KEY_IS_LOGIN));
        assertEquals(phone, AppPreferences.getInstance().getSessionKey());
    }

    @Test
    public void signinWithAWrongCodeAnswersThePageWithTheServersMessage() throws Exception {
        String phone = "13700002222";
        requestSmsCode(phone);
        DWebView web = webView(open(PAGE));

        // This code is not one the server sent, so the answer carries the server's error instead
        // of code 200 and no login is stored.
        call(web, "signin", "{\"mobile\":\"" + phone + "\",\"authcode\":\"000000x\",\"sessionKey\":\"\",\"isAppend\":true}", "dscb1");

        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("dscb1("));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript(), !shadowOf(web).getLastEvaluatedJavascript().contains("\"code\":200"));
        assertTrue(!AppPreferences.getInstance().getPrefs().getBoolean(AppConstants.KEY_IS_LOGIN));
    }

    @Test
    public void getTokenGivesALoggedInPageTheUsersToken() throws Exception {
        String phone = "13700003333";
        requestSmsCode(phone);
        DWebView web = webView(open(PAGE));
        call(web, "signin", "{\"mobile\":\"" + phone + "\",\"authcode\":\"" + server.lastSmsCode(phone)
                + "\",\"sessionKey\":\"\",\"isAppend\":true}", "dscb1");
        // The login has to be saved before getToken is called, so the page counts as logged in.
        waitFor(() -> AppPreferences.getInstance().getPrefs().getBoolean(AppConstants.KEY_IS_LOGIN));

        call(web, "getToken", "{}", "dscb2");

        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("dscb2("));
        String token = AppPreferences.getInstance().getPrefs().getString(AppConstants.KEY_ACCESS_TOKEN);
        // The answer carries the same token that sign-in saved under KEY_ACCESS_TOKEN.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\"token\":\"" + token + "\""));
    }

    @Test
    public void getTokenWithoutALoginOpensTheLoginAndHandsTheNewTokenToThePage() throws Exception {
        JsWebActivity activity = open(PAGE);
        DWebView web = webView(activity);
        while (shadowOf(activity).getNextStartedActivityForResult() != null) ;

        // isJump set to the string true asks for the login screen when no user is logged in.
        call(web, "getToken", "{\"isJump\":\"true\"}", "dscb3");

        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Returning RESULT_OK with login_data completes the pending call: the page gets code 0
        // with that data, and the stub is deleted from window.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("login_data", "token-9"));
        assertEquals("dscb3({\"code\":0,\"data\":\"token-9\"}.data);delete window.dscb3",
                shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void getTokenWithoutALoginOrIsJumpAnswersThePageWith800() throws Exception {
        DWebView web = webView(open(PAGE));

        // With no login and no isJump, the answer's code is the string 800.
        call(web, "getToken", "{}", "dscb6");

        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("dscb6("));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript(), shadowOf(web).getLastEvaluatedJavascript().contains("\"code\":\"800\""));
    }

    @Test
    public void theCouponPickedReachesThePageWaitingInGetCouponInfo() throws Exception {
        DWebView web = webView(open(PAGE));
        // getCouponInfo holds its answer until a CouponEvent is posted on the default EventBus;
        // the event's payload goes into data as a JSON string, hence the escaped quotes in the
        // expected answer.
        call(web, "getCouponInfo", "{}", "dscb4");

        EventBus.getDefault().post(new CouponEvent("{\"couponId\":5}"));

        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("dscb4({\"code\":0,\"data\":\"{\\\"couponId\\\":5}\"}"));
    }

    @Test
    public void aShareFromThePageReachesWeChatAndItsResultThePagesCallback() throws Exception {
        installWeChat();
        JsWebActivity activity = open(PAGE);
        DWebView web = webView(activity);
        // Registers the share data with callback dscb5; the image is an android.resource URI
        // pointing at the app's own launcher drawable.
        call(web, "updateMenuShareAppMessageData", "{\"title\":\"换屏优惠\",\"desc\":\"\",\"link\":\"" + PAGE
                + "\",\"imgUrl\":\"android.resource://" + activity.getPackageName() + "/" + R.drawable.ic_launcherx + "\"}", "dscb5");
        // _dsb.dsinit marks the page's bridge as initialised before the native side calls into it.
        call(web, "_dsb.dsinit", "{}", null);

        activity.findViewById(R.id.iv_more).performClick();
        // The more button makes the native side call into the page; _dsb.returnValue with id 1 and
        // complete true returns the platform list, here only WXMessage, which decides what the
        // share dialog offers.
        call(web, "_dsb.returnValue", "{\"id\":1,\"complete\":true,\"data\":[\"WXMessage\"]}", null);
        shadowOf((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.mShareTopGridView)).performItemClick(0);

        // The page's callback gets code 200 with the success message, and the share intent goes to
        // the WeChat package.
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("dscb5("));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("{\"code\":200,\"msg\":\"微信成功\"}"));
        assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void aPageShareWithoutAnImageKeyStillReachesWeChat() throws Exception {
        installWeChat();
        JsWebActivity activity = open(PAGE);
        DWebView web = webView(activity);
        // There is no imgUrl key and no callback stub, yet the share must still be built and carry
        // the page link.
        call(web, "updateMenuShareAppMessageData", "{\"title\":\"换屏优惠\",\"link\":\"" + PAGE + "\"}", null);
        call(web, "_dsb.dsinit", "{}", null);

        activity.findViewById(R.id.iv_more).performClick();
        call(web, "_dsb.returnValue", "{\"id\":1,\"complete\":true,\"data\":[\"WXMessage\"]}", null);
        shadowOf((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.mShareTopGridView)).performItemClick(0);

        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", shared.getPackage());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(PAGE));
    }

    private JsWebActivity open(String url) {
        ARouter.getInstance().build("/app/web_js").withString("url", url).navigation();
        return nextActivity(JsWebActivity.class);
    }

    /** What the page's dsbridge.js does for a call: _dsbridge.call(method, '{"data":...,"_dscbstub":...}'). */
    private static String call(DWebView web, String method, String data, String callback) throws Exception {
        // The bridge object is registered under the JavaScript name _dsbridge; reflection reaches
        // its call method without depending on the object's concrete type.
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        // Builds the same argument string as dsbridge.js: data {} with callback dscb2 gives
        // {"data":{},"_dscbstub":"dscb2"}, and with no callback the stub key is left out. The
        // method's string result is passed back.
        return (String) call.invoke(bridge, method,
                "{\"data\":" + data + (callback == null ? "" : ",\"_dscbstub\":\"" + callback + "\"") + "}");
    }

    /** The page's own part of a sign-in: image code, then SMS code, from the server. */
    private static void requestSmsCode(String phone) throws Exception {
        OkHttpClient http = new OkHttpClient();
        // Asks the server for an image-code session; its sessionkey, together with the image code
        // server.imgCode gives for it, then requests an SMS code for the phone.
        String body = http.newCall(new Request.Builder().url(server.url() + "v1/common/imgcode")
                .post(new FormBody.Builder().build()).build()).execute().body().string();
        String key = new org.json.JSONObject(body).getJSONObject("data").getString("sessionkey");
        // The SMS reply body is never read, only closed, which frees the connection.
        http.newCall(new Request.Builder().url(server.url() + "v1/common/direct/smscode")
                .post(new FormBody.Builder().add("mobile", phone).add("sessionkey", key)
                        .add("authcode", server.imgCode(key)).build()).build()).execute().close();
    }

    private static DWebView webView(Activity activity) {
        DWebView web = find(activity.getWindow().getDecorView(), DWebView.class);
        // Failing here, with a message that names the activity, shows a missing web view directly
        // instead of as a later NullPointerException.
        if (web == null) throw new AssertionError("no DWebView in " + activity);
        return web;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // The view itself is tested before its children, so a root of the wanted type is returned
        // at once; otherwise the first match in depth-first order wins.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
