/*
 * Keeps at most one loading dialog at a time in a shared instance. Each show closes the previous
 * dialog before building a new one, and dismiss closes and forgets it.
 */
package com.company.common.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.company.common.R;
import com.company.common.ui.widget.dialog.BaseDialog;

/**
 * The one loading dialog of the app: show() puts it up over the given screen, dismiss() takes it
 * away.
 */
public class LoadingDialog {

    private static final LoadingDialog INSTANCE = new LoadingDialog();

    private BaseDialog dialog;

    public static LoadingDialog getInstance() {
        return INSTANCE;
    }

    public void show(Context context) {
        show(context, new LoadingDialogBuilder());
    }

    public void show(Context context, LoadingDialogBuilder builder) {
        // Closing first keeps only one dialog, even when show is called again for a different
        // context.
        dismiss();
        dialog = new BaseDialog(context, R.layout.common_dialog_loading, false);
        // Without a message, the text view keeps the visibility set in the layout.
        if (builder.message != null) {
            TextView text = dialog.findViewById(R.id.common_loading_text);
            text.setText(builder.message);
            text.setVisibility(View.VISIBLE);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Reset even if the dialog was not showing, so the next show starts fresh.
        dialog = null;
    }

    public static class LoadingDialogBuilder {

        private String message;

        public LoadingDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }
    }
}
