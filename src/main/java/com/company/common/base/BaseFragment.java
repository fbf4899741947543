/*
 * Gives fragments the same BaseView helpers as BaseActivity, mostly by calling the host activity,
 * which must therefore be a BaseActivity. It adds a runtime permission request: requestPermissions
 * asks only for the permissions not yet granted and keeps the callback until
 * onRequestPermissionsResult reports the answer for its request code.
 */
package com.company.common.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.company.common.ui.widget.status.StatusView;

import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment基类, 实现BaseView; 视图相关的方法交给所在的BaseActivity
 */
public class BaseFragment extends Fragment implements BaseView {

    /**
     * Request code that marks results of requestPermissions below; results with other codes pass
     * through untouched.
     */
    private static final int REQUEST_PERMISSIONS = 0x100;

    /**
     * The one pending callback. A second request made before the first is answered replaces it,
     * and it is cleared once an answer is delivered.
     */
    private PermissionCallback permissionCallback;

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    /**
     * 申请运行时权限, 全部已授予时直接回调onGranted
     */
    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Checked against the host activity, so the fragment must be attached.
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            // All permissions already granted: the callback runs at once, with no system dialog
            // and no pending state.
            callback.onGranted();
            return;
        }
        permissionCallback = callback;
        // Only the missing permissions are requested. For example, asking for camera and storage
        // with storage already granted requests camera alone.
        requestPermissions(denied.toArray(new String[0]), REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS || permissionCallback == null) {
            return;
        }
        // Cleared before the callback runs, so the callback may start a new request without that
        // request being wiped afterwards.
        PermissionCallback callback = permissionCallback;
        permissionCallback = null;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // An empty result array, which the system gives when the request is interrupted, counts as
        // denied with an empty list rather than as granted.
        if (denied.isEmpty() && grantResults.length > 0) {
            callback.onGranted();
        } else {
            callback.onDenied(denied);
        }
    }

    @Override
    public int getColor2(@ColorRes int res) {
        return ContextCompat.getColor(getActivity(), res);
    }

    @Override
    public void showStatus(View anchor, StatusView status) {
        // Delegates to the host. getBaseActivity casts, so a host that is not a BaseActivity
        // throws ClassCastException, and a detached fragment gets null.
        getBaseActivity().showStatus(anchor, status);
    }

    @Override
    public void hideStatus(View anchor) {
        getBaseActivity().hideStatus(anchor);
    }

    @Override
    public void showTextInView(String text, ViewGroup group) {
        getBaseActivity().showTextInView(text, group);
    }

    @Override
    public void showToast(String msg) {
        getBaseActivity().showToast(msg);
    }

    @Override
    public void startActivity2(Class<?> clazz) {
        startActivity(new Intent(getActivity(), clazz));
    }

    @Override
    public void startActivityForResult(Class<?> clazz, int requestCode) {
        startActivityForResult(new Intent(getActivity(), clazz), requestCode);
    }

    @Override
    public float getDimension(@DimenRes int res) {
        return getResources().getDimension(res);
    }

    @Override
    public BaseActivity getActivity2() {
        return getBaseActivity();
    }

    @Override
    public String getString2(@StringRes int resId) {
        return getString(resId);
    }

    @Override
    public Drawable getDrawable2(@DrawableRes int resId) {
        return ContextCompat.getDrawable(getActivity(), resId);
    }

    @Override
    public void showLoading() {
        getBaseActivity().showLoading();
    }

    @Override
    public void hideLoading() {
        getBaseActivity().hideLoading();
    }

    @Override
    public <T> ObservableTransformer<T, T> bindLifecycle() {
        // Uses the host's lifecycle, so streams end when the activity is destroyed, not when this
        // fragment is.
        return getBaseActivity().bindLifecycle();
    }
}
