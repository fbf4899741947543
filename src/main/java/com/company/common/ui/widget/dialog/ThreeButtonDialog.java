/*
 * Builds a dialog on the common_dialog_buttons layout that back and an outside touch can close.
 * Callers fill the title, content and buttons through setters after construction. Every button
 * setter goes through setButton, which shows the button and wraps its listener so that the dialog
 * dismisses itself afterwards. A button slot that is never set keeps whatever visibility the
 * layout gives it.
 */
package com.company.common.ui.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.company.common.R;

/**
 * Dialog with a title, a content layout and up to three buttons; each button runs its listener,
 * then closes the dialog.
 */
public class ThreeButtonDialog extends BaseDialog {

    public ThreeButtonDialog(Context context) {
        super(context, R.layout.common_dialog_buttons, true);
    }

    /**
     * TextUtils.isEmpty treats null like "", so a null or empty title hides the title view and any
     * other text shows it.
     */
    public void setTitleText(String title) {
        TextView titleView = findViewById(R.id.common_dialog_title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * The container is cleared first, so a second call replaces the earlier layout instead of
     * stacking a second one below it. Attaching with the container as parent keeps the inflated
     * root's layout params.
     */
    public void setContentLayout(int layoutId) {
        ViewGroup content = findViewById(R.id.common_dialog_content);
        content.removeAllViews();
        LayoutInflater.from(context).inflate(layoutId, content, true);
    }

    public void setFirstButton(String text, View.OnClickListener listener) {
        setButton(R.id.common_dialog_button1, text, listener);
    }

    public void setSecondButton(String text, View.OnClickListener listener) {
        setButton(R.id.common_dialog_button2, text, listener);
    }

    public void setThirdButton(String text, View.OnClickListener listener) {
        setButton(R.id.common_dialog_button3, text, listener);
    }

    /**
     * A null listener is allowed; the button then only closes the dialog. dismiss runs after the
     * listener, so the listener still sees the dialog showing. Calling this again on the same slot
     * replaces both the text and the listener.
     */
    protected void setButton(int buttonId, String text, final View.OnClickListener listener) {
        TextView button = findViewById(buttonId);
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }
}
