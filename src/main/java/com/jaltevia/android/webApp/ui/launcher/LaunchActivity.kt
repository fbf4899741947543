package com.jaltevia.android.webApp.ui.launcher

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.company.common.ui.widget.dialog.CommonDialog
import com.company.common.util.DimenUtils
import com.company.common.util.JsonUtils
import com.company.common.util.image.ImageLoadCallback
import com.company.common.util.image.ImageLoader
import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.base.BaseMvpJkxClientActivity
import com.jaltevia.android.webApp.config.AppConstants
import com.jaltevia.android.webApp.mvp.contract.ILauncherContract
import com.jaltevia.android.webApp.mvp.model.response.AdsBannerResponse
import com.jaltevia.android.webApp.mvp.presenter.LauncherPresenter
import com.jaltevia.android.webApp.session.AppPreferences as JkxSP
import com.jaltevia.android.webApp.ui.activity.GuideActivity
import com.jaltevia.android.webApp.ui.activity.MainActivity
import com.jaltevia.android.webApp.utils.StringUtils
import com.jaltevia.android.webApp.utils.home.CouponUtils
import com.liulishuo.filedownloader.util.FileDownloadUtils
import com.umeng.analytics.MobclickAgent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import kotlinx.android.synthetic.main.activity_launcher.*
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * 启动页
 *
 */
@Route(path = "/app/launch")
class LaunchActivity : BaseMvpJkxClientActivity<ILauncherContract.View, LauncherPresenter>(), ILauncherContract.View {

    /**
     * Path of the PNG most recently written by saveAds; it is also stored under
     * KEY_LAUNCHER_ADS_PATH.
     */
    private var bannerImagePath: String? = null
    /**
     * Timer from startAdsCountDown, disposed by doByAction and onDestroy; null until that timer
     * starts.
     */
    private var countDownDisposable: Disposable? = null
    /**
     * Timer from startLogoCountDown, started when the cached banner is shown; onResponseGetImage
     * treats null as no timer being there to end the screen.
     */
    private var logoDisposable: Disposable? = null
    /**
     * Banner stored as JSON on an earlier run, read back in onResponseAdsData to compare its
     * picture with the new first banner.
     */
    private var oldAdsInfo: AdsBannerResponse.DataBean.BannerListBean? = null
    /**
     * First entry of the latest banner response; its url is the tap target and its JSON is what
     * gets stored.
     */
    private var firstBanner: AdsBannerResponse.DataBean.BannerListBean? = null
    /**
     * Set when the stored image already matches the new banner or a new one has been saved; read
     * only by the ads countdown.
     */
    private var adsReady = false
    /**
     * Set when the response has no list or its first banner has no picture; the ads countdown then
     * clears the cache.
     */
    private var noAdsAvailable = false
    /**
     * Becomes true on the first positive tick of the logo countdown and gates taps on the banner.
     */
    private var canClickAds = false
    /**
     * Extra "mNotionUrl" from the launching intent; when present, jumpNextPage opens it instead of
     * the main screen.
     */
    public var notionUrl:String? = null
    private val spUtils: SPUtils = SPUtils.getInstance()
    /**
     * Cleared when the banner request fails; it blocks banner taps and makes the ads countdown
     * decide from the cached path alone.
     */
    private var hasNetwork = true


    //动作

    private val actionFinish = 3
    /**
     * Action codes for doByAction: 3 cancels timers and leaves, 4 shows the cached image, 5 clears
     * the cache and then leaves.
     */
    private val actionNextPage = 4
    private val actionLoadAds = 5


    /**
     * 倒数计时时间映射器
     */
    private class CountDownStepMapper(private val startValue: Int) : Function<Long, Int> {
        /**
         * Turns the tick index into the remaining count: with startValue 5, ticks 0 to 5 give 5
         * down to 0. Used by the logo countdown.
         */
        override fun apply(t: Long): Int {
            return startValue - t.toInt()
        }
    }

    /**
     * 倒数计时时间映射器
     */
    private class CountDownTickMapper(private val startValue: Int) : Function<Long, Int> {
        /**
         * Same mapping as CountDownStepMapper, used by the ads countdown.
         */
        override fun apply(t: Long): Int {
            return startValue - t.toInt()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launcher)

        // From API 23 the layout extends under a transparent status bar so the banner fills the
        // screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = Color.TRANSPARENT
        }
        if (intent != null) {
            // Any exception while reading the extra is swallowed, leaving notionUrl null so the
            // launch carries on.
            try {
                notionUrl = intent.getStringExtra("mNotionUrl")
            } catch (e: Exception) {
                e.fillInStackTrace()
            }

        }
        initClickListeners()
        checkFirstLaunch()
    }

    override fun createPresenter(): LauncherPresenter {
        return LauncherPresenter()
    }

    override fun onDestroy() {
        // Stops both timers so no tick touches views or starts navigation after destruction.
        countDownDisposable?.dispose()
        logoDisposable?.dispose()
        super.onDestroy()
    }

    private fun initClickListeners() {
        mTvLauncherCountDown.setOnClickListener {
            // Disabled at once so repeated taps do not dispatch the finish action twice.
            mTvLauncherCountDown.isClickable = false
            doByAction(actionFinish)
        }
        mWelcomeImage.setOnClickListener {
            // Taps count only once the cached banner is shown and its countdown has ticked, the
            // banner request did not fail, and the latest response supplied a link.
            if (canClickAds && mTvLauncherCountDown.visibility == View.VISIBLE
                    && hasNetwork
                    && !TextUtils.isEmpty(firstBanner?.url)) {
                ARouter.getInstance().build("/app/web_js").withString("url", firstBanner?.url).navigation()
                MobclickAgent.onEventValue(this, AppConstants.KEY_CLIENT_ADS_CLICK, null, 0)
                doByAction(actionFinish)
            }
        }
    }

    /**
     * 开始启动页的倒数
     */
    private fun startAdsCountDown(countMax: Int) {
        // Emits countMax down to 0, one value per second starting now. The first condition never
        // holds, so the branches run only after more than LAUNCH_COUNT ticks; with countMax 5 and
        // LAUNCH_COUNT 2 they run on 2, 1 and 0. Without a network, a stored path decides between
        // showing the cache and leaving. Otherwise a ready image is shown, a missing one clears
        // the cache, and with neither flag set the screen waits for 0 and then leaves.
        countDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .map(CountDownTickMapper(countMax)).take(1 + countMax.toLong())
                .subscribe(object : Consumer<Int> {
                    override fun accept(integer: Int) {
                        if (integer > countMax || integer < countMax - AppConstants.LAUNCH_COUNT) {
                            if (!hasNetwork) {// 无网络时：有缓存广告则加载广告，否则直接跳转
                                if (!TextUtils.isEmpty(spUtils.getString(AppConstants.KEY_LAUNCHER_ADS_PATH, ""))) {
                                    doByAction(actionNextPage)
                                } else {
                                    doByAction(actionFinish)
                                }
                            } else if (adsReady) {// 如果广告准备完毕
                                doByAction(actionNextPage)
                            } else if (noAdsAvailable && !adsReady) {
                                doByAction(actionLoadAds)
                            } else if (!noAdsAvailable && !adsReady && integer == 0) {
                                doByAction(actionFinish)
                            }
                        }
                    }
                })
    }

    /**
     * 根据流程 动作
     *
     * @param actionFinish actionNextPage actionLoadAds
     */
    private fun doByAction(actionFinish: Int) {
        // The parameter shadows the field of the same name, so the fields are reached through
        // this; values other than the three codes do nothing.
        if (actionFinish == this.actionFinish) {
            if (countDownDisposable != null)
                countDownDisposable!!.dispose()
            if (logoDisposable != null)
                logoDisposable!!.dispose()
            jumpNextPage()
        } else if (actionFinish == this.actionNextPage) {
            // Only the ads timer is cancelled here, because the logo timer is what runs once the
            // cached image is shown.
            if (countDownDisposable != null)
                countDownDisposable!!.dispose()
            loadAdsFromDisk()
        } else if (actionFinish == this.actionLoadAds) {
            clearAdsCache(oldAdsInfo)
        }
    }

    override fun onResponseAdsData(isSuccess: Boolean, bannerBean: AdsBannerResponse?) {
        if (isSuccess) {
            // This stored banner is compared by picture with the new first banner.
            oldAdsInfo = JsonUtils.fromJson(spUtils.getString(AppConstants.KEY_LAUNCHER_ADS_JSON, ""), AdsBannerResponse.DataBean.BannerListBean::class.java)
            val bannerList = bannerBean?.data?.bannerList
            if (bannerList != null) {
                // getOrNull keeps an empty list from throwing; a null first banner then has an
                // empty pic and counts as no ads.
                firstBanner = bannerList.getOrNull(0)
                if (!TextUtils.isEmpty(firstBanner?.pic)) {
                    // The picture matches the cached one, so nothing is downloaded; only the
                    // stored JSON is refreshed and the image is marked ready.
                    if (oldAdsInfo?.pic == firstBanner?.pic) {
                        spUtils.put(AppConstants.KEY_LAUNCHER_ADS_JSON, JsonUtils.toJson(firstBanner))
                        adsReady = true
                    } else {
                        // A different picture is requested so it can be saved for later launches.
                        presenter.requestGetImage(firstBanner!!.pic)
                    }
                } else {
                    noAdsAvailable = true
                }
            } else {
                noAdsAvailable = true
            }
        } else {
            // A failed request is treated as no network, and banner taps are blocked from here on.
            hasNetwork = false
        }
    }

    override fun onResponseGetImage(isSuccess: Boolean, data: Bitmap?) {
        if (isSuccess) {
            if (data != null) {
                saveAds(data)
            } else if (logoDisposable == null) {
                doByAction(actionFinish)
            }
        } else if (logoDisposable == null) {
            doByAction(actionFinish)
        }
    }

    /**
     * 保存下载的图片
     *
     * @param bitmap
     */
    private fun saveAds(bitmap: Bitmap) {
        try {
            // Saves into the file downloader's default root, creating it if needed, under a name
            // suffixed with the calling thread's CPU time in milliseconds.
            val filePath = FileDownloadUtils.getDefaultSaveRootPath()
            val file = File(filePath)
            if (!file.exists())
                file.mkdirs()

            val outFile = File(filePath, "mBannerImages" + SystemClock.currentThreadTimeMillis())
            if (!outFile.exists()) {
                outFile.createNewFile()
            }
            val out = FileOutputStream(outFile, false)
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
            } finally {
                out.close()
            }
            bannerImagePath = outFile.path
            val oldPath = spUtils.getString(AppConstants.KEY_LAUNCHER_ADS_PATH, "")
            spUtils.put(AppConstants.KEY_LAUNCHER_ADS_JSON, JsonUtils.toJson(firstBanner))
            spUtils.put(AppConstants.KEY_LAUNCHER_ADS_PATH, bannerImagePath)
            // The previous file is deleted only after the new path is stored, and never when the
            // two paths match.
            if (!TextUtils.isEmpty(oldPath) && oldPath != bannerImagePath) {
                File(oldPath).delete()
            }
            // Reached only when writing succeeded; an exception before this point leaves adsReady
            // false.
            adsReady = true
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 加载广告图片
     */
    private fun loadAdsFromDisk() {
        val adsPath = spUtils.getString(AppConstants.KEY_LAUNCHER_ADS_PATH, "")
        // No path is stored, so there is nothing to show and showAds(false) leaves at once.
        if (adsPath.isEmpty()) {
            showAds(false, null)
            return
        }
        val file = File(adsPath)
        if (!file.exists()) {
            // The stored file is gone. Clearing the cache already finishes and navigates, so the
            // showAds call after it meets jumpNextPage's isFinishing guard.
            doByAction(actionLoadAds)
            showAds(false, null)
            return
        }
        // A decoding failure or a null bitmap leaves the same way as a missing file.
        ImageLoader.getInstance().loadBitmap(this, adsPath, object : ImageLoadCallback<Bitmap> {
            override fun onSuccess(any: Any?, bitmap: Bitmap?) {
                if (bitmap != null) {
                    showAds(true, bitmap)
                } else {
                    showAds(false, null)
                }
            }

            override fun onFail(e: Throwable?) {
                showAds(false, null)
            }
        })
    }

    private fun showAds(isShow: Boolean, bitmap: Bitmap?) {
        if (isShow) {
            mWelcomeImage.setImageBitmap(bitmap)
            mTvLauncherCountDown.visibility = View.VISIBLE
            // Fresh banner data is requested only after a cached image is on screen; whatever it
            // downloads is saved for a later launch, not shown now.
            presenter.requestAdsInfo()
            startLogoCountDown(AppConstants.MAX_RETRY_COUNT)
            MobclickAgent.onEventValue(this, AppConstants.KEY_CLIENT_ADS_SHOW, null, 0)
        } else {
            doByAction(actionFinish)
        }
    }

    private fun startLogoCountDown(countMax: Int) {
        // With countMax 3 it emits 3, 2, 1, 0 at 0, 1, 2 and 3 seconds: the label shows 3, 2 and
        // 1, and the fourth tick finishes. The Int is compared with 0.5, so any positive value
        // enables taps from the first tick.
        logoDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                .map(CountDownStepMapper(countMax)).take(1 + countMax.toLong())
                .subscribe(object : Consumer<Int> {
                    override fun accept(integer: Int) {
                        if (integer > 0.5) {
                            canClickAds = true
                        }
                        if (integer > 0) {
                            mTvLauncherCountDownTime.text = integer.toString()
                        } else {
                            doByAction(actionFinish)
                        }
                    }
                })
    }

    /**
     * 清除文件缓存
     */
    private fun clearAdsCache(oldAdsInfo: AdsBannerResponse.DataBean.BannerListBean?) {
        // With no previously stored banner or path there is nothing to delete; the launcher still
        // finishes.
        if (oldAdsInfo != null || !TextUtils.isEmpty(spUtils.getString(AppConstants.KEY_LAUNCHER_ADS_PATH, ""))) {
            val path = spUtils.getString(AppConstants.KEY_LAUNCHER_ADS_PATH, "")
            val adsFile = File(path)
            if (adsFile.exists()) {
                adsFile.delete()
            }
            // Both keys are emptied, so the next loadAdsFromDisk finds no path and leaves without
            // a banner.
            spUtils.put(AppConstants.KEY_LAUNCHER_ADS_PATH, "")
            spUtils.put(AppConstants.KEY_LAUNCHER_ADS_JSON, "")
        }
        doByAction(actionFinish)
    }

    /**
     * 跳转下一页
     */
    private fun jumpNextPage() {
        // Several paths can reach here twice, such as clearAdsCache followed by showAds(false);
        // the guard keeps the second call from starting another activity.
        if (isFinishing) return
        // Resets the stored tab index to 0 before any next screen opens.
        JkxSP.getInstance().prefs.put(AppConstants.KEY_NOW_TAB, 0)
        if (!JkxSP.getInstance().hasNewGuide()) {
            if (StringUtils.isNotEmpty(notionUrl)){
                if (notionUrl!!.startsWith("jkx://")) {
                    CouponUtils.openJkxUrl(this, notionUrl)
                } else {
                    val notionUrl2 = "jkx://app?path=webview&url=${notionUrl}"
                    CouponUtils.openJkxUrl(this, notionUrl2)
                }
            }else{
                startActivity2(MainActivity::class.java)
            }
        } else {
            JkxSP.getInstance().markGuideShown()
            startActivity2(GuideActivity::class.java)
        }
        // Finishes in every branch, so back navigation from the next screen does not return to the
        // launcher.
        finish()

    }

    private fun checkFirstLaunch() {
        // When a guide is pending, the consent dialog comes first and no banner is loaded on this
        // launch.
        if (!JkxSP.getInstance().hasNewGuide()) {
            loadAdsFromDisk()
        } else {
            showDialog()
        }
    }


    /**
     * The dialog cannot be cancelled. The only ways out are agreeing, which calls jumpNextPage, or
     * refusing, which loops through showDialogNo back here.
     */
    private fun showDialog() {
        CommonDialog(this).apply {
            setCancelable(false)
            setContentLayout(R.layout.dialog_cozy_tips)
            setTitleText("温馨提示")
            setNegativeButton("不同意") {
                showDialogNo()
            }
            setPositiveButton("同意并继续") {
                jumpNextPage()
            }
        }.apply {
            // Runs after the content layout is set, so the cozy_tips view can be found and given
            // the agreement links.
            TextHtmlUtils.showAgreementLinks(this@LaunchActivity, findViewById<TextView>(R.id.cozy_tips))
        }.show()
    }

    private fun showDialogNo() {
        // Explains the refusal and offers only a way back to the consent dialog.
        CommonDialog(this).apply {
            setCancelable(false)
            setTitleText("温馨提示")
            setMessage(DimenUtils.getString(R.string.luanch_tips_no))
            setPositiveButton("下一步") {
                showDialog()
            }
        }.show()
    }
}
