/*
 * Runs the phone self-check screens under Robolectric against a faked device and reads the status
 * text of each checklist row. device() sets the hardware and initialises ARouter before every
 * test, and tests adjust that setup before building an activity. The test screens the checklist
 * launches are taken with nextActivity and driven. returnResult then hands their results back in
 * place of the framework. The main looper is idled, or moved on with idleFor, after each step
 * because the checklist advances through posted work and dialogs. statusText lays the RecyclerView
 * out itself so its rows exist to be read.
 */
package com.jaltevia.android.webApp.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltevia.android.webApp.AppTestSupport;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.ui.activity.phone.GyroSenerActivity;
import com.jaltevia.android.webApp.ui.activity.phone.PhoneCameraActivity;
import com.jaltevia.android.webApp.ui.activity.phone.PhoneInspectionActivity;
import com.jaltevia.android.webApp.ui.activity.phone.PhoneSelfOntouChActivity;
import com.jaltevia.android.webApp.ui.activity.phone.PhoneSelfScreenChActivity;
import com.jaltevia.android.webApp.ui.activity.phone.PhoneStartActivity;
import com.jaltevia.android.webApp.ui.widget.phone.CellGridView;
import com.jaltevia.android.webApp.ui.widget.phone.CircleProgress;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadow.api.Shadow;

public class PhoneSelfCheckTest extends AppTestSupport {

    private Application app;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        // Initialised here so every test, openChecklistUntilTouch included, can navigate by route.
        ARouter.init(RuntimeEnvironment.getApplication());
        // a phone with Wi-Fi on, Bluetooth on, a microphone and no SIM card
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registers a connected Wi-Fi network info for TYPE_WIFI; the true argument marks it
        // available.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
    }

    @Test
    public void startRunsTheChecklist() {
        // the start screen breathes without end: frames only run when the clock is moved
        ShadowChoreographer.setPaused(true);
        // With frames paused, the click's ring animation never finishes on its own; only the clock
        // moves below decide when the checklist starts.
        PhoneStartActivity start = Robolectric.buildActivity(PhoneStartActivity.class).setup().get();
        start.findViewById(R.id.phone_systemstart_circle).performClick();
        // the rings spread for half a second before the checklist opens
        sleep(700);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PhoneInspectionActivity checklist = nextActivity(PhoneInspectionActivity.class);
        // A second idle lets the automatic items finish before their rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the first items check themselves in order; the volume keys wait for the user
        assertEquals("异常", statusText(checklist, "指南针"));
        assertEquals("正常", statusText(checklist, "麦克风和喇叭"));
        assertEquals("正常", statusText(checklist, "电池"));
        assertEquals("正常", statusText(checklist, "蓝牙"));
        assertEquals("待检测", statusText(checklist, "按键功能"));
    }

    @Test
    public void checklistRunsItsTestScreensOnceEach() {
        // Registers a back and a front camera so both camera steps can run; each facing value
        // doubles as the camera id.
        for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo camera = new Camera.CameraInfo();
            camera.facing = facing;
            ShadowCamera.addCameraInfo(facing, camera);
        }
        PhoneInspectionActivity checklist = openChecklistUntilTouch();
        PhoneSelfOntouChActivity touch = nextActivity(PhoneSelfOntouChActivity.class);
        // the user gives up the touch test with volume down: abnormal
        touch.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // returnResult checks that the touch screen finished itself on the key press. It then
        // feeds the result code and intent to the checklist, which starts the next test screen.
        returnResult(checklist, touch);

        PhoneSelfScreenChActivity screen = nextActivity(PhoneSelfScreenChActivity.class);
        View colours = screen.findViewById(R.id.phone_screen_ll_bras);
        // Four clicks on the colour view bring up the verdict dialog that the next line answers.
        for (int i = 0; i < 4; i++) colours.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_button2).performClick(); // 正常
        returnResult(checklist, screen);

        // the front camera's screen, then the back camera's, each once; the user sees the pictures: 正常
        for (int side : new int[] {1, 0}) {
            PhoneCameraActivity camera = nextActivity(PhoneCameraActivity.class);
            assertEquals(side, camera.getIntent().getIntExtra("status", -1));
            camera.findViewById(R.id.btn_confirm).performClick();
            returnResult(checklist, camera);
        }
        // Null here shows that no test screen was started a second time.
        assertNull(shadowOf(app).getNextStartedActivity());

        assertEquals("异常", statusText(checklist, "触摸屏功能"));
        assertEquals("正常", statusText(checklist, "屏幕显示"));
        assertEquals("正常", statusText(checklist, "前置摄像头"));
        assertEquals("正常", statusText(checklist, "后置摄像头"));
        // all 11 items done (compass, microphone, battery, Bluetooth, keys, Wi-Fi, proximity, touch, screen, cameras): 100
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The three seconds of idleFor let the progress ring reach its value before getValue is
        // read, within 0.01.
        assertEquals(100f, ((CircleProgress) checklist.findViewById(R.id.circle_progress_bar)).getValue(), 0.01);
    }

    @Test
    public void bluetoothSwitchedOnInItsSettingsGoesOnToTheNextItem() {
        // fingerprint hardware puts 蓝牙 fifth; Bluetooth starts off
        fingerprintHardwareWithOneFinger();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // Kept as a controller so that this same instance can later be paused, stopped, restarted
        // and resumed.
        ActivityController<PhoneInspectionActivity> checklist = Robolectric.buildActivity(PhoneInspectionActivity.class).setup();
        // Idling lets the fingerprint dialog appear; it has to be answered before the Bluetooth
        // item can ask for a connection.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick(); // fingerprint: 取消
        shadowOf(Looper.getMainLooper()).idle();
        Dialog connect = ShadowDialog.getLatestDialog();
        assertEquals("请连接蓝牙", ((TextView) connect.findViewById(R.id.common_dialog_title)).getText().toString());
        connect.findViewById(R.id.common_dialog_button2).performClick(); // 确认: the Bluetooth settings

        // in the settings the user switches Bluetooth on, then comes back
        checklist.pause().stop();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        checklist.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("正常", statusText(checklist.get(), "蓝牙"));
        // Cancelling the fingerprint dialog leaves that row at 未检测, not 异常.
        assertEquals("未检测", statusText(checklist.get(), "指纹功能"));
        assertEquals("待检测", statusText(checklist.get(), "屏幕显示"));
        // the one next step is the volume key prompt, with no summary before it
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertEquals(connect, shown.get(shown.size() - 2));
        assertEquals("请按下音量增大键", ((TextView) shown.get(shown.size() - 1).findViewById(R.id.common_dialog_title)).getText().toString());
    }

    @Test
    public void fingerprintDialogReadsTheFinger() {
        // Bluetooth on
        ShadowFingerprintManager fingerprints = fingerprintHardwareWithOneFinger();
        // The adapter stays enabled from device(), so 蓝牙 is expected to read 正常 with no connect
        // dialog.
        PhoneInspectionActivity checklist = Robolectric.buildActivity(PhoneInspectionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("检测指纹识别功能", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());

        // the user lays the enrolled finger on the sensor
        fingerprints.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("正常", statusText(checklist, "指纹功能"));
        assertEquals("正常", statusText(checklist, "蓝牙"));
    }

    @Test
    public void sensorChecksFollowTheDevice() {
        // a proximity sensor but no accelerometer or magnetometer for the compass
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_PROXIMITY, true);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));

        // openChecklistUntilTouch answers the volume prompts, so the items up to the touch test,
        // proximity included, have run before the rows are read.
        PhoneInspectionActivity checklist = openChecklistUntilTouch();

        assertEquals("正常", statusText(checklist, "距离传感器"));
        assertEquals("异常", statusText(checklist, "指南针"));
    }

    @Test
    public void gyroscopeTestLetsGoOfTheSensorWhenClosed() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        ActivityController<GyroSenerActivity> gyro = Robolectric.buildActivity(GyroSenerActivity.class).setup();
        // Exactly one listener shows the gyroscope screen registered on create.
        assertEquals(1, shadowOf(sensors).getListeners().size());

        gyro.get().findViewById(R.id.btn_confirm).performClick(); // 正常
        assertTrue(gyro.get().isFinishing());
        // finish only marks the activity as finishing here, so the controller runs pause, stop and
        // destroy by hand before the listeners are checked.
        gyro.pause().stop().destroy();

        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void touchGridWarningBoxTakesTapsOnItsRightHalf() {
        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        // The grid cells are the display split into 11 columns and 21 rows by integer division.
        // For example, 1080 pixels wide gives 98-pixel columns.
        int cellWidth = screen.widthPixels / 11;
        int cellHeight = screen.heightPixels / 21;
        CellGridView grid = new CellGridView(app);
        // Laid out over the whole display so its size matches the one the cells were computed
        // from.
        grid.layout(0, 0, screen.widthPixels, screen.heightPixels);
        boolean[] clicked = {false};
        grid.setOnTouchClickListener(() -> clicked[0] = true);

        // the outlined 异常 box is drawn from column 2 to column 4; the user taps it right of its middle
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 3.5f * cellWidth, 8f * cellHeight, 0));

        assertTrue(clicked[0]);
    }

    /** Fingerprint hardware with one finger enrolled, and the permission to use it. */
    private ShadowFingerprintManager fingerprintHardwareWithOneFinger() {
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        // One enrolled finger gives authentication something to match; detected hardware alone
        // would have none enrolled.
        fingerprints.setDefaultFingerprints(1);
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        return fingerprints;
    }

    /** Opens the checklist as its route does (it starts at once) and answers the volume key prompt, up to the touch test. */
    private PhoneInspectionActivity openChecklistUntilTouch() {
        // Navigating by the route starts the activity, so it is taken from the started queue
        // instead of being built.
        ARouter.getInstance().build("/app/phoneself").navigation();
        PhoneInspectionActivity checklist = nextActivity(PhoneInspectionActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // compass, microphone, battery and Bluetooth run on their own; the volume keys wait for the user
        pressKey(KeyEvent.KEYCODE_VOLUME_UP);
        pressKey(KeyEvent.KEYCODE_VOLUME_DOWN);
        return checklist;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Rethrown as an AssertionError so that an interrupt fails the test.
            throw new AssertionError(e);
        }
    }

    private static void pressKey(int keyCode) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Throws NullPointerException if no dialog has been shown yet.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private static void returnResult(Activity host, Activity test) {
        assertTrue(test.isFinishing());
        // receiveResult finds the request code by matching this intent against the one the
        // checklist started, so it must name the same test screen class.
        shadowOf(host).receiveResult(new Intent(host, test.getClass()), shadowOf(test).getResultCode(), shadowOf(test).getResultIntent());
    }

    /** The status the checklist row of this item shows. */
    private static String statusText(PhoneInspectionActivity checklist, String name) {
        RecyclerView list = checklist.findViewById(R.id.phoneSelfRecycle);
        // measure(0, 0) is unspecified. The 10000-pixel-tall layout binds every row, so items far
        // down the list can be found.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.phone_adapter_name)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.phone_adapter_status)).getText().toString();
            }
        }
        // Reached when no bound row carries that name, which fails the test and names the item.
        throw new AssertionError(name + " not in the list");
    }
}
