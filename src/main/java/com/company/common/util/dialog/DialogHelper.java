/*
 * Builds and shows an AppCompat alert with a fixed title and fixed cancel and confirm labels,
 * forwarding each button to a DialogCallback. Back and an outside touch cannot close it, so only
 * the two buttons end it.
 */
package com.company.common.util.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * 提示对话框: 确定/取消
 */
public class DialogHelper {

    /**
     * callback must not be null, because both buttons call it without a check. The alert button
     * closes the dialog after the callback returns.
     */
    public static void show(Activity activity, String message, final DialogCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button maps to onCancel.
                        callback.onCancel();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button maps to onConfirm.
                        callback.onConfirm();
                    }
                })
                .show();
    }
}
