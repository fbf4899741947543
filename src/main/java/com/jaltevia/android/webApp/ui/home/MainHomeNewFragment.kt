/*
 * Runs the home screen. It fills a list from the items CouponUtils.getHomeList() returns, asks the
 * presenter for banners, popup ads, appraisal counts, page data, server time, app version and
 * location, and applies each answer through the IMainHomeContract.View callbacks. initView must
 * run first, because it stores the WindowManager, registers with EventBus and installs the adapter
 * that the callbacks later dereference. Loading starts through getData on start or on a tap of the
 * loading text, and through the lighter getData2 on pull-to-refresh. EventBus events for login,
 * refresh and coupons reach the presenter on the main thread, and shared preferences carry the
 * popup-ad version, update flag, city and server-time offset between runs.
 */
package com.jaltevia.android.webApp.ui.home

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.baidu.location.BDLocation
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.company.common.base.BaseActivity
import com.company.common.ui.widget.dialog.BaseDialog as PopupDialog
import com.company.common.util.Logger
import com.company.common.util.image.ImageLoader
import com.company.common.util.image.ImageOptions
import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.app.JkxClientApplication
import com.jaltevia.android.webApp.base.BaseMvpJkxClientFragment
import com.jaltevia.android.webApp.config.AppConstants
import com.jaltevia.android.webApp.constant.UserPreference
import com.jaltevia.android.webApp.event.FuntionAllEvent
import com.jaltevia.android.webApp.holder.LoginEvent
import com.jaltevia.android.webApp.holder.RefushEvent
import com.jaltevia.android.webApp.mvp.contract.IMainHomeContract
import com.jaltevia.android.webApp.mvp.model.response.AdsBannerResponse
import com.jaltevia.android.webApp.mvp.model.response.ApiResponse
import com.jaltevia.android.webApp.mvp.model.response.AppVersionResponse
import com.jaltevia.android.webApp.mvp.model.response.AppraiseCountResponse
import com.jaltevia.android.webApp.mvp.model.response.AppraiseGoodResponse
import com.jaltevia.android.webApp.mvp.model.response.HomePageResponse
import com.jaltevia.android.webApp.mvp.model.response.LocationApiResponse
import com.jaltevia.android.webApp.mvp.model.response.TimeStampBean
import com.jaltevia.android.webApp.mvp.presenter.MainHomePresenter
import com.jaltevia.android.webApp.session.AppPreferences
import com.jaltevia.android.webApp.ui.adapter.HomeMultiNewAdapter
import com.jaltevia.android.webApp.ui.widget.dialog.CustomerServiceDialog
import com.jaltevia.android.webApp.util.LocationHelper
import com.jaltevia.android.webApp.util.UpdateChecker as AppUpdateHelper
import com.jaltevia.android.webApp.utils.StringUtils
import com.jaltevia.android.webApp.utils.home.CouponUtils
import com.jaltevia.android.webApp.refresh.PtrConfig
import com.jaltevia.android.webApp.refresh.AbstractPtrHandler
import com.jaltevia.android.webApp.refresh.PullHeaderView
import `in`.srain.cube.views.ptr.PtrFrameLayout
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import com.alibaba.android.arouter.launcher.ARouter
import com.statusbar.util.StatusBarUtil
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/**
 * Serves as the view of MainHomePresenter: createPresenter supplies the presenter, and the on...
 * overrides receive its results.
 */
class MainHomeNewFragment : BaseMvpJkxClientFragment<IMainHomeContract.View, MainHomePresenter>(), IMainHomeContract.View {

    /**
     * Created in initRecyclerView. The banner and home-page callbacks use !! on it, so a response
     * that arrives before initView would throw.
     */
    private var homeNewAdapter: HomeMultiNewAdapter? = null
    /**
     * Assigned only when showPopAds has at least one picture to show. couponAllEventBus checks
     * isInitialized before it passes the dialog on, and any other reader outside showPopAds must
     * do the same.
     */
    lateinit var popupBannerDialog: PopupDialog
    override var isLoad = false
    private var isNetworkError = false

    private var wm: WindowManager? = null
    /**
     * Holds the display width in pixels, while mHeightPixelsH holds the height. Both stay 0 until
     * initRecyclerView reads the display metrics, and ininBannerView sizes the popup from them.
     */
    private var mHeightPixels: Int = 0
    private var mHeightPixelsH: Int = 0

    override fun getContentView(): Int = R.layout.fragment_main_home

    override fun createPresenter(): MainHomePresenter = MainHomePresenter()

    /**
     * Pairs with the register call in initView, so the subscriber methods stop receiving events
     * once the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtil.setLightMode(activity)
    }

    /**
     * After login, a non-empty couponTaken id claims that coupon through the presenter, with the
     * adapter passed along. Otherwise the page data is requested again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun loginEventBus(event: LoginEvent) {
        if (StringUtils.isNotEmpty(event.couponTaken)) {
            presenter.couponTaken(baseActivity, event.couponTaken!!, homeNewAdapter)
        } else {
            presenter.requestPageData()
        }
    }

    /**
     * Time of the last RefushEvent that was acted on. Because it starts at 0, the first event
     * always passes the 2000 ms gate.
     */
    private var mTime: Long = 0

    /**
     * Drops refresh events that come within 2000 ms of the last accepted one. If one is accepted
     * at 0 and others arrive at 1500 and 2500 ms, only the one at 2500 reloads the page, and mTime
     * moves to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun refush(event: RefushEvent) {
        if (System.currentTimeMillis() - mTime > 2000) {
            mTime = System.currentTimeMillis()
            presenter.requestPageData()
        }
    }

    /**
     * A takeCoupon action goes through the dialog-aware path, passing the popup dialog if one was
     * ever created and null otherwise. Every other action is forwarded with its coupon id to
     * CouponUtils.requestApi.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun couponAllEventBus(event: FuntionAllEvent) {
        if ("takeCoupon" == event.action) {
            CouponUtils.takeCouponWithDialog(
                context,
                event.couponId,
                if (::popupBannerDialog.isInitialized) popupBannerDialog else null
            )
        } else {
            CouponUtils.requestApi(
                context,
                event.action,
                event.couponId
            )
        }
    }

    /**
     * Order matters here. wm must be stored before initRecyclerView, which reads it with !!.
     * initRecyclerView and setHeadTransWidth also reach views through the fragment's view with !!,
     * so that view must already be attached.
     */
    override fun initView(rootView: View) {
        ConvertUtils.dp2px(25f)
        // The status strip is shown and set up only on API 23 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rootView.findViewById<TextView>(R.id.home_status).visibility = View.VISIBLE
            setStatusBar(rootView.findViewById(R.id.tvStatusBar))
        }
        wm = activity!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Registered here and unregistered in onDestroy. The three @Subscribe methods are
        // delivered on the main thread.
        EventBus.getDefault().register(this)

        // Horizontal drags inside the list are not taken as a pull, so sideways swipes in rows do
        // not start a refresh.
        rootView.findViewById<PtrFrameLayout>(R.id.mPflMainHome).disableWhenHorizontalMove(true)
        PtrConfig.getInstance()
            .setupHeader(getActivity() as BaseActivity, rootView.findViewById(R.id.mPflMainHome), object : AbstractPtrHandler() {
                override fun onRefreshBegin(frame: PtrFrameLayout) {
                    getData2()
                }
            }, false, StatusBarChangeListener())

        initRecyclerView()

        rootView.findViewById<RecyclerView>(R.id.mHomeRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            // offset estimates how far the list has scrolled: the first visible row's height times
            // its position, minus its top. On row 0 it is simply -top, so a top of -90 px gives
            // 90. Up to the 150 dp threshold on row 0, the header image fades with alpha 1 - fl
            // and the spacer shrinks from 96 dp by offset times the ratio divideInts returns for
            // 96 and 150. Past the threshold, or on any later row, the image is hidden and the
            // spacer width is 0.
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                try {
                    val mLayoutManager = rootView.findViewById<RecyclerView>(R.id.mHomeRecyclerView).layoutManager as LinearLayoutManager
                    val firstPosition = mLayoutManager.findFirstVisibleItemPosition()
                    val startOffset = rootView.findViewById<RecyclerView>(R.id.mHomeRecyclerView).layoutManager.findViewByPosition(firstPosition)
                    val offset: Int = (startOffset.height * firstPosition - startOffset.top)

                    // At density 3, SizeUtils.dp2px gives 288 px for maxLength and 450 px for the
                    // threshold, so an offset of 90 stays in the fading branch.
                    val maxLength: Int = SizeUtils.dp2px(96f)
                    val oofset: Int = SizeUtils.dp2px(150f)
                    val optionTransWidth: Float = CouponUtils.divideInts(96, 150, 2)
                    val fl: Float = CouponUtils.divideInts(offset, oofset, 2)
                    Logger.debug("-------", optionTransWidth)
                    if (firstPosition == 0) {
                        Logger.debug("----", offset)
                        val transWidth = (offset * optionTransWidth).toInt()
                        if (offset <= oofset) {
                            rootView.findViewById<ImageView>(R.id.home_head).alpha = 1 - fl
                            setHeadTransWidth(maxLength - transWidth)
                        } else {
                            rootView.findViewById<ImageView>(R.id.home_head).alpha = 0F
                            setHeadTransWidth(0)
                        }
                    } else {
                        rootView.findViewById<ImageView>(R.id.home_head).alpha = 0F
                        setHeadTransWidth(0)
                    }

                    // The one-key order button stays hidden while row 0, 1 or 2 is first visible,
                    // and appears from row 3 on.
                    if (firstPosition < 3) {
                        rootView.findViewById<TextView>(R.id.a_key_order).visibility = View.GONE
                    } else {
                        rootView.findViewById<TextView>(R.id.a_key_order).visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        // Tapping the loading text reruns the full getData sequence, including the popup-ad
        // request and the delayed version and location step.
        rootView.findViewById<TextView>(R.id.mHomeLoading).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getData()
            }
        })
        rootView.findViewById<LinearLayout>(R.id.home_head_search).setOnClickListener(SearchClickListener)
        rootView.findViewById<ImageView>(R.id.home_customer).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A new dialog is built on every tap and anchored to the customer icon.
                val customerServiceDialog = CustomerServiceDialog(context)
                customerServiceDialog.showAt(rootView.findViewById<ImageView>(R.id.home_customer))
            }
        })
        rootView.findViewById<TextView>(R.id.a_key_order).setOnClickListener(KeyOrderClickListener)
        getData()
    }

    /**
     * Sets only the width of the spacer beside the header and forces its height to MATCH_PARENT.
     * It reads the fragment's view with !!, so it needs that view to exist when scrolling calls
     * it.
     */
    private fun setHeadTransWidth(transWidth: Int) {
        val lp = view!!.findViewById<TextView>(R.id.home_head_trans).layoutParams
        lp.width = transWidth
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        view!!.findViewById<TextView>(R.id.home_head_trans).setLayoutParams(lp)
    }

    /**
     * Both listeners are singleton objects that hold no fragment reference. Each opens the
     * /app/web_js route through ARouter, with its own url extra.
     */
    private object SearchClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/app/web_js").withString("url", AppConstants.REPAIR_SEARCH_URL).navigation()
        }
    }

    private object KeyOrderClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/app/web_js").withString("url", AppConstants.BRANDS_URL).navigation()
        }
    }

    private class StatusBarChangeListener : PullHeaderView.HeaderListener {
        override fun onChangeStatusBar(currentPos: Int) {

        }
    }

    /**
     * Sends six presenter requests at once. Their answers come back through the on... callbacks in
     * whatever order the presenter delivers them.
     */
    fun getData() {
        presenter.requestBannerInfo()
        presenter.requestPopuAds()
        presenter.requestAppraiseCount()
        presenter.requestTGInfo()
        presenter.requestPageData()
        presenter.requestTimeStamp()
        // One tick per second; the version check and location run once the count reaches 0
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { (2L - it).toInt() }
            .take(3)
            .subscribe(object : Consumer<Int> {
                // interval emits 0, 1 and 2 at 0, 1 and 2 seconds, map turns them into 2, 1 and 0,
                // and take(3) ends the stream. So about two seconds after getData, this branch
                // runs once on an io thread, asking first for the app version and then for
                // location.
                override fun accept(integer: Int) {
                    if (integer != null && integer == 0) {
                        if (presenter != null) {
                            presenter.requestAppVersion()
                        }
                        requestLocation()
                    }
                }

            })
    }

    @SuppressLint("WrongConstant")
    private fun requestLocation() {
        // Asks for fine and coarse location together. On grant it starts LocationHelper, whose
        // fixes update the app-wide coordinates before the city request.
        PermissionUtils.permission(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: MutableList<String>) {
                    LocationHelper.start(object : LocationHelper.LocationCallback {
                        override fun onLocationReceived(location: BDLocation) {
                            // requestLaction is sent only after both are set.
                            JkxClientApplication.latitude = location.latitude
                            JkxClientApplication.longitude = location.longitude
                            if (presenter != null) {
                                presenter.requestLaction()
                            }
                        }

                    })
                }

                // Denial does nothing here: the coordinates stay as they were and no city request
                // is sent until a later getData asks again.
                override fun onDenied(permissionsDeniedForever: MutableList<String>, permissionsDenied: MutableList<String>) {

                }

            }).request()
    }

    /**
     * The pull-to-refresh set sends five requests. The version is asked for at once rather than
     * after the two-second delay, and popup ads, TG info and location are left out.
     */
    fun getData2() {
        presenter.requestBannerInfo()
        presenter.requestAppraiseCount()
        presenter.requestAppVersion()
        presenter.requestTimeStamp()
        presenter.requestPageData()
    }

    /**
     * The list starts from whatever CouponUtils.getHomeList() returns, before any response
     * arrives. On a 1080x1920 display the adapter is told 1080, mHeightPixels becomes 1080 and
     * mHeightPixelsH becomes 1920.
     */
    private fun initRecyclerView() {
        val categoryList = CouponUtils.getHomeList()
        homeNewAdapter = HomeMultiNewAdapter(getActivity(), categoryList)
        view!!.findViewById<RecyclerView>(R.id.mHomeRecyclerView).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.mHomeRecyclerView).setLayoutManager(LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false))
        view!!.findViewById<RecyclerView>(R.id.mHomeRecyclerView).setAdapter(homeNewAdapter)
        OverScrollDecoratorHelper.setUpOverScroll(view!!.findViewById<RecyclerView>(R.id.mHomeRecyclerView), OverScrollDecoratorHelper.ORIENTATION_VERTICAL)
        val mDisplayMetrics = DisplayMetrics()
        val wm = wm
        wm!!.getDefaultDisplay().getMetrics(mDisplayMetrics)
        mHeightPixels = mDisplayMetrics.widthPixels
        mHeightPixelsH = mDisplayMetrics.heightPixels
        homeNewAdapter!!.setScreenWidth(mDisplayMetrics.widthPixels)
    }

    /**
     * A failed banner request leaves the adapter untouched. On success, the list built by
     * CouponUtils.buildBannerList goes to the adapter's setNewData.
     */
    override fun onResponseBannerData(isSuccess: Boolean, response: AdsBannerResponse?) {
        if (isSuccess) {
            val homeItems = CouponUtils.buildBannerList(response)
            homeNewAdapter!!.setNewData(homeItems)
        }
    }

    override fun onResponseZTData(isSuccess: Boolean, response: AdsBannerResponse?) {
        if (isSuccess) setData(UserPreference.ADS_ZT_ANDROID_KEY_VALUE, response)
    }

    override fun onResponseTGData(isSuccess: Boolean, response: AdsBannerResponse?) {
        if (isSuccess) setData(UserPreference.ADS_TG_ANDROID_KEY_VALUE, response)
    }

    override fun onResponseAppraiseListGoodData(isSuccess: Boolean, response: AppraiseGoodResponse?) {
        if (isSuccess) setData(UserPreference.APPRAISE_GOOD, response)
    }

    /**
     * Only a successful answer that carries a detail is saved, and every row is then redrawn
     * through notifyDataSetChanged.
     */
    override fun onResponseAppraiseCountData(isSuccess: Boolean, response: AppraiseCountResponse?) {
        val detail = response?.data?.detail
        if (isSuccess && detail != null) {
            CouponUtils.saveAppraiseDetail(detail)
            if (homeNewAdapter != null) {
                homeNewAdapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * checkVersion decides whether an update applies, and that flag is stored under
     * KEY_IS_SHOW_UPDATE either way. Type "0" only records the newest vid. Type "1" shows the
     * update dialog when the installed version code is at or below min_vid: with code 12, a
     * min_vid of "12" shows it and "11" does not. min_vid must parse as a decimal integer.
     */
    override fun onResponseAppVersion(isSuccess: Boolean, response: AppVersionResponse?) {
        if (isSuccess && response != null) {
            val isShowUpdate = AppUpdateHelper.getInstance().checkVersion(response.data.version.vid, (getActivity() as BaseActivity))
            AppPreferences.getInstance().prefs.put(AppConstants.KEY_IS_SHOW_UPDATE, isShowUpdate)
            if (isShowUpdate) {
                if (response.data.version.type.equals("0")) {
                    val netAppVersion = AppPreferences.getInstance().prefs.getString(AppConstants.KEY_NET_APP_VERSION)
                    // The vid is written when nothing is stored yet or when it differs from the
                    // stored one.
                    if (netAppVersion.isNullOrEmpty() || netAppVersion != response.data.version.vid) {
                        AppPreferences.getInstance().prefs.put(AppConstants.KEY_NET_APP_VERSION, response.data.version.vid)
                    }
                } else if (response.data.version.type.equals("1")) {
                    val min = response.data.version.min_vid
                    val vid = Integer.parseInt(min)
                    if (AppUtils.getAppVersionCode() <= vid) {
                        AppUpdateHelper.getInstance().showUpdateDialog((getActivity() as BaseActivity), response.data.version.vid, true, response.data.version.intro, response.data.version.url)
                    }
                }
            }
        }
    }

    /**
     * The popup is shown at most once per version. The first banner's version is compared with the
     * stored KEY_POP_ADS_VERSION: stored "3" with received "3" shows nothing, while "4" shows it
     * and stores "4". A null or empty version shows it every time. A successful call must carry a
     * non-null response and data, since both are read with !!.
     */
    override fun onResponsePopuAds(isSuccess: Boolean, response: AdsBannerResponse?) {
        if (isSuccess) {
            val prePopVersion = AppPreferences.getInstance().prefs.getString(AppConstants.KEY_POP_ADS_VERSION, "")
            if (response!!.data!!.bannerList != null && response.data!!.bannerList!!.size > 0) {
                val version = response.data!!.bannerList[0].version
                if (version.isNullOrEmpty() || prePopVersion != version) {
                    showPopAds(response)
                    AppPreferences.getInstance().prefs.put(AppConstants.KEY_POP_ADS_VERSION, version)
                }

            }
        }
    }

    private fun setData(key: String, response: ApiResponse?) {
        when (key) {
            AppConstants.KEY_APPRAISE_COUNT -> {
            }
        }
    }

    /**
     * Collects every banner picture but displays and links only the first. Creating the dialog
     * here is what makes popupBannerDialog initialized for the coupon handler.
     */
    private fun showPopAds(response: AdsBannerResponse?) {
        val bannerList = ArrayList<String>()
        response?.data?.bannerList?.forEach { item ->
            bannerList.add(item.pic)
        }
        if (bannerList.size > 0) {
            popupBannerDialog = PopupDialog(getActivity(), R.layout.dialog_banner, true)
            ininBannerView(popupBannerDialog)
            ImageLoader.getInstance().load(popupBannerDialog.findViewById<ImageView>(R.id.mBannerDialogImageX), bannerList[0], ImageOptions(R.drawable.icon_dialog_default, R.drawable.icon_dialog_default, 2))
            popupBannerDialog.findViewById<ImageView>(R.id.mBannerDialogImageX).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!response?.data!!.bannerList[0].url.isNullOrEmpty()) {
                        val url = response?.data!!.bannerList[0].url
                        if (url.startsWith("jkx://")) {
                            CouponUtils.openJkxUrl(getContext(), url, popupBannerDialog)
                        } else {
                            CouponUtils.openJkxUrl(getContext(), "jkx://app?path=webview&url=$url")
                        }
                    }
                }
            })
            // Taps on the surrounding layout open the same first-banner link as the image.
            popupBannerDialog.findViewById<RelativeLayout>(R.id.mBannerDialogRel).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!response?.data!!.bannerList[0].url.isNullOrEmpty()) {
                        val url = response?.data!!.bannerList[0].url
                        if (!url.isNullOrEmpty()) {
                            val url1 = response?.data!!.bannerList[0].url
                            if (url1.startsWith("jkx://")) {
                                CouponUtils.openJkxUrl(getContext(), url1, popupBannerDialog)
                            } else {
                                CouponUtils.openJkxUrl(getContext(), "jkx://app?path=webview&url=$url1")
                            }
                        }
                    }
                }
            })
            // The cross only cancels the dialog. The version saved in onResponsePopuAds already
            // keeps the same popup from showing again.
            popupBannerDialog.findViewById<ImageView>(R.id.mIvDialogBannerCross).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    popupBannerDialog.cancel()
                }
            })
            popupBannerDialog.show()
        }
    }

    /**
     * Passes 280 times the screen width with 375, and 400 times the screen height with 680, to
     * CouponUtils.divide, and uses the results as the container's width and height. On a 1080x1920
     * screen the products are 302400.0 and 768000.0. Any exception, such as a missing container,
     * is printed, and the layout keeps its XML size.
     */
    fun ininBannerView(popupDialog: PopupDialog) {
        try {
            val relativeLayout = popupDialog.findViewById<RelativeLayout>(R.id.mBannerDialogRel)
            val layoutParams = relativeLayout.layoutParams
            val width: Double = 280.0 * mHeightPixels
            val widthNew = CouponUtils.divide(width, 375.0, 2)
            val height: Double = 400.0 * mHeightPixelsH
            val heightNew = CouponUtils.divide(height, 680.0, 2).toInt()
            layoutParams.height = heightNew
            layoutParams.width = widthNew.toInt()
            relativeLayout.setLayoutParams(layoutParams)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * New items are applied only when the call succeeded with a non-empty list. The rest runs
     * after every response, success or not: it returns early if the view or refresh layout is
     * gone, ends any running pull, and chooses between the no-data view and the list from
     * CouponUtils.hasHomeList() rather than from this response.
     */
    override fun onResponseHomePage(isSuccess: Boolean, response: HomePageResponse?) {
        val homePageDataList = response?.data?.list
        if (isSuccess && homePageDataList != null && homePageDataList.size > 0) {
            val list = CouponUtils.buildHomeItems(homePageDataList)
            if (CouponUtils.saveHomeListIfChanged(list)) {
                homeNewAdapter!!.setNewData(list)
            } else {
                homeNewAdapter!!.setNewData(list)
            }
        }
        if (view?.findViewById<View>(R.id.mPflMainHome) == null) return
            view!!.findViewById<PtrFrameLayout>(R.id.mPflMainHome).refreshComplete()
        hideStatus(view!!.findViewById(R.id.mPflMainHome))
        if (!CouponUtils.hasHomeList()) {
            view!!.findViewById<LinearLayout>(R.id.mHomeNodata).setVisibility(View.VISIBLE)
            view!!.findViewById<PtrFrameLayout>(R.id.mPflMainHome).setVisibility(View.GONE)
        } else {
            view!!.findViewById<LinearLayout>(R.id.mHomeNodata).setVisibility(View.GONE)
            view!!.findViewById<PtrFrameLayout>(R.id.mPflMainHome).setVisibility(View.VISIBLE)
        }
    }

    /**
     * A missing city or a city id of 0 is ignored. The new id is saved first, and the page reloads
     * only when it differs from the old one, which defaults to 1 when nothing is stored. So a
     * first fix in city 1 reloads nothing, while city 5 reloads.
     */
    override fun onLoactionCityData(isSuccess: Boolean, response: LocationApiResponse?) {
        val city = response?.data?.city
        if (isSuccess && city != null && city.id != 0) {
            val oldId = SPUtils.getInstance().getInt(AppConstants.KEY_LOCATION_CITY, 1)
            SPUtils.getInstance().put(AppConstants.KEY_LOCATION_CITY, city.id)
            if (oldId != city.id) {
                presenter.requestPageData()
            }
        }
    }

    /**
     * Stores server time minus device time: a currentTime of 1000500 against a
     * System.currentTimeMillis() reading of 1000000 stores 500. A positive value means the server
     * is ahead. Values of 0 or below are skipped.
     */
    override fun onTimeStampData(isSuccess: Boolean, bean: TimeStampBean?) {
        val detail = bean?.data?.detail
        if (isSuccess && detail != null && detail.currentTime > 0) {
            val systempTime = System.currentTimeMillis()
            val servicesTime = detail.currentTime
            SPUtils.getInstance().put(AppConstants.KEY_SYSTEM_TIME, servicesTime - systempTime)
        }
    }
}
