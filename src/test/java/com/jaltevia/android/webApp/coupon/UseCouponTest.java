/*
 * Drives the coupon picker that an order opens through the "/app/usecoupon" route, with a user
 * logged in against the test server. An OrderPage subscriber on the default EventBus records what
 * the picker posts. The first test redeems a code, taps the first coupon usable for the order, and
 * checks that one JSON message carrying that coupon's id reaches the bus and that the picker
 * closes. The second test logs in a different phone number and expects the empty view and the
 * "订单不存在" toast.
 */
package com.jaltevia.android.webApp.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltevia.android.webApp.AppTestSupport;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.holder.CouponEvent;
import com.jaltevia.android.webApp.mvp.model.response.ApiUserCouponResponse;
import com.jaltevia.android.webApp.ui.activity.CouponUserActivity;
import com.jaltevia.android.webApp.ui.adapter.UserCouponAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class UseCouponTest extends AppTestSupport {

    /** Stands for the web order page, which takes the picked coupon from the bus. */
    public static class OrderPage {
        /**
         * Each posted CouponEvent text is appended here, so the size shows how many times the
         * picker posted, and entry 0 is the JSON the test parses.
         */
        final List<String> coupons = new ArrayList<>();

        @Subscribe
        public void onCoupon(CouponEvent event) {
            coupons.add(event.text);
        }
    }

    @Test
    public void aCouponRedeemedForTheOrderIsPickedAndHandedToTheOrderPage() throws Exception {
        // Logging in first matters: the picker is opened after the session exists, so its coupon
        // request carries this user.
        CouponLogin.logIn(server, "13800000001");
        OrderPage page = new OrderPage();
        // Registered before navigating so that no post from the picker is missed.
        EventBus.getDefault().register(page);

        ARouter.getInstance().build("/app/usecoupon").withString("mOrderId", "O202601001").navigation();
        CouponUserActivity activity = nextActivity(CouponUserActivity.class);
        RecyclerView list = activity.findViewById(R.id.user_coupon_recycle);
        UserCouponAdapter adapter = (UserCouponAdapter) list.getAdapter();

        ((EditText) activity.findViewById(R.id.useredit_coupon_dh)).setText("BIND2026B");
        // The redeem tap is sent after the code is typed; the wait needs both the "兑换成功" toast and
        // a non-empty adapter, since the list refills after the toast.
        activity.findViewById(R.id.usertv_coupon_dh).performClick();
        waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()) && adapter.getData().size() > 0);

        List<?> coupons = adapter.getData();
        // The loop below moves past entries whose ableForOrder is false and stops at the first
        // usable one, whose id the order page must receive.
        int position = 0;
        while (!((ApiUserCouponResponse.DataBean.DataList) coupons.get(position)).ableForOrder) position++;
        int id = ((ApiUserCouponResponse.DataBean.DataList) coupons.get(position)).id;
        // A RecyclerView binds view holders only after measure and layout, so without these two
        // calls findViewHolderForAdapterPosition returns null and the click throws.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs main-thread work queued by the click for half a second, including the EventBus
        // delivery to the page and the finish of the activity.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        assertEquals(1, page.coupons.size());
        // The event text is parsed as JSON: a code of 200 and data.id equal to the tapped coupon's
        // id show that the picked coupon was handed on.
        JsonObject posted = new JsonParser().parse(page.coupons.get(0)).getAsJsonObject();
        assertEquals(200, posted.get("code").getAsInt());
        assertEquals(id, posted.getAsJsonObject("data").get("id").getAsInt());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anOrderWithoutUsableCouponsShowsTheEmptyView() throws Exception {
        CouponLogin.logIn(server, "13800000002");
        ARouter.getInstance().build("/app/usecoupon").withString("mOrderId", "O202601001").navigation();
        CouponUserActivity activity = nextActivity(CouponUserActivity.class);

        // Waits until the no-coupon layout becomes visible, and only then reads the latest toast.
        waitFor(() -> activity.findViewById(R.id.userll_no_coupon).getVisibility() == android.view.View.VISIBLE);
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }
}
