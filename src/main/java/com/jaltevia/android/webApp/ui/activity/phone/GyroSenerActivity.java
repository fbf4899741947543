/*
 * Shows an OpenGL surface drawn by a GyroRenderer that is fed from the system SensorManager, so
 * the user can judge by eye whether the gyroscope responds, then reports that judgement to the
 * caller. Confirm reports 0, cancel reports 1 and the back key reports 3, always with RESULT_OK
 * under the extra "gyrosStatus". The renderer is started while the activity is created and
 * stopped, together with the surface, in onDestroy.
 */
package com.jaltevia.android.webApp.ui.activity.phone;

import android.content.Intent;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.company.common.util.TitleBar;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.base.BaseJkxClientActivity;
import com.jaltevia.android.webApp.ui.widget.phone.gyrosensor.GyroRenderer;

@Route(path = "/app/phonegyrossener")
public class GyroSenerActivity extends BaseJkxClientActivity implements View.OnClickListener {

    private TextView statusBar, cancelButton, confirmButton;
    private GLSurfaceView glSurfaceView;

    private SensorManager sensorManager;
    private GyroRenderer gyroRenderer;

    // 0: 正常, 1: 异常, 3: 未检测
    private int gyroStatus = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gyro_sener);
        // initViews must run first, because initSensor attaches the renderer to glSurfaceView and
        // that view is only looked up in initViews.
        initViews();
        initSensor();
        bindListeners();
    }

    private void initSensor() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        gyroRenderer = new GyroRenderer(sensorManager);
        // GLSurfaceView needs setRenderer before onResume is called on it; the renderer is also
        // started before the surface is resumed.
        glSurfaceView.setRenderer(gyroRenderer);
        gyroRenderer.start();
        glSurfaceView.onResume();
    }

    private void initViews() {
        statusBar = (TextView) findViewById(R.id.tvStatusBar);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        confirmButton = (TextView) findViewById(R.id.btn_confirm);
        glSurfaceView = (GLSurfaceView) findViewById(R.id.gyrosurfaceview_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBar.setVisibility(View.VISIBLE);
        }

        TitleBar.with(this).setTitle("检测陀螺仪").build().setNavigationIcon(R.drawable.icon_close_phone);
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                gyroStatus = 1;
                finishWithResult();
                break;
            case R.id.btn_confirm:
                gyroStatus = 0;
                finishWithResult();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Leaving by the back key reports 3, and setResult runs before the base class handles
            // the key.
            gyroStatus = 3;
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        // Stops the renderer, then pauses the GL surface, before the base class tears down.
        gyroRenderer.stop();
        glSurfaceView.onPause();
        super.onDestroy();
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("gyrosStatus", gyroStatus);
        setResult(RESULT_OK, intent);
        finish();
    }

}
