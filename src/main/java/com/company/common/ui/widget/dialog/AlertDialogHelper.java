package com.company.common.ui.widget.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.company.common.ui.widget.window.IosPopupDialog;

/**
 * Message dialog with a negative and a positive button.
 */
public class AlertDialogHelper extends IosPopupDialog {

    public AlertDialogHelper(Context context) {
        super(context);
    }

    public void setCancelOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    /**
     * Centres the dialog on the screen at the width of its layout.
     */
    public void applyStyle() {
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
