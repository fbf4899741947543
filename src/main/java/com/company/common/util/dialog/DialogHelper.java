package com.company.common.util.dialog;

import android.app.Activity;
import android.view.View;

import com.company.common.ui.widget.dialog.CommonDialog;

/**
 * Shows a message with a cancel and a confirm button.
 */
public class DialogHelper {

    public static void show(Activity activity, String message, final DialogCallback callback) {
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setTitleText("提示");
        dialog.setMessage(message);
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCancel();
            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirm();
            }
        });
        dialog.show();
    }
}
