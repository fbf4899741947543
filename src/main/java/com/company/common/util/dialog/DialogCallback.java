package com.company.common.util.dialog;

/**
 * Buttons of a DialogHelper dialog.
 */
public interface DialogCallback {

    void onConfirm();

    void onCancel();
}
