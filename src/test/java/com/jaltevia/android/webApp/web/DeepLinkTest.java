package com.jaltevia.android.webApp.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jaltevia.android.webApp.AppTestSupport;
import com.jaltevia.android.webApp.aroute.SchemeFilterActivity;
import com.jaltevia.android.webApp.aroute.SchemeFilterWebActivity;
import com.jaltevia.android.webApp.ui.activity.CouponUserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** jkx:// links, as a page or another app opens them, reach their screens through SchemeFilterActivity. */
public class DeepLinkTest extends AppTestSupport {

    @Test
    public void aUsecouponLinkOpensTheCouponsForItsOrderInBothForms() {
        open(SchemeFilterActivity.class, "jkx://app?path=usecoupon&orderId=88");
        assertEquals("88", nextStarted(CouponUserActivity.class).getStringExtra("mOrderId"));

        open(SchemeFilterWebActivity.class, "jkx://app/usecoupon?orderId=89");
        assertEquals("89", nextStarted(CouponUserActivity.class).getStringExtra("mOrderId"));
    }

    private static Activity open(Class<? extends Activity> filter, String link) {
        return Robolectric.buildActivity(filter, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
    }

    private static Intent nextStarted(Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }
}
