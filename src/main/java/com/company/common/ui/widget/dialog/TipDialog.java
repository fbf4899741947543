/*
 * Fills an icon and a text in the common_dialog_tip layout and arms a timer on every show call
 * that closes the dialog SHOW_MILLIS later.
 */
package com.company.common.ui.widget.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.common.R;

/**
 * Short notice with an icon and a text; it closes itself after a moment.
 */
public class TipDialog extends BaseDialog {

    /**
     * Two seconds on screen.
     */
    private static final long SHOW_MILLIS = 2000;

    public TipDialog(Context context) {
        super(context, R.layout.common_dialog_tip, true);
    }

    public void setContent(int iconRes, String text) {
        ((ImageView) findViewById(R.id.common_tip_icon)).setImageResource(iconRes);
        ((TextView) findViewById(R.id.common_tip_text)).setText(text);
    }

    @Override
    public void show() {
        super.show();
        // The timer is posted to the dialog's root view. The isShowing check skips dismiss if the
        // dialog was already closed by back, by an outside touch or by code.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }, SHOW_MILLIS);
    }
}
