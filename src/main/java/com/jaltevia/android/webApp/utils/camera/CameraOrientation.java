/*
 * Works out how far to rotate a legacy android.hardware.Camera preview so it appears upright, from
 * the camera's sensor orientation, which way it faces, and the current display rotation.
 * setCameraDisplayOrientation applies the angle to a camera, while getCameraDisplayOrientation
 * returns the same angle and logs the inputs. getFrontCameraDisplayOrientation does the same sum
 * with the display rotation fixed at 0, and getCameraOrientation returns the raw sensor angle.
 * Every method is static and keeps no state, so they can be called in any order.
 */
package com.jaltevia.android.webApp.utils.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;

import java.lang.ref.WeakReference;

/**
 * Camera 工具类
 */
public class CameraOrientation {

    public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        WeakReference<Activity> weakReference = new WeakReference<>(activity);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = weakReference.get().getWindowManager().getDefaultDisplay()
                .getRotation();
        int degrees = 0;
        // Maps the Surface rotation constant to degrees; any other value leaves degrees at 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        Log.v("debug", "screen degree = " + degrees);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras add the display angle and then negate it to undo the mirror. With
            // sensor 270 and display 90, the sum is 0 and (360 - 0) % 360 gives 0; with display 0
            // it is 270, giving 90.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            // Adding 360 keeps the value non-negative before the modulo. With sensor 0 and display
            // 270 this gives (0 - 270 + 360) % 360 = 90.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    public static int getCameraDisplayOrientation(Activity activity, int cameraId) {
        WeakReference<Activity> weakReference = new WeakReference<>(activity);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = weakReference.get().getWindowManager().getDefaultDisplay()
                .getRotation();
        int degrees = 0;
        // Same conversion and formula as setCameraDisplayOrientation, but the angle is returned
        // instead of applied, so a caller can rotate frames or pictures itself.
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        Log.v("debug", "screen degree = " + degrees);
        Log.v("debug", "camera degree = " + info.orientation);
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        Log.v("debug", "result degree = " + result);
        return result;
    }

    /**
     * 获取前置摄像头调整角度
     */
    public static int getFrontCameraDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
        // The display rotation is taken as 0 here, so the result is just the sensor angle,
        // mirror-compensated when the front branch runs.
        int degrees = 0;
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * Returns the sensor mounting angle only, without any display rotation or mirror compensation.
     */
    public static int getCameraOrientation(int cameraId){
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
    }
}
