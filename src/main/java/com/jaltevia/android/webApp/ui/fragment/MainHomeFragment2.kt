/*
 * Runs the home screen: initView measures the screen, sets up a pull-to-refresh header and the
 * list, then asks HomePresenter for banners, version info, home sections, appraisal data, popup
 * ads and, once location is granted, the user's city. The presenter answers through the
 * HomeContract.HomeView callbacks, which refill the adapter, switch the no-data view, write
 * preferences, and may show an update dialog or a popup banner. Dragging the header and scrolling
 * the list both drive the alpha and width of the header views and MainActivity's dark-status-bar
 * flag. isNetworkError, set only by the banner callback, gates the drag handling. initView must
 * run first, since it fills windowManager and the screen sizes used later.
 */
package com.jaltevia.android.webApp.ui.fragment

import android.Manifest
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.content.Context

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.company.common.base.BaseActivity
import com.company.common.util.image.ImageLoader
import com.company.common.util.image.ImageOptions
import com.company.common.ui.widget.dialog.BaseDialog
import com.company.common.util.JsonUtils
import com.company.common.util.Logger
import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.app.JkxClientApplication
import com.jaltevia.android.webApp.base.BaseMvpJkxFragment
import com.jaltevia.android.webApp.holder.LoginEvent
import com.jaltevia.android.webApp.session.AppPreferences as JkxSP
import com.jaltevia.android.webApp.mvp.contract.HomeContract
import com.jaltevia.android.webApp.mvp.model.response.AdsBannerResponse
import com.jaltevia.android.webApp.mvp.model.response.ApiResponse
import com.jaltevia.android.webApp.mvp.model.response.AppVersionResponse
import com.jaltevia.android.webApp.mvp.model.response.AppraiseCountResponse
import com.jaltevia.android.webApp.mvp.model.response.AppraiseGoodResponse
import com.jaltevia.android.webApp.mvp.model.response.HomePageResponse
import com.jaltevia.android.webApp.mvp.model.response.LocationApiResponse
import com.jaltevia.android.webApp.mvp.model.response.TimeStampBean
import com.jaltevia.android.webApp.mvp.presenter.HomePresenter
import com.jaltevia.android.webApp.refresh.AbstractPtrHandler
import com.jaltevia.android.webApp.refresh.PtrConfig
import com.jaltevia.android.webApp.refresh.PullHeaderView
import com.jaltevia.android.webApp.ui.activity.MainActivity
import com.jaltevia.android.webApp.ui.adapter.HomeMultiNewAdapter
import com.jaltevia.android.webApp.ui.widget.status.BannerDialog
import com.jaltevia.android.webApp.f.home.HomeUtils
import com.jaltevia.android.webApp.util.LocationHelper
import com.jaltevia.android.webApp.util.UpdateChecker
import com.jaltevia.android.webApp.util.CommonUtil
import com.statusbar.util.StatusBarHelper

import `in`.srain.cube.views.ptr.PtrFrameLayout

import io.a.ab
import io.a.m.b_2

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_main_home.*

import me.a.a.a.a.h_2

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * MVP view for the home page; the presenter comes from createPresenter, and the view itself
 * receives every presenter result.
 */
class MainHomeFragment2 : BaseMvpJkxFragment<HomeContract.HomeView, HomePresenter>(), HomeContract.HomeView {

    override var isLoad = false

    /**
     * Created in initRecyclerView, so the response callbacks that use it with !! depend on
     * initView having run.
     */
    private var homeAdapter: HomeMultiNewAdapter? = null


    /**
     * True after a failed banner request and false after a successful one; while true the header
     * drag stops changing the status bar.
     */
    private var isNetworkError: Boolean = false
    /**
     * Only assigned in showPopAds; reading it before a popup has been shown throws
     * UninitializedPropertyAccessException.
     */
    lateinit var popupBannerDialog: BaseDialog
    private var windowManager: WindowManager? = null
    /**
     * Display size in pixels, filled in initView; setBannerDialogSize scales against these values,
     * which stay 0 until then.
     */
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0

    /**
     * Определите контроллер presenter, вернув объект, предусмотренный BasePresenter<V>
     *
     * @return контроллер presenter
     */
    override fun createPresenter(): HomePresenter {

        return HomePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_main_home
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView, so login events stop once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume, because other screens may have changed the status bar style.
        StatusBarHelper.applyStatusBarStyle(activity)

    }

    /**
     * Any LoginEvent reloads the home page, whatever value it carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginEventBus(event: LoginEvent) {
        presenter.requestHomePage()
    }

    override fun initView(rootView: View) {
        // Must be set before initRecyclerView, which reads the display width through
        // windowManager!!.
        windowManager =
                activity!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        windowManager!!.defaultDisplay.getMetrics(metrics)
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels

        // Header drag threshold in pixels; with a density of 2 it is 50, and the first half of it
        // is 25.
        val HEADER_HEIGHT = ConvertUtils.dp2px(25f)
        windowManager =
                activity!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Registers loginEventBus so that a LoginEvent reloads the home page on the main thread.
        EventBus.getDefault().register(this)
        mPflMainHome.b(true)
        // Pull-to-refresh calls refreshData, which skips the version check and the location
        // request that loadData makes.
        PtrConfig.getInstance().setupHeader(activity as BaseActivity, mPflMainHome!!, object : AbstractPtrHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                refreshData()
            }
        }, false, object : PullHeaderView.HeaderListener {
            override fun onChangeStatusBar(headerOffset: Int) {
                if ((activity as MainActivity).isSetStatusBar() && !isNetworkError) {
                    // With HEADER_HEIGHT 50: offsets 0..24 hide mHomeStatusBar and set the dark
                    // flag, offsets 25..50 fall to the else branch, and offsets above 50 or below
                    // 0 change nothing.
                    if (HEADER_HEIGHT / 2 > headerOffset || HEADER_HEIGHT < headerOffset) {
                        if (headerOffset >= 0 && HEADER_HEIGHT / 2 - 1 >= headerOffset) {
                            mHomeStatusBar.alpha = 0F
                            StatusBarHelper.applyStatusBarStyle(getActivity())
                            (getActivity() as MainActivity).setSetHomeDark(true)
                        }
                    } else {
                        // Fades the bar in over the second half of the drag; offset 40 of 50 gives
                        // alpha 0.8.
                        mHomeStatusBar.alpha = 1F * headerOffset / HEADER_HEIGHT
                        (getActivity() as MainActivity).setSetHomeDark(false)
                    }
                    if (!isHidden && userVisibleHint) {


                    }

                }
            }
        })

        initRecyclerView()

        // Checked once here, so if isSetStatusBar or isNetworkError changes later, the scroll
        // listener is neither added nor removed.
        if ((activity as MainActivity).isSetStatusBar() && !isNetworkError) {
            mHomeStatusBar.visibility = View.VISIBLE
            mHomeRecyclerView.setOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    try {
                        // When no item is visible the position is -1 and findViewByPosition
                        // returns null, so firstView!! throws; the catch below absorbs that.
                        val firstVisibleItem = (mHomeRecyclerView.layoutManager as LinearLayoutManager)
                                .findFirstVisibleItemPosition()
                        val firstView = (mHomeRecyclerView.layoutManager as LinearLayoutManager)
                                .findViewByPosition(firstVisibleItem)
                        // 循环条目距离 - 实例为头部高度
                        val scrollY = firstView!!.height * firstVisibleItem - firstView.top
                        val range = SizeUtils.dp2px(96f)
                        val cycle = SizeUtils.dp2px(150f)
                        // 轮播图最大上滑距离
                        // 计算透明度
                        val pragress = HomeUtils.divideToFloat(96, 150, 2)
                        val heightProgress = HomeUtils.divideToFloat(scrollY, cycle, 2)

                        // While the first item is on screen, the top image shows and the search
                        // bar is hidden; past it, the two swap and the header collapses.
                        if (firstVisibleItem == 0) {
                            var moveProgress = (scrollY * pragress).toInt()

                            // 头部轮播图让位动画
                            if (scrollY <= cycle) {
                                // Fades home_head as scrollY rises toward cycle; at scrollY 0,
                                // moveProgress is 0, so the width is the full range (96dp in
                                // pixels).
                                val progress = 1 - heightProgress
                                home_head.alpha = progress
                                setHeadTransWidth(range - moveProgress)
                            } else {

                                home_head.alpha = 0F
                                setHeadTransWidth(0)
                            }

                            mHomeTopImg.visibility = View.VISIBLE
                            serach_ll.visibility = View.GONE
                        } else {
                            mHomeTopImg.visibility = View.GONE
                            serach_ll.visibility = View.VISIBLE
                            home_head.alpha = 0F
                            setHeadTransWidth(0)
                        }

                        // The a_key_order view appears only from position 6 down; at position 5 or
                        // above it stays hidden.
                        if (firstVisibleItem > 5) {
                            a_key_order.visibility = View.VISIBLE
                        } else {
                            a_key_order.visibility = View.GONE
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            })

        }


        // Tapping the loading view reruns the full initial load.
        mHomeLoading.setOnClickListener { loadData() }
        loadData()


        mHomeTel.setOnClickListener {
        }

        mHomeSearch.setOnClickListener {
        }

        a_key_order.setOnClickListener {
        }
    }

    /**
     * Width is in pixels; the height is always reset to MATCH_PARENT, whatever it was before.
     */
    private fun setHeadTransWidth(width: Int) {
        val medal = home_head_trans
        val layoutParams = medal.getLayoutParams()
        layoutParams.width = width
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        home_head_trans.setLayoutParams(layoutParams)
    }


    /**
     * Initial load: four presenter requests go out at once, and the popup ads and location
     * permission follow from the stream below.
     */
    fun loadData() {
        presenter.requestBanners()
        presenter.requestAppVersion()
        presenter.requestHomePage()
        presenter.requestAppraiseData()

        // The mapping lambda turns each Long into an Int, and the handler acts only on value 0, so
        // popup ads and the permission request run once for that value.
        ab.a(0L, 1L, TimeUnit.SECONDS)
                .c(b_2.b())
                .a(b_2.b())
                .u { tick: Long -> tick.toInt() }
                .f(2L)
                .j { tick: Int? ->
                    if (tick != null && tick == 0) {
                        presenter.requestPopupAds()
                        requestLocationPermission()
                    }
                }

    }

    /**
     * Asks for fine and coarse location together; only when they are granted does the fix go to
     * the application's latitude and longitude and the city request start.
     */
    private fun requestLocationPermission() {
        val permissionUtils = PermissionUtils.permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        permissionUtils.callback(object : PermissionUtils.FullCallback {

            override fun onGranted(permissionsGranted: List<String>) {
                LocationHelper.start(LocationHelper.LocationCallback { location ->
                    JkxClientApplication.latitude = location.latitude
                    JkxClientApplication.longitude = location.longitude
                    presenter.requestLocationCity()
                })
            }

            override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {

            }
        })
        permissionUtils.request()
    }


    /**
     * Unlike loadData, refreshData sends popup ads straight away and requests neither the app
     * version nor location.
     */
    fun refreshData() {
        presenter.requestBanners()
        presenter.requestPopupAds()
        presenter.requestAppraiseData()
        presenter.requestHomePage()
    }


    /**
     * Starts the adapter on items from HomeUtils.loadHomeItems so that content shows before the
     * network answers; onHomePageResponse replaces them later.
     */
    private fun initRecyclerView() {
        homeAdapter = HomeMultiNewAdapter(getBaseActivity(), HomeUtils.loadHomeItems())
        mHomeRecyclerView.setHasFixedSize(true)
        mHomeRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        mHomeRecyclerView.adapter = homeAdapter
        h_2.a(mHomeRecyclerView, 0)

        // Gives the adapter the display width in pixels so that it can size its items.
        var dm = DisplayMetrics()
        windowManager!!.getDefaultDisplay().getMetrics(dm)
        var width = dm.widthPixels
        homeAdapter!!.setScale(width)

    }


    /**
     * Banner success decides whether the network counts as available: failure sets isNetworkError
     * and shows a BannerDialog status view whose click calls loadData.
     */
    override fun onBannerResponse(isSuccess: Boolean, b: AdsBannerResponse?) {
        mPflMainHome?.d()
        if (isSuccess) {
            isNetworkError = false
            hideStatus(mPflMainHome)
            saveData("app_android_banner", b)

        } else {
            isNetworkError = true
            val customStatus = BannerDialog(activity as MainActivity, View.OnClickListener {
                loadData()
            })
            showStatus(mPflMainHome, customStatus)
            val sdkInt = Build.VERSION.SDK_INT

        }

    }

    override fun onZtResponse(isSuccess: Boolean, b: AdsBannerResponse?) {
        if (isSuccess) {
            saveData("app_android_zt", b)
        }
    }

    override fun onAdResponse(isSuccess: Boolean, b: AdsBannerResponse?) {
        if (isSuccess) {
            saveData("app_android_ad", b)

        }
    }

    override fun onAppraiseGoodResponse(isSuccess: Boolean, goodResponse: AppraiseGoodResponse?) {
        if (isSuccess) {
            saveData("appraise_good", goodResponse)

        }
    }

    override fun onAppraiseCountResponse(isSuccess: Boolean, countResponse: AppraiseCountResponse?) {
        if (isSuccess) {
            saveData("appraise_count", countResponse)
        }
    }

    /**
     * Stores the result of checkVersion under is_show_update; a type "0" version only records its
     * vid, while a type "1" version may show a dialog.
     */
    override fun onAppVersionResponse(isSuccess: Boolean, appVersionResponse: AppVersionResponse?) {
        if (isSuccess && appVersionResponse != null) {
            var isShowUpdate = UpdateChecker.getInstance().checkVersion(appVersionResponse.data.version.vid, activity as MainActivity)
            JkxSP.getInstance().getPrefs().put("is_show_update", isShowUpdate)
            if (isShowUpdate) {
                if (appVersionResponse.data.version.type.equals("0")) {
                    var oldApp = JkxSP.getInstance().getPrefs().getString("net_app_version")
                    // Writes net_app_version only when the stored value is empty or differs from
                    // the server vid.
                    if (oldApp.isNullOrEmpty() || oldApp != appVersionResponse.data.version.vid) {
                        JkxSP.getInstance().getPrefs().put("net_app_version", appVersionResponse.data.version.vid)
                    }
                } else if (appVersionResponse.data.version.type.equals("1")) {
                    // min_vid must be numeric, because toInt throws NumberFormatException
                    // otherwise; with an installed version code of 120, min_vid "120" shows the
                    // dialog and "119" does not.
                    val minVid = appVersionResponse.data.version.min_vid.toInt()
                    if (AppUtils.getAppVersionCode() <= minVid) {
                        UpdateChecker.getInstance().showUpdateDialog(activity as MainActivity, appVersionResponse.data.version.vid, true, appVersionResponse.data.version.intro,
                                appVersionResponse.data.version.url)
                    }
                }

            }

        }

    }

    /**
     * Shows the popup at most once per version of the first banner: a stored version of "3" and a
     * new one of "4" shows it and stores "4", and the next "4" is skipped.
     */
    override fun onPopupAdsResponse(isSuccess: Boolean, b: AdsBannerResponse?) {
        if (isSuccess) {
            val versionId = JkxSP.getInstance().getPrefs().getString("pop_ads_version","")
            if (b?.data!!.bannerList != null) {
                if (b?.data!!.bannerList.size > 0) {
                    val version = b?.data!!.bannerList.get(0).version
                    // A first banner with a null or empty version shows the popup on every
                    // successful response.
                    if(version.isNullOrEmpty()){
                        showPopAds(b)
                        JkxSP.getInstance().getPrefs().put("pop_ads_version", version)
                    }else{
                        if(versionId!=version){
                            showPopAds(b)
                            JkxSP.getInstance().getPrefs().put("pop_ads_version", version)
                        }
                    }
                }
            }


        }

    }

    /**
     * Turns empty user names, content and titles into "", formats non-empty mobiles with
     * CommonUtil.formatMobile, and keeps the second word of the city.
     */
    fun initGoodData(goodResponse: AppraiseGoodResponse) {
        Logger.debug("initGoodData")
        for (item in goodResponse.data.detail) {
            val userName = item.user.userName
            Logger.debug("userName" + item.user.userName)
            if (TextUtils.isEmpty(userName)) {
                item.user.userName = ""
            }
            val mobile = item.user.mobile
            Logger.debug("mobile" + item.user.mobile)
            if (!TextUtils.isEmpty(mobile)) {
                item.user.mobile = CommonUtil.formatMobile(mobile)
            } else {
                item.user.mobile = ""
            }
            val address = item.user.cityName
            Logger.debug("address" + item.user.cityName)
            if (!TextUtils.isEmpty(address)) {
                // This keeps the second space-separated token, so "X Y" becomes "Y". A cityName
                // without a space is kept as it is.
                val addrStroge = address.split(" ".toRegex())
                Logger.debug("address" + addrStroge.getOrElse(1) { address })
                item.user.cityName = addrStroge.getOrElse(1) { address }
            } else {
                item.user.cityName = ""
            }
            val content = item.appraise.content
            if (TextUtils.isEmpty(content)) {
                item.appraise.content = ""
            }
            val title = item.title
            if (TextUtils.isEmpty(title)) {
                item.title = ""
            }
            // Runs inside the loop, so the JSON is rewritten for each item, and the last write
            // holds every item; an empty detail list writes nothing.
            JkxSP.getInstance().prefs.put("appraise_good_my", JsonUtils.toJson(goodResponse))
        }
    }

    /**
     * 弹出广告轮播图
     */
    private fun showPopAds(b: AdsBannerResponse?) {
        // Every banner's pic is collected, but only the first one is loaded into the dialog.
        val imgList = ArrayList<String>()
        b?.let {
            b?.data?.let {
                it.bannerList?.let {
                    for (banner in it) {
                        imgList.add(banner.pic)
                    }
                }
            }
        }

        // Both the image and its container open the first banner's url; the close icon only
        // cancels the dialog.
        if (imgList.size > 0) {
            popupBannerDialog = BaseDialog(activity, R.layout.dialog_banner, true)
            setBannerDialogSize(popupBannerDialog)
            ImageLoader.getInstance().load(popupBannerDialog.findViewById<ImageView>(R.id.mBannerDialogImageX), imgList.get(0), ImageOptions(R.drawable.icon_dialog_default, R.drawable.icon_dialog_default, 2))

            popupBannerDialog.findViewById<ImageView>(R.id.mBannerDialogImageX).setOnClickListener(View.OnClickListener {
                if (b?.data!!.bannerList.get(0).url.isNullOrEmpty()) {
                    return@OnClickListener
                }
                var SCHEME_PATH = b?.data!!.bannerList.get(0).url
                // A url without the app's own scheme is wrapped as a webview path, so a plain web
                // address opens inside the app.
                if (!SCHEME_PATH.contains("jkx://")) {
                    SCHEME_PATH = "jkx://app?path=webview&url=" + SCHEME_PATH
                }
                HomeUtils.handleSchemeUrl(context, SCHEME_PATH)
            })
            popupBannerDialog.findViewById<RelativeLayout>(R.id.mBannerDialogRel).setOnClickListener(View.OnClickListener {
                if (b?.data!!.bannerList.get(0).url.isNullOrEmpty()) {
                    return@OnClickListener
                }
                var SCHEME_PATH = b?.data!!.bannerList.get(0).url
                if (!SCHEME_PATH.contains("jkx://")) {
                    SCHEME_PATH = "jkx://app?path=webview&url=" + SCHEME_PATH
                }
                HomeUtils.handleSchemeUrl(context, SCHEME_PATH)
            })
            popupBannerDialog.findViewById<ImageView>(R.id.mIvDialogBannerCross).setOnClickListener(View.OnClickListener {
                popupBannerDialog.cancel()
            })
            popupBannerDialog.show()

        }
    }

    /**
     * Scales a 280×400 box designed on a 375×680 reference to the measured screen; for a screen
     * 1080 pixels wide, 280·1080/375 is 806.4.
     */
    fun setBannerDialogSize(popupDialog: BaseDialog): Unit {
        try {
            val relative = popupDialog.findViewById<RelativeLayout>(R.id.mBannerDialogRel)
            val linearParams = relative.getLayoutParams()
            val screenWidthData = HomeUtils.divideToFloat(280 * screenWidth.toDouble(), 375.0, 2).toInt()
            val screenHeightData = HomeUtils.divideToFloat(400 * screenHeight.toDouble(), 680.0, 2).toInt()
            linearParams.height = screenHeightData
            linearParams.width = screenWidthData
            relative.setLayoutParams(linearParams)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only a non-empty list is filtered, and the adapter is refilled only when HomeUtils reports
     * that the items changed, which avoids redundant redraws.
     */
    override fun onHomePageResponse(isSuccess: Boolean, b: HomePageResponse?) {
        if (isSuccess && b?.data != null && b.data.list != null && b.data.list.size > 0) {
            var newItems = HomeUtils.filterHomeList(b.data.list)
            if (HomeUtils.hasHomeItemsChanged(newItems)) {
                homeAdapter!!.setNewData(newItems)
            }
        }
        mPflMainHome?.d()
        hideStatus(mPflMainHome)
        // The empty view follows HomeUtils' cached items, not this response, so a failed request
        // still leaves an earlier list visible.
        if (!HomeUtils.hasCachedHomeItems()) {
            mHomeNodata.visibility = View.VISIBLE
            mPflMainHome.visibility = View.GONE
        } else {
            mHomeNodata.visibility = View.GONE
            mPflMainHome.visibility = View.VISIBLE
        }


    }

    /**
     * A city id of 0 or a missing city is ignored, and the home page reloads only when the id
     * changes.
     */
    override fun onLocationResponse(isSuccess: Boolean, response: LocationApiResponse?) {
        if (isSuccess && response?.data != null && response.data.city != null
                && response.data.city.id != 0) {

            // Defaults to 1 when nothing is stored, so a first answer of city 1 stores it without
            // reloading, while city 5 triggers a reload.
            val cacheId = SPUtils.getInstance().getInt("location_city", 1)
            SPUtils.getInstance().put("location_city", response.data.city.id)
            if (cacheId != response.data.city.id) {
                presenter.requestHomePage()
            }

        }
    }

    override fun onTimeStampResponse(isSuccess: Boolean, timeStampBean: TimeStampBean?) {
        if (isSuccess && timeStampBean?.data != null && timeStampBean.data.detail != null && timeStampBean.data.detail.currentTime > 0) {
            val localTime = System.currentTimeMillis()
            // Stores the server time minus System.currentTimeMillis(); a server value of 1000500
            // against a local 1000000 stores 500.
            val timeStamp = timeStampBean.data.detail.currentTime - localTime
            SPUtils.getInstance().put("system_time", timeStamp)
        }
    }

    private fun saveData(key: String, response: ApiResponse?) {

    }
}
