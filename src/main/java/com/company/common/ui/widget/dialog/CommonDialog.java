/*
 * Adds a message line to ThreeButtonDialog and gives its first two button slots negative and
 * positive names. Both buttons inherit the slot behaviour: the listener runs, then the dialog
 * closes.
 */
package com.company.common.ui.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.company.common.R;

/**
 * Title, message or content layout, and a negative and a positive button.
 */
public class CommonDialog extends ThreeButtonDialog {

    public CommonDialog(Context context) {
        super(context);
    }

    /**
     * Unlike setTitleText, this always makes the message view visible, even for empty or null
     * text.
     */
    public void setMessage(String message) {
        TextView messageView = findViewById(R.id.common_dialog_message);
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    /**
     * The negative button is the first slot and the positive button is the second; the third slot
     * is left hidden unless setThirdButton is called.
     */
    public void setNegativeButton(String text, View.OnClickListener listener) {
        setFirstButton(text, listener);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setSecondButton(text, listener);
    }
}
