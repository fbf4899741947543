/*
 * Calls PhoneAbnormalPresenter.requestSmsMyMal against a minimal activity that implements the
 * contract's view and records the callback. It then checks the repair plans returned for a known
 * device and the failure flag for an unknown one.
 */
package com.jaltevia.android.webApp.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.company.common.base.BaseActivity;
import com.jaltevia.android.webApp.AppTestSupport;
import com.jaltevia.android.webApp.mvp.contract.IAbNormalContract;
import com.jaltevia.android.webApp.mvp.model.response.SmsByMalResponse;
import com.jaltevia.android.webApp.mvp.presenter.PhoneAbnormalPresenter;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PhoneAbnormalTest extends AppTestSupport {

    /** The screen the abnormal results are shown on (its activity is not in the first commit). */
    public static class AbnormalScreen extends BaseActivity implements IAbNormalContract.View {
        /**
         * Boxed so that null means no callback has come yet, which request waits on; false is a
         * real answer.
         */
        Boolean success;
        SmsByMalResponse data;

        @Override
        public void onResponseSmsMyMal(boolean isSuccess, SmsByMalResponse data) {
            this.success = isSuccess;
            this.data = data;
        }
    }

    /**
     * The screen is built and attached before the request so the presenter reports to a live
     * activity. The test passes "1,2" and expects two plans back.
     */
    private AbnormalScreen request(String deviceId, String mids) {
        AbnormalScreen screen = Robolectric.buildActivity(AbnormalScreen.class).setup().get();
        PhoneAbnormalPresenter presenter = new PhoneAbnormalPresenter();
        presenter.attachView(screen);
        presenter.requestSmsMyMal(deviceId, mids);
        waitFor(() -> screen.success != null);
        return screen;
    }

    @Test
    public void repairPlansForTheAbnormalItems() {
        AbnormalScreen screen = request("5001", "1,2");
        assertTrue(screen.success);
        assertEquals(2, screen.data.data.sms.size());
        assertEquals("屏幕显示异常", screen.data.data.sms.get(0).malfunctionName);
        // The 0.001 delta is there because price is compared as a floating value.
        assertEquals(599, screen.data.data.sms.get(0).price, 0.001);
    }

    @Test
    public void unknownDeviceIsReportedUnsuccessful() {
        AbnormalScreen screen = request("9999", "1");
        assertFalse(screen.success);
    }
}
