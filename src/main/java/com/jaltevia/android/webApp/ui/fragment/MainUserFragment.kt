/*
 * Backs the user-centre tab. Each resume reads the login flag, redraws the header and asks the
 * presenter for order and coupon counts (only with a token login), the app version and, when
 * online, the ad banner. The presenter answers through the onResponse callbacks, which toggle red
 * dots or update the launcher ad cache. That cache works in two steps: onResponseAdsData compares
 * the first banner's picture with the saved JSON and downloads it if it differs, then
 * onResponseGetImage saves the PNG or clears the keys. initView wires the menu rows, and rows
 * needing a login open LoginActivity and then call initLogin.
 */
package com.jaltevia.android.webApp.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jpush.android.api.JPushInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.company.common.util.DimenUtils
import com.company.common.util.JsonUtils
import com.company.common.util.ToastUtil
import com.company.common.ui.widget.TopSnackBar.TSnackbarBig
import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.base.BaseMvpJkxClientFragment
import com.jaltevia.android.webApp.config.AppConstants
import com.jaltevia.android.webApp.mvp.contract.IMainUserContract
import com.jaltevia.android.webApp.mvp.model.response.AdsBannerResponse
import com.jaltevia.android.webApp.mvp.model.response.AppVersionResponse
import com.jaltevia.android.webApp.mvp.model.response.AppraiseUserCouponRespons
import com.jaltevia.android.webApp.mvp.model.response.AppraiseUserWxRespons
import com.jaltevia.android.webApp.mvp.model.response.PhoneDetectionResponse
import com.jaltevia.android.webApp.mvp.presenter.MainUserPresenter
import com.jaltevia.android.webApp.session.AppPreferences as JkxSP
import com.jaltevia.android.webApp.ui.activity.LoginActivity
import com.jaltevia.android.webApp.ui.activity.MainActivity
import com.jaltevia.android.webApp.ui.activity.SettingActivity
import com.jaltevia.android.webApp.ui.activity.phone.PhoneStartActivity
import com.jaltevia.android.webApp.ui.activity.phone.TestActivity
import com.jaltevia.android.webApp.ui.widget.share.ShareDialog
import com.jaltevia.android.webApp.util.UpdateChecker as AppUpdateHelper
import com.jaltevia.android.webApp.utils.StringUtils
import com.jaltevia.android.webApp.utils.login.OneClickLogin
import com.statusbar.util.StatusBarUtil
import com.jaltevia.android.webApp.util.TokenRefresher as TokenManager
import kotlinx.android.synthetic.main.fragment_main_user_new.*
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * 个人中心页面
 *
 */
class MainUserFragment : BaseMvpJkxClientFragment<IMainUserContract.View, MainUserPresenter>(), IMainUserContract.View {

    /**
     * Cached login flag, refreshed from the preferences in onInitResume; the row click handlers
     * reread the preference instead of using it.
     */
    var isLogin = false
    /**
     * Set only in showShareResult on success; nothing here sets it back to false.
     */
    var isShare = false
    private val mSpUtil: SPUtils = SPUtils.getInstance()
    /**
     * Path of the last banner PNG written by saveAds, also stored under KEY_LAUNCHER_ADS_PATH.
     */
    private var mSaveDir: String? = null
    /**
     * Banner parsed from the JSON saved by an earlier successful download; compared with
     * mFirstInfo to decide whether a download is needed.
     */
    private var mOldAdsInfo: AdsBannerResponse.DataBean.BannerListBean? = null
    /**
     * First entry of the latest banner list; saveAds serialises this field when the image is
     * written, so it must be set before the download completes.
     */
    private var mFirstInfo: AdsBannerResponse.DataBean.BannerListBean? = null

    override fun createPresenter(): MainUserPresenter {
        return MainUserPresenter()
    }

    override fun onResume() {
        super.onResume()
        onInitResume()
    }

    /**
     * Public hook that repeats the onResume refresh.
     */
    fun loginRefush() {
        onInitResume()
    }

    override fun getContentView(): Int {
        return R.layout.fragment_main_user_new
    }

    /**
     * Shared by onResume and loginRefush, so both refresh paths behave the same.
     */
    private fun onInitResume() {
        isLogin = JkxSP.getInstance().prefs.getBoolean(AppConstants.KEY_IS_LOGIN)
        val mNowTab = JkxSP.getInstance().prefs.getInt(AppConstants.KEY_NOW_TAB, 0)
        // The dark status bar is set only when the saved tab index is not 1; with the default 0 it
        // is always set.
        if (mNowTab != 1) {
            StatusBarUtil.setDarkMode(activity)
        }
        // The synthetic view is null until the layout exists, so the header is redrawn only once
        // the view has been created.
        if (tv_user_top_name != null) {
            loginChange(isLogin)
        }

        // The order and coupon counts are requested only for a logged-in user. Otherwise both
        // red dots are hidden without a request.
        if (TokenManager.isLogin()) {
            presenter.getOrderCount()
            presenter.getCouponCount()
        } else {
            showOrderRedPoint(false)
            showCouponRedPoint(false)
        }

        // The version check runs on every refresh whatever the login state; the banner request is
        // skipped offline, which leaves the stored ad untouched.
        presenter.getAppVersion()
        if (NetworkUtils.isConnected()) {
            presenter.getAdsBanner()
        }
    }

    @SuppressLint("WrongConstant")
    override fun initView(rootView: View) {
        // Casts the host to MainActivity; this and the click handlers below depend on the fragment
        // being hosted there.
        val isSetHomeDark = (activity as MainActivity).isSetHomeDark()
        if (isSetHomeDark) {
            mUserStatusBar.visibility = View.VISIBLE
        }
        loginChange(isLogin)
        // Opens LoginActivity, then initLogin requests READ_PHONE_STATE and chooses between the
        // slide-in transition and one-click login.
        tv_login.setOnClickListener {
            startActivity(Intent(activity as MainActivity, LoginActivity::class.java))
            initLogin()
        }

        ll_user_bottom1.setOnClickListener {

            // Reads the preference at click time rather than the isLogin field, so a login since
            // the last resume is seen.
            var isLogin = JkxSP.getInstance().prefs.getBoolean(AppConstants.KEY_IS_LOGIN, false)

            if (isLogin) {
                ARouter.getInstance().build("/app/web_js")
                    .withString("url", AppConstants.ORDER_FIX_URL)
                    .navigation()
            } else {
                val intent = Intent(activity as MainActivity, LoginActivity::class.java)
                // The order URL is handed to LoginActivity under the same "url" key used for the
                // web route.
                intent.putExtra("url", AppConstants.ORDER_FIX_URL)
                startActivity(intent)
                initLogin()
            }

        }
        ll_user_bottom2.setOnClickListener {
            var intent = Intent(Intent.ACTION_VIEW)
            // Opens this app's own listing through a market: URI built from the running package
            // name.
            intent.data = Uri.parse("market://details?id=" + AppUtils.getAppPackageName())
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)

        }

        ll_user_bottom3.setOnClickListener {
            ShareDialog(activity as MainActivity).showDialog(1)
        }
        ll_user_bottom4.setOnClickListener {
            // ACTION_DIAL only fills in the dialer, so no CALL_PHONE permission is needed.
            var phoneIntent = Intent("android.intent.action.DIAL", Uri.parse("tel:" + AppConstants.SERVICE_PHONE))
            startActivity(phoneIntent)
        }
        // A long press copies the JPush registration ID to the clipboard; returning false when the
        // ID is empty leaves the press unconsumed.
        ll_user_bottom4.setOnLongClickListener {
            val id = JPushInterface.getRegistrationID(context)
            return@setOnLongClickListener if (StringUtils.isNotEmpty(id)) {
                val cm = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 将文本内容放到系统剪贴板里。
                cm.primaryClip = ClipData.newPlainText(null, id)
                true
            } else {
                false
            }
        }
        ll_user_bottom5.setOnClickListener {
            ARouter.getInstance().build("/app/web_js")
                .withString("url", AppConstants.SERVICE_CENTER_MAP_ALT_URL)
                .navigation()
        }
        ll_user_bottom6.setOnClickListener {
            openActivity(SettingActivity::class.java)
        }
        ll_user_bottom7.setOnClickListener {
            val isLogin = JkxSP.getInstance().prefs.getBoolean(AppConstants.KEY_IS_LOGIN, false)

            if (isLogin) {
                ARouter.getInstance().build("/app/mycoupon")
                    .navigation()
            } else {
                val intent = Intent(activity as MainActivity, LoginActivity::class.java)
                startActivity(intent)
                initLogin()
            }
        }
        ll_user_bottom8.setOnClickListener {
            val intent = Intent(activity as MainActivity, PhoneStartActivity::class.java)
            // Opens PhoneStartActivity sliding in from the bottom.
            startActivity(intent)
            (activity as MainActivity).overridePendingTransition(R.anim.activity_bottom_in, R.anim.bottom_slient)
        }
        texts1.setOnClickListener {
            startActivity(Intent(activity as MainActivity, TestActivity::class.java))
        }

        // Requested once per view creation, unlike the requests made on every resume.
        presenter.getPhoneDetection()
        presenter.getShareStatus()
    }

    fun showUpdatePoint() {
        // The null check sits inside the condition, so a missing view falls to the else branch,
        // where the ?. call does nothing; the hidden dot is INVISIBLE, while the order and coupon
        // dots use GONE.
        if (JkxSP.getInstance().prefs.getBoolean(AppConstants.KEY_IS_SHOW_UPDATE, false)
            && iv_user_bottom6_red_point != null
        ) {
            iv_user_bottom6_red_point.visibility = View.VISIBLE
        } else {
            iv_user_bottom6_red_point?.visibility = View.INVISIBLE
        }
    }

    /**
     * Visible on true, GONE on false; does nothing when the view is not inflated.
     */
    fun showOrderRedPoint(isOrderStatus: Boolean) {
        if (isOrderStatus) {
            if (iv_user_bottom1_red_point != null)
                iv_user_bottom1_red_point.visibility = View.VISIBLE
        } else {
            if (iv_user_bottom1_red_point != null)
                iv_user_bottom1_red_point.visibility = View.GONE
        }
    }

    fun showCouponRedPoint(isCouponStatus: Boolean) {
        if (isCouponStatus) {
            if (iv_user_bottom7_red_point != null)
                iv_user_bottom7_red_point.visibility = View.VISIBLE
        } else {
            if (iv_user_bottom7_red_point != null)
                iv_user_bottom7_red_point.visibility = View.GONE
        }
    }

    @SuppressLint("WrongConstant")
    private fun initLogin() {

        PermissionUtils.permission(
            Manifest.permission.READ_PHONE_STATE
        )
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: List<String>) {
                    // When the verification SDK reports one-click login unavailable, only the
                    // slide-in animation for the LoginActivity started just before is applied;
                    // otherwise the transition is cleared and OneClickLogin starts on top.
                    if (!JVerificationInterface.checkVerifyEnable(activity)) {
                        (activity as MainActivity).overridePendingTransition(
                            R.anim.activity_bottom_in,
                            R.anim.bottom_slient
                        )
                    } else {
                        (activity as MainActivity).overridePendingTransition(0, 0)
                        OneClickLogin().startLogin(activity as MainActivity, null)
                    }

                }

                // On denial the one-click path is skipped and LoginActivity keeps its slide-in.
                override fun onDenied(
                    permissionsDeniedForever: List<String>,
                    permissionsDenied: List<String>
                ) {
                    (activity as MainActivity).overridePendingTransition(
                        R.anim.activity_bottom_in,
                        R.anim.bottom_slient
                    )
                }
            })
            .request()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * 分享结果
     */
    fun showShareResult(isSuccess: Boolean) {
        // On success a 2-second timer on the io scheduler calls logShare; the returned
        // subscription is not stored.
        if (isSuccess) {
            isShare = true
            io.reactivex.Observable.timer(2000L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(io.reactivex.functions.Consumer<Long> {
                    logShare("aaaaa")
                })
        } else {
            // Failure is shown as a top snackbar on the contents view when present, otherwise as a
            // plain toast.
            if (contents != null) {
                TSnackbarBig.make(
                    contents,
                    "分享失败",
                    -1, 0
                )
                    .setColor(DimenUtils.getColor(R.color.colorToast))
                    .show()
            } else {
                ToastUtil.show("分享失败")
            }

        }

    }

    /**
     * 设置登录状态显示
     */
    fun loginChange(loggedIn: Boolean) {
        if (loggedIn) {//登录
            // The saved phone number is passed through StringUtils.formatMobile before display.
            tv_user_top_phone.text = StringUtils.formatMobile(
                JkxSP.getInstance().prefs.getString(
                    AppConstants.KEY_PHONE
                )
            )

            tv_user_top_phone.visibility = View.VISIBLE
            tv_login.visibility = View.GONE
            iv_user_top_img
                .setImageResource(R.drawable.ic_user_top_orange)
        } else {
            tv_user_top_phone.visibility = View.GONE
            tv_login.visibility = View.VISIBLE
            iv_user_top_img
                .setImageResource(R.drawable.ic_user_top_gary)
        }
    }

    /**
     * 获取当前应用的版本号[AppVersionResponse]
     */
    override fun onResponseAppVersion(isSuccess: Boolean, response: AppVersionResponse?) {
        // The server version id (null if any level is missing) goes to checkVersion, and its
        // result is saved under KEY_IS_SHOW_UPDATE, which showUpdatePoint reads back to set the
        // settings-row dot.
        if (isSuccess) {
            val isShowUpdate =
                AppUpdateHelper.getInstance().checkVersion(response?.data?.version?.vid, activity as MainActivity)

            JkxSP.getInstance().prefs.put(AppConstants.KEY_IS_SHOW_UPDATE, isShowUpdate)

            showUpdatePoint()
        }
    }

    override fun onResponseOrderCount(isSuccess: Boolean, respons: AppraiseUserWxRespons?) {
        // The dot follows the request outcome only: any successful response shows it, whatever the
        // body holds.
        showOrderRedPoint(isSuccess)
    }

    override fun onResponseCouponCount(isSuccess: Boolean, respons: AppraiseUserCouponRespons?) {
        showCouponRedPoint(isSuccess)
    }

    override fun onResponseAdsData(isSuccess: Boolean, response: AdsBannerResponse?) {
        if (isSuccess) {
            mOldAdsInfo = JsonUtils.fromJson<AdsBannerResponse.DataBean.BannerListBean>(
                mSpUtil.getString(AppConstants.KEY_LAUNCHER_ADS_JSON, ""),
                AdsBannerResponse.DataBean.BannerListBean::class.java
            )

            response?.data?.bannerList?.apply {
                // Only the first banner is used; getOrNull gives null for an empty list, and the
                // isEmpty check then skips the whole update.
                mFirstInfo = getOrNull(0)
                if (!TextUtils.isEmpty(mFirstInfo?.pic)) {
                    // Same picture: only the JSON is rewritten and the saved image path stays.
                    // Different picture: the image is downloaded and onResponseGetImage finishes
                    // the update; a saved pic of a.png and a new pic of b.png takes this branch.
                    if (mOldAdsInfo?.pic == mFirstInfo?.pic) {
                        mSpUtil.put(AppConstants.KEY_LAUNCHER_ADS_JSON, JsonUtils.toJson(mFirstInfo))
                    } else {
                        presenter.downloadBanner(mFirstInfo!!.pic)
                    }
                }
            }
        }
    }

    override fun onResponseGetImage(isSuccess: Boolean, bitmap: Bitmap?) {
        // A failed request or a null bitmap clears both the saved path and JSON, leaving no cached
        // launcher ad.
        if (isSuccess) {
            if (bitmap != null)
                saveAds(bitmap)
            else {
                mSpUtil.put(AppConstants.KEY_LAUNCHER_ADS_PATH, "")
                mSpUtil.put(AppConstants.KEY_LAUNCHER_ADS_JSON, "")
            }
        } else {
            mSpUtil.put(AppConstants.KEY_LAUNCHER_ADS_PATH, "")
            mSpUtil.put(AppConstants.KEY_LAUNCHER_ADS_JSON, "")
        }
    }

    /**
     * Writes the bitmap as a PNG under FileDownloader's default root, then records the new path
     * and the current mFirstInfo as JSON; any exception is only printed.
     */
    private fun saveAds(bitmap: Bitmap) {
        try {
            val path = com.liulishuo.filedownloader.util.FileDownloadUtils.getDefaultSaveRootPath()
            val dirFile = File(path)
            if (!dirFile.exists()) {
                dirFile.mkdirs()
            }
            // The name ends with SystemClock.currentThreadTimeMillis, the calling thread's CPU
            // time, so a new save can land on a different file than the one recorded before.
            val myCaptureFile = File(path, "mBannerImages" + SystemClock.currentThreadTimeMillis())
            if (!myCaptureFile.exists()) {
                myCaptureFile.createNewFile()
            }
            FileOutputStream(myCaptureFile, false).use { fos ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            mSaveDir = myCaptureFile.path
            val oldPath = mSpUtil.getString(AppConstants.KEY_LAUNCHER_ADS_PATH, "")
            mSpUtil.put(AppConstants.KEY_LAUNCHER_ADS_JSON, JsonUtils.toJson(mFirstInfo))
            mSpUtil.put(AppConstants.KEY_LAUNCHER_ADS_PATH, mSaveDir)
            // The previous image is deleted only after the new path is stored, and never when both
            // paths are equal.
            if (!TextUtils.isEmpty(oldPath) && oldPath != mSaveDir) {
                File(oldPath).delete()
            }
            fos.flush()
            fos.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResponsePhone(isSuccess: Boolean, s: String?) {
        // The view check keeps a late response from touching a layout that no longer exists.
        if (isSuccess && ll_user_bottom_phone != null) {
            ll_user_bottom_phone.text = s
        }
    }

    override fun onPhoneDetectionData(isSuccess: Boolean, response: PhoneDetectionResponse?) {
        // Success only shows the phone row; failure also clears the stored detection device id and
        // name before hiding it.
        if (isSuccess) {
            ll_user_bottom8.visibility = View.VISIBLE
        } else {
            SPUtils.getInstance().put(AppConstants.KEY_PHONE_DETECTION_DEVICE_ID, "")
            SPUtils.getInstance().put(AppConstants.KEY_PHONE_DETECTION_DEVICE_NAME, "")
            ll_user_bottom8.visibility = View.GONE
        }
    }

}
