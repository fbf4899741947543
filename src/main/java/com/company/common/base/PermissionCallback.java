/*
 * Receives the outcome of BaseFragment.requestPermissions: granted, or the list of refused
 * permissions.
 */
package com.company.common.base;

import java.util.List;

/**
 * 运行时权限申请结果回调
 */
public interface PermissionCallback {

    void onGranted();

    void onDenied(List<String> deniedPermissions);
}
