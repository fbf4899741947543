/*
 * Drives the Mine tab of MainActivity under Robolectric with a saved login session, checking the
 * header, the red dots and where each menu row leads. mineTab saves the session before building
 * the activity, switches tabs and waits for the phone header. clickAndTake clicks a view and takes
 * one started intent, from the application shadow first and then from the activity shadow.
 */
package com.jaltevia.android.webApp.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaltevia.android.webApp.AppTestSupport;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.config.AppConstants;
import com.jaltevia.android.webApp.login.LoginManager;
import com.jaltevia.android.webApp.mvp.model.response.LoginResponse;
import com.jaltevia.android.webApp.ui.activity.MainActivity;
import com.jaltevia.android.webApp.ui.activity.MyUCouponActivity;
import com.jaltevia.android.webApp.ui.activity.SettingActivity;
import com.jaltevia.android.webApp.ui.activity.phone.PhoneStartActivity;
import com.jaltevia.android.webApp.ui.activity.phone.TestActivity;
import com.jaltevia.android.webApp.utils.StringUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MineTest extends AppTestSupport {

    /**
     * Used for both the session and the expected header. The header is compared with
     * StringUtils.formatMobile of it, not with the raw digits.
     */
    private static final String PHONE = "13800000001";

    @Test
    public void theMineTabShowsTheLoggedInUserWithTheRedDotsTheServerCounts() {
        MainActivity main = mineTab();

        assertEquals(StringUtils.formatMobile(PHONE), ((TextView) main.findViewById(R.id.tv_user_top_phone)).getText().toString());
        // The login prompt is hidden only if the saved session was seen when the tab drew.
        assertEquals(View.GONE, main.findViewById(R.id.tv_login).getVisibility());
        // one order waits for payment; the only coupon is used
        waitFor(() -> main.findViewById(R.id.iv_user_bottom1_red_point).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.iv_user_bottom7_red_point).getVisibility());
    }

    @Test
    public void eachMenuEntryOpensItsScreenOrIntent() {
        MainActivity main = mineTab();

        // Rows are clicked in order. Each clickAndTake pops the intent it returns, so the next
        // call sees only what its own click started.
        assertEquals(AppConstants.ORDER_FIX_URL, clickAndTake(main, R.id.ll_user_bottom1).getStringExtra("url"));
        Intent market = clickAndTake(main, R.id.ll_user_bottom2);
        assertEquals("market://details?id=" + main.getPackageName(), market.getDataString());
        // Row 3 starts no activity but shows a dialog. It is clicked directly, because
        // clickAndTake would wait for an intent.
        main.findViewById(R.id.ll_user_bottom3).performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        Intent dial = clickAndTake(main, R.id.ll_user_bottom4);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + AppConstants.SERVICE_PHONE, dial.getDataString());
        assertEquals(AppConstants.SERVICE_CENTER_MAP_ALT_URL, clickAndTake(main, R.id.ll_user_bottom5).getStringExtra("url"));
        assertEquals(SettingActivity.class.getName(), clickAndTake(main, R.id.ll_user_bottom6).getComponent().getClassName());
        assertEquals(MyUCouponActivity.class.getName(), clickAndTake(main, R.id.ll_user_bottom7).getComponent().getClassName());
        assertEquals(PhoneStartActivity.class.getName(), clickAndTake(main, R.id.ll_user_bottom8).getComponent().getClassName());
        assertEquals(TestActivity.class.getName(), clickAndTake(main, R.id.texts1).getComponent().getClassName());
    }

    /**
     * The login is saved before buildActivity so MainActivity has the session when it is created.
     * The wait checks for null first, because the header view may not exist until the tab's layout
     * is in place.
     */
    private static MainActivity mineTab() {
        LoginResponse session = session(PHONE);
        LoginManager.getInstance().saveLoginInfo(session, PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.mUserIndicator).performClick();
        waitFor(() -> main.findViewById(R.id.tv_user_top_phone) != null && main.findViewById(R.id.tv_user_top_phone).isShown());
        return main;
    }

    /**
     * The single-element array lets the lambda keep the intent it popped from whichever queue had
     * one.
     */
    private static Intent clickAndTake(MainActivity main, int id) {
        main.findViewById(id).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        return next[0];
    }
}
