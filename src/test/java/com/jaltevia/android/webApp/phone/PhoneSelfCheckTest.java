package com.jaltevia.android.webApp.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltevia.android.webApp.AppTestSupport;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.bean.PhoneSelfBean;
import com.jaltevia.android.webApp.ui.activity.phone.PhoneDetectionActivity;
import com.jaltevia.android.webApp.ui.activity.phone.PhoneInspectionActivity;
import com.jaltevia.android.webApp.ui.activity.phone.PhoneSelfOntouChActivity;
import com.jaltevia.android.webApp.ui.activity.phone.PhoneSelfScreenChActivity;
import com.jaltevia.android.webApp.ui.activity.phone.PhoneStartActivity;
import com.jaltevia.android.webApp.ui.fragment.PhoneSelfNewFragment;
import com.jaltevia.android.webApp.ui.widget.phone.CircleProgress;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;

public class PhoneSelfCheckTest extends AppTestSupport {

    private Application app;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        // the start screen breathes and rings without end: frames only run when the clock is moved
        ShadowChoreographer.setPaused(true);
        ARouter.init(RuntimeEnvironment.getApplication());
        // a phone with Wi-Fi on, Bluetooth on, a microphone and no SIM card
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
    }

    @Test
    public void startOpensDetection() {
        PhoneStartActivity start = Robolectric.buildActivity(PhoneStartActivity.class).setup().get();
        start.findViewById(R.id.phone_systemstart_circle).performClick();
        // the rings spread for half a second before the detection screen opens
        sleep(700);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PhoneDetectionActivity detection = nextActivity(PhoneDetectionActivity.class);
        RecyclerView items = detection.findViewById(R.id.phoneSelfRecycle);
        assertEquals(12, items.getAdapter().getItemCount());
    }

    @Test
    public void checklistRunsScreenAndTouchTests() {
        ARouter.getInstance().build("/app/phoneself").navigation();
        PhoneInspectionActivity checklist = nextActivity(PhoneInspectionActivity.class);
        PhoneSelfNewFragment items = (PhoneSelfNewFragment) checklist.getSupportFragmentManager()
                .findFragmentById(R.id.phoneframelayout);
        checklist.findViewById(R.id.circle_progress_bar).performClick();

        // compass (no sensors), microphone, battery, Bluetooth run on their own; the volume keys wait for the user
        pressKey(KeyEvent.KEYCODE_VOLUME_UP);
        pressKey(KeyEvent.KEYCODE_VOLUME_DOWN);

        // Wi-Fi and proximity follow, then the touch test opens for its result
        PhoneSelfOntouChActivity touch = nextActivity(PhoneSelfOntouChActivity.class);
        touch.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        returnResult(checklist, touch, 101);

        PhoneSelfScreenChActivity screen = nextActivity(PhoneSelfScreenChActivity.class);
        View colours = screen.findViewById(R.id.phone_screen_ll_bras);
        for (int i = 0; i < 4; i++) colours.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_button2).performClick();
        returnResult(checklist, screen, 202);

        assertEquals(1, status(items, "触摸屏功能"));
        assertEquals(0, status(items, "屏幕显示"));
        assertEquals(1, status(items, "指南针"));
        assertEquals(0, status(items, "无线Wi-fi"));
        assertTrue(((CircleProgress) checklist.findViewById(R.id.circle_progress_bar)).getValue() > 0);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void pressKey(int keyCode) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private static void returnResult(Activity host, Activity test, int requestCode) {
        assertTrue(test.isFinishing());
        shadowOf(host).receiveResult(new Intent(host, test.getClass()), shadowOf(test).getResultCode(), shadowOf(test).getResultIntent());
    }

    private static int status(PhoneSelfNewFragment fragment, String name) {
        for (PhoneSelfBean bean : fragment.getMSelfAdapter().getData()) {
            if (name.equals(bean.name)) return bean.status;
        }
        throw new AssertionError(name + " not in the list");
    }
}
