/*
 * Shows short toasts through either the application context or a given one, some with a gravity
 * setting. Only showToast catches failures; the other methods let exceptions reach the caller.
 */
package com.jaltevia.android.webApp.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.jaltevia.android.webApp.app.JkxClientApplication;

public class ToastUtil {
    public static void showToast(String text) {
        try {
            // The toast is created with null text and filled in by setText, so the message is set
            // after creation.
            Toast toast = Toast.makeText(JkxClientApplication.getContext(), null, Toast.LENGTH_SHORT);
            toast.setText(text);
            toast.show();
        } catch (Exception e) {
            // toast failures are ignored
        }
    }

    public static void showToastInContext(Context context, String text) {
        Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
        toast.setText(text);
        toast.show();
    }

    public static void showDefaultToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
        toast.setText(msg);
        toast.show();
    }

    public static void showToastWithGravity(Context context, String msg, int gravity) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Offsets the toast 50 pixels on the y axis from the requested gravity position.
        toast.setGravity(gravity, 0, 50);
        toast.show();
    }

    public static void showCenteredToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Centered, then shifted 50 pixels on the y axis.
        toast.setGravity(Gravity.CENTER, 0, 50);
        toast.show();
    }


}
