/*
 * Wraps one CommonDialog behind a chainable API in which each setter forwards to the dialog and
 * returns this. The constructor installs a key listener that passes key-down events to
 * OnKeyEventListener only while keyEnabled is set and a listener exists. The listener always
 * reports the key as unhandled, so the dialog's own back handling still runs. show and dismiss
 * forward straight to the wrapped dialog.
 */
package com.company.common.ui.widget.window;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.company.common.ui.widget.dialog.CommonDialog;

/**
 * iOS-style alert: title, message, a negative and a positive button, set in a chain. Key presses
 * reach the OnKeyEventListener while the dialog shows.
 */
public class IosPopupDialog {

    /**
     * Created once in the constructor and never replaced; subclasses can reach it directly for
     * settings that have no setter here.
     */
    protected final CommonDialog dialog;
    private OnKeyEventListener keyListener;
    /**
     * False by default, so no key reaches the listener until setKeyEnabled(true) or
     * setOnKeyEventListener is called.
     */
    private boolean keyEnabled;

    public interface OnKeyEventListener {
        void onKey(int keyCode, KeyEvent event);
    }

    public IosPopupDialog(Context context) {
        dialog = new CommonDialog(context);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is forwarded, so one press gives one callback instead of one
                // for down and another for up.
                if (keyEnabled && keyListener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyListener.onKey(keyCode, event);
                }
                // Returning false leaves the key to the dialog, so back still cancels it when the
                // dialog is cancelable.
                return false;
            }
        });
    }

    public IosPopupDialog setTitle(String title) {
        dialog.setTitleText(title);
        return this;
    }

    public IosPopupDialog setMessage(String message) {
        dialog.setMessage(message);
        return this;
    }

    public IosPopupDialog setNegativeButton(String text, View.OnClickListener listener) {
        dialog.setNegativeButton(text, listener);
        return this;
    }

    public IosPopupDialog setPositiveButton(String text, View.OnClickListener listener) {
        dialog.setPositiveButton(text, listener);
        return this;
    }

    public IosPopupDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public IosPopupDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Passing false mutes the listener without removing it; a later setOnKeyEventListener call
     * switches forwarding back on.
     */
    public IosPopupDialog setKeyEnabled(boolean enabled) {
        this.keyEnabled = enabled;
        return this;
    }

    /**
     * Setting a listener also turns key events on.
     */
    public IosPopupDialog setOnKeyEventListener(OnKeyEventListener listener) {
        this.keyListener = listener;
        this.keyEnabled = true;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
