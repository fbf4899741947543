package com.jaltevia.android.webApp.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.jaltevia.android.webApp.AppTestSupport;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.config.AppConstants;
import com.jaltevia.android.webApp.holder.RefushEvent;
import com.jaltevia.android.webApp.mvp.model.response.AdsBannerResponse;
import com.jaltevia.android.webApp.mvp.model.response.HomePageResponse.DataBean.ListBean;
import com.jaltevia.android.webApp.mvp.model.response.HomePageResponse.DataBean.ListBean.ItemsBean;
import com.jaltevia.android.webApp.mvp.model.response.LoginResponse;
import com.jaltevia.android.webApp.network.ApiServiceFactory;
import com.jaltevia.android.webApp.session.AppPreferences;
import com.jaltevia.android.webApp.ui.adapter.HomeCouponAdapter;
import com.jaltevia.android.webApp.ui.adapter.HomeCpAdapter;
import com.jaltevia.android.webApp.utils.home.CouponUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class CouponUtilsTest extends AppTestSupport {

    private static final String APP = "com.jaltevia.android.webApp.ui.activity.";

    @Test
    public void loggedInClaimReachesServerAndShowsResult() throws Exception {
        String token = loginNewUser();
        RefreshCounter refreshes = new RefreshCounter();
        EventBus.getDefault().register(refreshes);

        RecyclerView list = couponRow("tpl_new20");
        assertEquals("立即领取", statusOf(list).getText().toString());
        list.getChildAt(0).findViewById(R.id.top_rel).performClick();

        assertEquals("领取成功", shownDialogText());
        assertEquals(1, refreshes.count);
        // The server's own list of the user's status-1 coupons proves the claim reached it, not
        // just that the dialog appeared.
        String mine = post("v1/promotion/coupon/my", token, "page", "1", "rows", "20", "status", "1");
        assertTrue(mine, mine.contains("tpl_new20"));
    }

    @Test
    public void loggedInTapOnAnEndedRowTakesNothing() throws Exception {
        String token = loginNewUser();
        // 31 days in ms is 2,678,400,000, above Integer.MAX_VALUE, so the long literal 31L keeps
        // the product from overflowing.
        SPUtils.getInstance().put(AppConstants.KEY_SYSTEM_TIME, 31L * 24 * 3600 * 1000); // synced clock past tpl_new20's 30-day take window

        RecyclerView list = couponRow("tpl_new20");
        assertEquals("已结束", statusOf(list).getText().toString());
        list.getChildAt(0).findViewById(R.id.top_rel).performClick();
        // Idling the main looper lets any work the click queued run before the status is read
        // again.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("已结束", statusOf(list).getText().toString());
        String mine = post("v1/promotion/coupon/my", token, "page", "1", "rows", "20", "status", "1");
        assertFalse(mine, mine.contains("tpl_new20"));
    }

    @Test
    public void refusedClaimShowsServerMessage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This user takes tpl_screen50; the next loginNewUser overwrites the stored tokens, so the
        // link below acts as a different user.
        post("v1/promotion/coupon/take", loginNewUser(), "tplKey", "tpl_screen50");
        String token = loginNewUser();

        CouponUtils.openJkxUrl(activity, "jkx://app?path=execute&function=takeCoupon&params={\"tplKey\":\"tpl_screen50\"}");
        assertEquals("优惠券已抢光", shownDialogText());

        // After these two direct takes, the server refuses a further claim of tpl_new20 with the
        // already-claimed message.
        post("v1/promotion/coupon/take", token, "tplKey", "tpl_new20");
        post("v1/promotion/coupon/take", token, "tplKey", "tpl_new20");
        CouponUtils.openJkxUrl(activity, "jkx://app?path=execute&function=takeCoupon&params={\"tplKey\":\"tpl_new20\"}");
        assertEquals("您已领取过该优惠券", shownDialogText());
    }

    @Test
    public void bannersArrivingBeforeAnyHomeListGiveTheBannerAndHeaderRows() {
        AdsBannerResponse banners = ApiServiceFactory.getApiService().getBannerList(AppConstants.KEY_ANDROID_BANNER_ADS).blockingFirst();

        // With no cached home list, the result is exactly a banner row of typeId 1, whose first
        // item carries the first banner's picture, then a row of typeId 12.
        List<ListBean> rows = CouponUtils.buildBannerList(banners); // a new install: no home list cached yet

        assertEquals(2, rows.size());
        assertEquals(1, rows.get(0).typeId);
        assertEquals(banners.data.bannerList.get(0).pic, rows.get(0).items.get(0).imageUrl);
        assertEquals(12, rows.get(1).typeId);
    }

    @Test
    public void wholeDiscountBoundIntoARowThatShowedAFractionShowsNoFraction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ItemsBean item = new ItemsBean();
        item.discountType = 2; // a discount rate, 8.5折
        item.discount = 8.5f;
        HomeCpAdapter adapter = new HomeCpAdapter(activity, Collections.singletonList(item), true);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // 8.5 splits into a whole part and a fraction digit; coupon_price2 holds the fraction, 5.
        assertEquals("5", ((TextView) list.getChildAt(0).findViewById(R.id.coupon_price2)).getText().toString());

        item.discount = 9f; // the row's coupon is now a whole 9折
        // Rebinding the same view checks that the fraction view is hidden explicitly, not left
        // over from the previous bind.
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("9", ((TextView) list.getChildAt(0).findViewById(R.id.coupon_price1)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.coupon_price2).getVisibility());
    }

    @Test
    public void aRowsViewGivenANewCountdownIsDrivenByItAlone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView time = new TextView(activity);
        activity.setContentView(time);
        HomeCouponAdapter adapter = new HomeCouponAdapter(activity, new ArrayList<>());

        CouponUtils.startEndCountdownNoAdapter(1, time, adapter); // the row shows a promotion ending in a second
        CouponUtils.startEndCountdownNoAdapter(3600, time, adapter); // bound again, to one ending in an hour
        // 2.5 s passes the end of the one-second countdown; the view must still show the hour
        // countdown's text, so the first countdown no longer drives it.
        long later = System.currentTimeMillis() + 2500;
        waitFor(() -> System.currentTimeMillis() > later);

        assertEquals(View.VISIBLE, time.getVisibility());
        assertTrue(time.getText().toString(), time.getText().toString().startsWith("距结束"));
    }

    @Test
    public void aRowsCountdownEndsWithItsScreen() {
        SPUtils.getInstance().put(AppConstants.KEY_SYSTEM_TIME, 3600L * 1000); // synced clock an hour on: tpl_rate85's take starts in under two days
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        RecyclerView list = couponRow(screen.get(), "tpl_rate85");
        // Waits until the row's countdown has written its first text before the screen is
        // destroyed.
        waitFor(() -> timeOf(list).getText().toString().startsWith("距开始还有"));
        TextView time = timeOf(list);

        // Destroying the activity that hosts the row must stop its countdown; the text captured
        // right after must stay unchanged through the next 2.5 s.
        screen.pause().stop().destroy();
        String shown = time.getText().toString();
        long later = System.currentTimeMillis() + 2500;
        waitFor(() -> System.currentTimeMillis() > later);

        assertEquals(shown, time.getText().toString());
    }

    /** A home coupon row as the home feed builds it: the item, then its take state from getCouponInfo. */
    private static RecyclerView couponRow(String tplKey) {
        // Each call builds its own activity, so rows from earlier calls are not on screen.
        return couponRow(Robolectric.buildActivity(Activity.class).setup().get(), tplKey);
    }

    private static RecyclerView couponRow(Activity activity, String tplKey) {
        ItemsBean item = new ItemsBean();
        item.tplKey = tplKey;
        List<ItemsBean> items = Collections.singletonList(item);
        HomeCouponAdapter adapter = new HomeCouponAdapter(activity, items);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        CouponUtils.loadCouponInfo(adapter, items);
        // loadCouponInfo fills statusForTake from the server in the background; waiting also for a
        // laid-out child ensures statusOf and timeOf find a row.
        waitFor(() -> item.statusForTake != null && list.getChildCount() > 0);
        return list;
    }

    private static TextView statusOf(RecyclerView list) {
        return list.getChildAt(0).findViewById(R.id.coupon_statu);
    }

    private static TextView timeOf(RecyclerView list) {
        return list.getChildAt(0).findViewById(R.id.coupon_time);
    }

    /** The text of the notice dialog now showing; the dialog is then closed. */
    private static String shownDialogText() {
        // A dismissed dialog stays the latest but no longer shows, so each call waits for a newly
        // shown dialog rather than rereading the last one; its views stay readable after dismiss.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.dismiss();
        return ((TextView) dialog.findViewById(R.id.common_tip_text)).getText().toString();
    }

    private static Intent nextStarted(String activityClass) {
        Intent[] next = new Intent[1];
        // Unlike nextActivity, this takes the first started intent without passing over others,
        // and its class must match.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(activityClass, next[0].getComponent().getClassName());
        return next[0];
    }

    /** Registers a new user on the server stand-in (SMS login) and keeps its token as the app does after login. */
    private static String loginNewUser() throws Exception {
        // Eight zero-padded random digits after 139 make an 11-digit phone, e.g. 42 gives
        // 13900000042, so each call is almost surely a new user on the shared server.
        String phone = "139" + String.format("%08d", new Random().nextInt(100_000_000));
        post("v1/common/smscode/tencent/captcha", null, "mobile", phone, "tencentJson", "{\"ticket\":\"t\"}");
        String out = post("authentication/mobile", null, "mobile", phone, "authcode", server.lastSmsCode(phone), "isAppend", "true");
        LoginResponse login = new Gson().fromJson(out, LoginResponse.class);
        // saveTokens stores the tokens where the app's requests read them, and a later
        // loginNewUser replaces them.
        AppPreferences.getInstance().saveTokens(login);
        return login.access_token;
    }

    public static class RefreshCounter {
        int count;

        @Subscribe
        public void onRefresh(RefushEvent event) {
            count++;
        }
    }

    private static String post(String path, String token, String... fields) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        // fields alternate name and value; an odd count throws ArrayIndexOutOfBoundsException on
        // the last name.
        for (int i = 0; i < fields.length; i += 2) body.add(fields[i], fields[i + 1]);
        Request.Builder request = new Request.Builder().url(server.url() + path).post(body.build());
        // The raw token is the whole header value, with no Bearer prefix; a null token sends no
        // header, as during login.
        if (token != null) request.header("Authorization", token);
        // OkHttp returns error responses without throwing, so refusal bodies come back as text for
        // the assertions.
        return new OkHttpClient().newCall(request.build()).execute().body().string();
    }
}
