/*
 * Shows a dialog that cannot be cancelled, asking the user to open the app's system settings page.
 * The negative button hands control to the supplied listener, while the positive one starts the
 * app-details settings screen through RxActivityResult and calls onBackFromSetting once a result
 * comes back.
 */
package com.company.common.util;

import android.view.View;

import com.blankj.utilcode.util.IntentUtils;
import com.company.common.base.BaseActivity;
import com.company.common.ui.widget.window.IosPopupDialog;
import com.company.common.utils.permission.PermissionSettingCallback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import rx_activity_result2.Result;
import rx_activity_result2.RxActivityResult;

public class PermissionHelper {

	public static void showSettingsDialog(final BaseActivity activity, String message, final PermissionSettingCallback listener) {
		new IosPopupDialog(activity).setCancelable(false).setTitle("提示").setMessage(message).setNegativeButton("取消", listener).setPositiveButton("开启", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 打开应用详情设置页
				RxActivityResult.on(activity).startIntent(IntentUtils.getLaunchAppDetailsSettingsIntent(activity
						.getPackageName())).subscribe(new Observer<Result<BaseActivity>>() {

					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onNext(Result<BaseActivity> t) {
						// Called for every result, whatever its result code, so the listener gets
						// no sign of whether a permission was actually granted.
						listener.onBackFromSetting();

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onComplete() {

					}
				});
			}
		}).show();
	}
}
