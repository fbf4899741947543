/*
 * Activity that shows the installed version and a footer, and lets the user ask AppInfoPresenter
 * for an update check. A click on the check button calls the presenter and is blocked for one
 * second through the isLoading flag. The result returns in onResponseAppUpdateData, which asks
 * UpdateChecker whether the fetched version should be shown and stores that flag in prefs. It then
 * opens an update dialog whose third argument depends on the version type, or shows a toast when
 * nothing newer exists.
 */
package com.jaltevia.android.webApp.ui.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.AppUtils
import com.company.common.util.TitleBar
import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.base.BaseMvpJkxClientActivity
import com.jaltevia.android.webApp.login.LoginManager
import com.jaltevia.android.webApp.mvp.contract.IAppInfoContract
import com.jaltevia.android.webApp.mvp.model.response.AppVersionResponse
import com.jaltevia.android.webApp.mvp.presenter.AppInfoPresenter
import com.jaltevia.android.webApp.util.CommonUtil
import com.jaltevia.android.webApp.util.UpdateChecker

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

@Route(path = "/app/update")
class AppInfoActivity : BaseMvpJkxClientActivity<IAppInfoContract.View, AppInfoPresenter>(), IAppInfoContract.View {

    /**
     * Set true on click and reset by a one-second timer, so further clicks inside that window send
     * no request.
     */
    var isLoading = false
    override fun createPresenter(): AppInfoPresenter = AppInfoPresenter()

    override fun onResponseAppUpdateData(isSuccess: Boolean, response: AppVersionResponse?) {
        // A failed or null response produces no dialog, toast or prefs write.
        if (isSuccess && response != null) {
            val isShow = UpdateChecker.getInstance().checkVersion(response.data.version.vid, this)
            //判断是否显示
            LoginManager.getInstance().prefs.put("is_show_update", isShow)
            if (isShow) {
                // Type "0" passes false and caches the vid under "net_app_version". Type "1"
                // passes true and caches nothing. Any other type shows nothing.
                if (response.data.version.type.equals("0")) {
                    UpdateChecker.getInstance().showUpdateDialog(this, response.data.version.vid,
                            false, response.data.version.intro, response.data.version.url)
                    //缓存一份版本
                    LoginManager.getInstance().prefs.put("net_app_version", response.data.version.vid)

                } else if (response.data.version.type.equals("1")) {
                    UpdateChecker.getInstance().showUpdateDialog(this, response.data.version.vid,
                            true, response.data.version.intro, response.data.version.url)
                }
            } else {
                showToast("当前版本已经是最新版本")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_info)
        // The status bar view is made visible only on API 23 (M) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val tvStatusBar = findViewById<TextView>(R.id.tvStatusBar)
            tvStatusBar.visibility = View.VISIBLE
        }
        TitleBar.with(this)
                .setTitle("版本信息")
                .build()
        val tvAppVersion = findViewById<TextView>(R.id.tv_app_version)
        // For example, a version name of 1.2.0 is displayed as v1.2.0.
        tvAppVersion.text = "v" + AppUtils.getAppVersionName()
        findViewById<TextView>(R.id.tv_check_update).setOnClickListener {
            if (!isLoading) {
                isLoading = true
                // The timer subscribes and observes on the io scheduler, so isLoading is reset on
                // a background thread, not the main thread.
                presenter.requestAppUpdate()
                //一秒内不重复请求
                Observable.timer(1L, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe { isLoading = false }
            }
        }
        val tvAppInfoBottom = findViewById<TextView>(R.id.tv_app_info_bottom)
        // The end year comes from CommonUtil.getCurrentYear at creation time.
        tvAppInfoBottom.text = "Copyright©2015-${CommonUtil.getCurrentYear()} repairshop.example,All Rights Reserved"
    }
}
