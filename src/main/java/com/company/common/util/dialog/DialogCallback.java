/*
 * Receives the button choice from DialogHelper's confirm and cancel dialog.
 */
package com.company.common.util.dialog;

/**
 * DialogHelper对话框的按钮回调
 */
public interface DialogCallback {

    void onConfirm();

    void onCancel();
}
