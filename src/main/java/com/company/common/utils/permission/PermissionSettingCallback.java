/*
 * Lets one object act as the cancel button's click listener and also hear about the return from
 * the settings page; clicks go to onClickCancelButton.
 */
package com.company.common.utils.permission;

import android.view.View;

/**
 * 权限设置对话框的回调: 点了取消, 或从设置页返回
 */
public interface PermissionSettingCallback extends View.OnClickListener {

    void onClickCancelButton();

    void onBackFromSetting();

    /**
     * 对话框的取消按钮
     */
    @Override
    default void onClick(View v) {
        onClickCancelButton();
    }
}
