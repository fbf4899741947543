/*
 * Settings screen showing the app version with an update red dot, and a logout button for
 * signed-in users. onCreate builds the views and only then asks the presenter for version data, so
 * onResponseAppUpdateData finds the red point view ready.
 */
package com.jaltevia.android.webApp.ui.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.AppUtils
import com.company.common.util.TitleBar
import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.base.BaseMvpJkxClientActivity
import com.jaltevia.android.webApp.login.LoginManager
import com.jaltevia.android.webApp.mvp.contract.ISettingContract
import com.jaltevia.android.webApp.mvp.model.response.AppVersionResponse
import com.jaltevia.android.webApp.mvp.presenter.SettingPresenter
import com.jaltevia.android.webApp.util.UpdateChecker

/**
 * 设置: 版本信息(有新版本时显示红点), 退出登录
 */
@Route(path = "/app/setting")
class SettingActivity : BaseMvpJkxClientActivity<ISettingContract.View, SettingPresenter>(), ISettingContract.View {

    override fun createPresenter(): SettingPresenter = SettingPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        // The status bar spacer shows only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<TextView>(R.id.tvStatusBar).visibility = View.VISIBLE
        }
        TitleBar.with(this)
                .setTitle("设置")
                .build()
        // Prefixes the installed version name, so version 2.0 shows as v2.0.
        findViewById<TextView>(R.id.tv_setting_version).text = "v" + AppUtils.getAppVersionName()
        findViewById<View>(R.id.ll_setting_version).setOnClickListener {
            startActivity2(AppInfoActivity::class.java)
        }
        val tvLogout = findViewById<TextView>(R.id.tv_setting_logout)
        // A missing sp_is_login key counts as signed out, so the button keeps its layout
        // visibility.
        if (LoginManager.getInstance().prefs.getBoolean("sp_is_login", false)) {
            tvLogout.visibility = View.VISIBLE
        }
        tvLogout.setOnClickListener {
            // Clears the login, then finishes, so this screen is never left showing a logout
            // button for a signed-out user.
            LoginManager.getInstance().clearLogin()
            showToast("已退出登录")
            finish()
        }
        presenter.requestAppUpdate()
    }

    override fun onResponseAppUpdateData(isSuccess: Boolean, data: AppVersionResponse?) {
        // The dot shows only when the call succeeded, data exists and UpdateChecker.checkVersion
        // accepts the server vid; any failure leaves it as it was.
        if (isSuccess && data != null && UpdateChecker.getInstance().checkVersion(data.data.version.vid, this)) {
            findViewById<ImageView>(R.id.iv_setting_version_red_point).visibility = View.VISIBLE
        }
    }
}
