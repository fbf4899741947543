/*
 * Integrates the gyroscope's angular speed into three angles and paints each GL frame a plain
 * colour derived from them. start() and stop() register and unregister the sensor listener. The
 * angles array is written by sensor callbacks and read by onDrawFrame on the GL thread.
 */
package com.jaltevia.android.webApp.ui.widget.phone.gyrosensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 陀螺仪检测画面：按陀螺仪转过的角度改变底色
 */
public class GyroRenderer implements GLSurfaceView.Renderer, SensorEventListener {
    private SensorManager sensorManager;
    private Sensor gyroscope;
    private long lastTimestamp;
    private final float[] angles = new float[3];

    public GyroRenderer(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
        this.gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
    }

    public void start() {
        // With no gyroscope nothing registers, the angles stay 0, and every frame is black.
        if (gyroscope != null) {
            sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The first event only sets the time base. Nanosecond timestamps become seconds, so 0.5
        // rad/s over 20 ms adds 0.01 rad.
        if (lastTimestamp != 0) {
            float dt = (event.timestamp - lastTimestamp) / 1000000000f;
            for (int i = 0; i < 3; i++) {
                angles[i] += event.values[i] * dt;
            }
        }
        lastTimestamp = event.timestamp;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The absolute sine keeps each channel in 0..1: an angle of π/2 gives full intensity, and
        // π gives 0 again.
        GLES20.glClearColor(Math.abs((float) Math.sin(angles[0])), Math.abs((float) Math.sin(angles[1])),
                Math.abs((float) Math.sin(angles[2])), 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
