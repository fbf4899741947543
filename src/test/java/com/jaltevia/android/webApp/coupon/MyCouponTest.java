/*
 * Drives the my-coupons screen, opened through ARouter after an SMS login, covering tab counts,
 * the list, code redemption with its messages, and pull-to-refresh. Tests wait on the adapters'
 * data rather than on fixed delays, since the screen's requests finish in the background. Two
 * tests share one phone on the server kept for the whole run, so the refresh test compares against
 * a count read at its start.
 */
package com.jaltevia.android.webApp.coupon;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltevia.android.webApp.AppTestSupport;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.bean.CouponChangeEntity;
import com.jaltevia.android.webApp.ui.activity.MyUCouponActivity;
import com.jaltevia.android.webApp.ui.adapter.CouponChangeAdapter;
import com.jaltevia.android.webApp.ui.adapter.MyCouponAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MyCouponTest extends AppTestSupport {

    private MyUCouponActivity openMyCoupons(String phone) throws Exception {
        CouponLogin.logIn(server, phone);
        // The navigation only records a started intent; nextActivity creates the activity from it.
        ARouter.getInstance().build("/app/mycoupon").navigation();
        return nextActivity(MyUCouponActivity.class);
    }

    private static CouponChangeEntity tab(MyUCouponActivity activity, int position) {
        // Position 0 is the unused tab and 1 the used tab; each name carries its count, e.g.
        // 已使用(1).
        return ((CouponChangeAdapter) ((RecyclerView) activity.findViewById(R.id.tcoupon_change_recycle)).getAdapter()).getData().get(position);
    }

    private static List<?> coupons(MyUCouponActivity activity) {
        return ((MyCouponAdapter) ((RecyclerView) activity.findViewById(R.id.tcoupon_recycle)).getAdapter()).getData();
    }

    private static void redeem(MyUCouponActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.tedit_coupon_dh)).setText(code);
        activity.findViewById(R.id.ttv_coupon_dh).performClick();
    }

    @Test
    public void myCouponsShowTheCountsAndARedeemedCodeJoinsTheList() throws Exception {
        MyUCouponActivity activity = openMyCoupons("13800000001");
        waitFor(() -> tab(activity, 1).name.equals("已使用(1)"));
        int unused = tab(activity, 0).number;
        waitFor(() -> coupons(activity).size() == unused);

        redeem(activity, "BIND2026A");

        // Success is judged by the tab count rising by one, since the user may already hold unused
        // coupons.
        waitFor(() -> tab(activity, 0).name.equals("未使用(" + (unused + 1) + ")"));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        waitFor(() -> coupons(activity).size() == unused + 1);

        // The used tab lists the user's one used coupon.
        List<?> unusedList = coupons(activity);
        ((RecyclerView) activity.findViewById(R.id.tcoupon_change_recycle)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Comparing with the unused list stops an unchanged list that happened to hold one coupon
        // from passing.
        waitFor(() -> coupons(activity).size() == 1 && !coupons(activity).equals(unusedList));
    }

    @Test
    public void anEmptyOrUnknownCodeShowsItsMessage() throws Exception {
        MyUCouponActivity activity = openMyCoupons("13800000002");

        redeem(activity, "");
        // An empty code is rejected on the spot, so the toast is checked without waiting.
        assertEquals("请输入券码！", ShadowToast.getTextOfLatestToast());

        redeem(activity, "NO-SUCH-CODE");
        // waitFor blocks until the button reads 兑换 before the toast is checked.
        waitFor(() -> "兑换".contentEquals(((android.widget.TextView) activity.findViewById(R.id.ttv_coupon_dh)).getText()));
        assertEquals("券码无效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullingTheListDownLoadsItAgain() throws Exception {
        MyUCouponActivity activity = openMyCoupons("13800000002");
        SmartRefreshLayout refresh = activity.findViewById(R.id.tsmart_refresh_layout);
        // Either the list or the empty view becomes visible once the first load ends, and before
        // is counted only then.
        waitFor(() -> refresh.getVisibility() == View.VISIBLE || activity.findViewById(R.id.tll_no_coupon).getVisibility() == View.VISIBLE);
        int before = coupons(activity).size();
        // A coupon claimed elsewhere shows up after a pull to refresh.
        CouponLogin.take(server, "tpl_new20");

        // A down at y 10 and moves to 60 and then 900 pull the layout down by 890 px before
        // release.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 60, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, 900, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 100, 900, 0));

        // The coupon taken outside the screen must appear through the reload, giving exactly one
        // more item.
        waitFor(() -> coupons(activity).size() == before + 1);
    }
}
