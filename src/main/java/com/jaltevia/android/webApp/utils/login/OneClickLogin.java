/*
 * Runs a one-tap phone-number login through JVerificationInterface and stores the resulting
 * session. The flow is startLogin, then showAuthPage, then requestLogin. startLogin asks for
 * READ_PHONE_STATE and checks that verification is available. showAuthPage builds the custom auth
 * page and starts loginAuth. On result code 6000 the returned content is used as a token for
 * verifyLoginToken, and requestLogin saves the response. Denied permission, unavailable
 * verification, any other result code, or a network error all end quietly. reportLoginEvent is a
 * separate static helper that sends a login analytics event through MobclickAgent.
 */
package com.jaltevia.android.webApp.utils.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIClickCallback;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.company.common.base.BaseActivity;
import com.jaltevia.android.webApp.R;
import com.jaltevia.android.webApp.config.AppConstants;
import com.jaltevia.android.webApp.mvp.model.response.LoginResponse;
import com.jaltevia.android.webApp.network.ApiServiceFactory;
import com.jaltevia.android.webApp.session.AppPreferences;
import com.jaltevia.android.webApp.utils.StringUtils;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneClickLogin {

    /**
     * Sends a MobclickAgent event with a value of 0. A status of 1 picks the new-user key and any
     * other status picks the old-user key. The UUID argument is stored under "way", next to the
     * channel, phone number and current time.
     */
    public static void reportLoginEvent(Context context, int status, String UUID, String phoneNumber) {
        Map<String, String> map = new HashMap<>();
        map.put("way", UUID);
        map.put("Channel", AnalyticsConfig.getChannel(context));
        map.put("phoneNum", phoneNumber);
        map.put("loginTime", TimeUtils.getNowString());
        String KEY = status == 1 ? AppConstants.KEY_NEW_USER_STATISTICS : AppConstants.KEY_OLD_USER_STATISTICS;
        MobclickAgent.onEventValue(context, KEY, map, 0);
    }

    @SuppressLint("WrongConstant")
    public void startLogin(BaseActivity activity, String token) {
        // Nothing in the login flow runs until the permission is granted, and a denial does
        // nothing.
        PermissionUtils.permission("android.permission.READ_PHONE_STATE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        boolean verifyEnable =
                                JVerificationInterface.checkVerifyEnable(activity);
                        // If verification is not enabled on this device, no page is shown and no
                        // fallback runs.
                        if (verifyEnable) {
                            showAuthPage(activity);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    }
                })
                .request();
    }

    private void showAuthPage(BaseActivity activity) {
        // Adds an extra text label to the auth page, centred horizontally 320 dp from the top,
        // below the button offset set in the config. Its click callback is empty, so tapping it
        // does nothing in this class.
        TextView view = new TextView(activity);
        view.setText("短信验证码登录");
        view.setTextColor(0xFF010000);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(SizeUtils.dp2px(50), SizeUtils.dp2px(320), 0, 0);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        view.setLayoutParams(lp);

        // The vertical offsets place the logo at 65, the number field at 180, the slogan at 210
        // and the login button at 254. Changing one can make it overlap the others or the custom
        // label.
        JVerifyUIConfig uiConfig = new JVerifyUIConfig.Builder()
                .setNavColor(Color.WHITE)
                .setNavText("登录")
                .setNavTextColor(Color.BLACK)
                .setNavReturnImgPath(StringUtils.toResourcePath(R.drawable.ic_login_close)) //返回按钮图标
                .setLogoWidth(75)
                .setLogoHeight(75)
                .setLogoHidden(false)
                .setLogoOffsetY(65)
                .setLogoImgPath(StringUtils.toResourcePath(R.drawable.ic_launcherx))
                .setNumberColor(0xFF3A404C)
                .setNumFieldOffsetY(180)
                .setSloganTextColor(0xFF99999A)
                .setSloganOffsetY(210)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnImgPath(StringUtils.toResourcePath(R.drawable.shape_round_rectangle_orange_normal))
                .setLogBtnOffsetY(254)
                .setAppPrivacyOne("示例科技服务协议", AppConstants.AGREEMENT_URL)
                .setAppPrivacyColor(0xFF666666, 0xFF0085D0)
                .setPrivacyOffsetY(35)
                .setUncheckedImgPath(StringUtils.toResourcePath(R.drawable.umcsdk_uncheck_image))
                .setCheckedImgPath(StringUtils.toResourcePath(R.drawable.umcsdk_check_image))
                .addCustomView(view, true, new JVerifyUIClickCallback() {
                    @Override
                    public void onClicked(Context context, View view) {
                    }
                })
                .build();
        // The UI config must be set before loginAuth is called, because that call opens the page
        // using the current config.
        JVerificationInterface.setCustomUIWithConfig(uiConfig);

        JVerificationInterface.loginAuth(activity, new VerifyListener() {
            @Override
            public void onResult(int code, String content, String operator) {
                // Only result code 6000 continues. Its content string is passed on as the token,
                // and every other code is ignored.
                if (code == 6000) {
                    requestLogin(activity, content);
                }
            }
        });
    }

    private void requestLogin(BaseActivity activity, String token) {
        // The loading indicator is cleared only in onNext and onError.
        activity.showLoading();
        // The request runs on the io scheduler, and results are delivered on the main thread, so
        // hideLoading and the preference write happen there.
        ApiServiceFactory.getAccountService()
                .verifyLoginToken(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LoginResponse response) {
                        activity.hideLoading();
                        // A login is saved only when the response has a non-empty access_token. A
                        // missing mobile value is saved as an empty string rather than null.
                        if (null != response && StringUtils.isNotEmpty(response.access_token)) {
                            String phone = StringUtils.isNotEmpty(response.mobile) ? response.mobile : "";
                            AppPreferences.getInstance().saveLogin(response, phone);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only hide the loading indicator. The user sees no message and the
                        // login is not saved.
                        activity.hideLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
