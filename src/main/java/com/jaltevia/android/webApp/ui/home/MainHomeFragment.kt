/*
 * Drives the home screen: it builds a pull-to-refresh list, fires a batch of presenter requests
 * and takes their results back through the contract's callbacks. Banner, topic, promotion and
 * appraisal results go through setData, which caches each one as JSON in app preferences and
 * redraws the list only when the cached copy is missing or differs. A failed banner request sets
 * isNetworkError, which the status-bar fading code reads. The version result may store the server
 * version or open an update dialog. A pull refresh reissues most requests through getData2.
 */
package com.jaltevia.android.webApp.ui.home

import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.PermissionUtils
import com.company.common.base.BaseActivity
import com.company.common.util.DimenUtils
import com.company.common.util.JsonUtils
import com.company.common.util.Logger
import com.f.a.c_2
import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.base.BaseMvpJkxClientFragment
import com.jaltevia.android.webApp.bean.HomeBean
import com.jaltevia.android.webApp.config.UserPreference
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
import com.jaltevia.android.webApp.ui.activity.MainActivity
import com.jaltevia.android.webApp.ui.adapter.HomeMultiAdapter
import com.jaltevia.android.webApp.ui.widget.status.NetworkErrorStatus
import com.jaltevia.android.webApp.util.UpdateChecker as AppUpdateHelper
import com.jaltevia.android.webApp.utils.StringUtils
import com.jaltevia.android.webApp.refresh.PtrConfig
import com.jaltevia.android.webApp.refresh.PullHeaderView
import com.jaltevia.android.webApp.refresh.AbstractPtrHandler
import io.a.ab
import io.a.f.g_2
import io.a.m.b_2
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlinx.android.synthetic.main.fragment_main_home.*
import me.a.a.a.a.h_2
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class MainHomeFragment : BaseMvpJkxClientFragment<IMainHomeContract.View, MainHomePresenter>(), IMainHomeContract.View {

    override fun createPresenter(): MainHomePresenter = MainHomePresenter()

    override fun getContentView(): Int = R.layout.fragment_main_home

    /**
     * Runs the steps in a fixed order. The refresh header is set up first, then initRecyclerView
     * assigns homeAdapter, and only then does getData send requests. The order matters because
     * every caching callback calls homeAdapter!!.notifyDataSetChanged, which would throw if the
     * adapter were still null.
     */
    override fun initView(rootView: View) {
        // t is 25dp converted to pixels. It is the pull distance over which the header listener
        // fades the status bar.
        val t = ConvertUtils.dp2px(25f)
        mPflMainHome.b(true)
        PtrConfig.getInstance().setupHeader(activity as BaseActivity, mPflMainHome!!, object : AbstractPtrHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                getData2()
            }
        }, false, object : PullHeaderView.HeaderListener {
            // 按下拉偏移量调整状态栏透明度
            override fun onChangeStatusBar(offSet: Int) {
                if ((activity as MainActivity).isSetHomeDark && !isNetworkError) {
                    when {
                        // Worked example with t = 75 px, so t/2 = 37. An offset of 0..36 sets
                        // alpha 0 and isSetStatusBar = true. An offset of 37..75 takes the else
                        // branch, so 50 gives alpha 50/75 ≈ 0.67. Offsets above 75 or below 0
                        // match this branch but fail the inner range check, so the alpha keeps its
                        // last value.
                        t/2>offSet || t < offSet -> {
                            if (offSet in 0..(t/2 - 1)){
                                mHomeStatusBar.alpha = 0f
                                c_2.f(activity)
                                (activity as MainActivity).isSetStatusBar = true
                            }
                        }
                        else->{
                            mHomeStatusBar.alpha = 1f*offSet/t
                            c_2.e(activity)
                            (activity as MainActivity).isSetStatusBar = false
                        }
                    }

                }
            }
        })
        initRecyclerView()
        // The condition is read only once, here. The scroll listener is attached or skipped for
        // the fragment's lifetime, even if isNetworkError changes later.
        if ((activity as MainActivity).isSetHomeDark && !isNetworkError){
            mHomeStatusBar.setVisibility(View.VISIBLE)
            mHomeRecyclerView.setOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager = mHomeRecyclerView.getLayoutManager() as LinearLayoutManager
                    //第一个可见view的位置
                    val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    //得到该View
                    val firstVisibileView = mHomeRecyclerView.getLayoutManager().findViewByPosition(firstVisibleItem)
                    // Estimates the scrolled distance by assuming every row above is as tall as
                    // the first visible row. Example: item 0 with top -120 gives 120. Item 2 with
                    // height 300 and top -50 gives 2*300+50 = 650.
                    val top = firstVisibleItem * firstVisibileView.height - firstVisibileView.top //Y值的位移距离
                    val height = (DimenUtils.getDimension(R.dimen.main_banner_height)).toInt()

                    // Branches are tried in order, and the first two ranges share height/2. With
                    // height = 600: top 300 takes the first branch (alpha 0.5). Top 301..600 takes
                    // the second (600 gives alpha 1). Top 0 clears the alpha, and top above 600
                    // pins it to 1. A negative top matches nothing.
                    when {
                        top in 1..height/2 -> {
                            mHomeStatusBar.alpha = 1f*top/height
                            c_2.f(activity)
                            (activity as MainActivity).isSetStatusBar = true
                        }
                        top in height/2..height -> {
                            mHomeStatusBar.alpha = 1f*top/height
                            c_2.e(activity)
                            (activity as MainActivity).isSetStatusBar = false
                        }
                        top ==0 ->{
                            mHomeStatusBar.alpha = 0f
                        }
                        top>=height ->{
                            mHomeStatusBar.alpha = 1f
                        }
                    }

                }
            })
        }
        getData()
    }
    override var isLoad = false
    /**
     * Set by onResponseBannerData on every banner result. Read by both status-bar fade handlers,
     * so a failed banner load stops the fading.
     */
    private var isNetworkError = false
    /**
     * Full first-load path, also rerun from the network-error view. Unlike getData2, it asks for
     * the page data. It sends the good-appraisal and version requests only through the delayed
     * callback below.
     */
    private fun getData() {
        presenter.requestBannerInfo()
        presenter.requestPopuAds()
        presenter.requestDetailsData()
        presenter.requestAppraiseCount()
        presenter.requestTGInfo()
        presenter.requestPageData()

        // 计时器首个数值到达时请求好评和版本信息，并申请定位权限
        ab.a(0, 1, TimeUnit.SECONDS)
            .c(b_2.b())
            .a(b_2.b())
            .u { x: Long -> x.toInt() }
            .f(2).j(object : g_2<Int?> {

                // Acts only when the mapped value is 0. It then requests the good appraisals and
                // the app version and asks for both location permissions. The grant and deny
                // callbacks are empty, so the permission result does not change anything in this
                // class.
                override fun a(integer: Int?) {
                    if (integer == 0) {
                        presenter.requestAppraiseListGood()
                        presenter.requestAppVersion()
                        PermissionUtils.permission("android.permission.ACCESS_FINE_LOCATION",
                            "android.permission.ACCESS_COARSE_LOCATION")
                            .callback(object : PermissionUtils.FullCallback{
                                override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {

                                }

                                override fun onGranted(permissionsGranted: List<String>) {

                                }
                            }).request()

                    }
                }
            })
    }

    /**
     * Refresh path started by the pull header. It sends the appraisal and version requests at once
     * and does not call requestPageData or ask for permissions. mPflMainHome.d() is called only
     * from the banner callback, on both success and failure.
     */
    fun getData2() {
        presenter.requestBannerInfo()
        presenter.requestPopuAds()
        presenter.requestDetailsData()
        presenter.requestAppraiseCount()
        presenter.requestAppraiseListGood()
        presenter.requestAppVersion()
        presenter.requestTGInfo()

    }

    private var homeAdapter:HomeMultiAdapter? = null
    /**
     * The list passed to the adapter is fixed here. Its order is the row order the adapter
     * receives. Data from later responses reaches the screen only through the preferences that
     * setData writes and the notifyDataSetChanged calls that follow.
     */
    private fun initRecyclerView() {
        val testData = ArrayList<HomeBean>()
        testData.add(HomeBean(1,  "1"))
        testData.add(HomeBean(15, "15"))
        testData.add(HomeBean(2,  "2"))
        testData.add(HomeBean(3,  "3"))
        testData.add(HomeBean(4,  "4"))
        testData.add(HomeBean(5,  "5"))
        testData.add(HomeBean(6,  "6"))


        homeAdapter = HomeMultiAdapter(activity, testData)
        mHomeRecyclerView.setHasFixedSize(true)
        mHomeRecyclerView.setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
        mHomeRecyclerView.setAdapter(homeAdapter)
        h_2.a(mHomeRecyclerView, 0)


    }

    /**
     * Calls mPflMainHome.d() before checking success, so it runs on both outcomes. On failure, the
     * error view's click handler reruns getData, which repeats the whole first-load sequence,
     * permission request included.
     */
    override fun onResponseBannerData(isSuccess: Boolean, response: AdsBannerResponse?) {
        if (mPflMainHome != null)
            mPflMainHome.d()

        if (isSuccess) {
            isNetworkError = false
            hideStatus(mPflMainHome)
            setData(UserPreference.ADS_BANNER_ANDROID_KEY_VALUE, response)
        } else { // 请求失败
            isNetworkError = true
            showStatus(mPflMainHome, NetworkErrorStatus(activity as MainActivity, View.OnClickListener { getData() }))
            // On API levels below 23, a failed banner load skips this call and leaves the status
            // bar alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                c_2.e(activity)
        }
    }

    override fun onResponseZTData(isSuccess: Boolean, response: AdsBannerResponse?) {
        if (isSuccess) {
            setData(UserPreference.ADS_ZT_ANDROID_KEY_VALUE, response)
        }
    }

    override fun onResponseTGData(isSuccess: Boolean, response: AdsBannerResponse?) {
        if (isSuccess) {
            setData(UserPreference.ADS_TG_ANDROID_KEY_VALUE, response)
        }
    }

    override fun onResponseAppraiseListGoodData(isSuccess: Boolean, response: AppraiseGoodResponse?) {
        if (isSuccess) {
            setData(UserPreference.APPRAISE_GOOD, response)
        }
    }

    override fun onResponseAppraiseCountData(isSuccess: Boolean, response: AppraiseCountResponse?) {
        if (isSuccess) {
            setData(UserPreference.APPRAISE_COUNT, response)
        }
    }

    override fun onResponseAppVersion(isSuccess: Boolean, response: AppVersionResponse?) {
        // isShow is saved under KEY_IS_SHOW_UPDATE before any branching, so a false result is
        // saved too. The version type "0" only records the server vid. Type "1" compares the
        // installed version code with min_vid.
        if (isSuccess && response != null) {
            val isShow = AppUpdateHelper.getInstance().checkVersion(response.data.version.vid, activity as MainActivity)
            AppPreferences.getInstance().getPrefs().put(UserPreference.KEY_IS_SHOW_UPDATE, isShow)
            if (isShow) {
                if (response.data.version.type.equals("0")) {
                    val version = AppPreferences.getInstance().getPrefs().getString(UserPreference.KEY_NET_APP_VERSION)
                    // Writes when nothing is stored yet or when the stored vid differs.
                    if ((version == null || version.isEmpty()) || version != response.data.version.vid)
                        AppPreferences.getInstance().getPrefs().put(UserPreference.KEY_NET_APP_VERSION,response.data.version.vid)

                } else if (response.data.version.type.equals("1")) {
                    // Integer.parseInt throws NumberFormatException if min_vid is not a plain
                    // integer. Example: min_vid "120" with installed code 118 opens the dialog,
                    // with true as the third argument. Code 121 opens nothing.
                    val minAppVersion = Integer.parseInt(response.data.version.min_vid)
                    if (AppUtils.getAppVersionCode() <= minAppVersion) {

                        AppUpdateHelper.getInstance().showUpdateDialog(activity as MainActivity, response.data.version.vid, true, response.data.version.intro, response.data.version.url)
                    }
                }
            }
        }
    }

    override fun onLoactionCityData(isSuccess: Boolean, response: LocationApiResponse?) {
    }

    /**
     * Assumes that a successful result carries a non-null response with data. Otherwise the !!
     * throws. An empty bannerList does nothing.
     */
    override fun onResponsePopuAds(isSuccess: Boolean, response: AdsBannerResponse?) {
        if (isSuccess) {
            val version = AppPreferences.getInstance().getPrefs().getString(UserPreference.KEY_POP_ADS_VERSION, "")
            val description = response?.data!!
            if (description.bannerList == null) {
                return
            }
            // Only the first banner's version is read. Every branch calls showPopAds; the branches
            // differ only in whether KEY_POP_ADS_VERSION is rewritten. It is rewritten when the
            // version is empty or differs from the stored one.
            if (description.bannerList.size > 0) {
                val tempPopuBean = description.bannerList[0]
                if (tempPopuBean.version == null || tempPopuBean.version.isEmpty()) { // 如果没存版本号就展示
                    showPopAds(response)
                    AppPreferences.getInstance().getPrefs().put(UserPreference.KEY_POP_ADS_VERSION, tempPopuBean.version)
                } else {
                    if (version != tempPopuBean.version) { // 不一样就展示广告并存下新版本号
                        showPopAds(response)
                        AppPreferences.getInstance().getPrefs().put(UserPreference.KEY_POP_ADS_VERSION, tempPopuBean.version)
                    } else {
                        showPopAds(response)
                    }
                }
            }

        }
    }

    override fun onResponseHomePage(isSuccess: Boolean, response: HomePageResponse?) {

    }
    /**
     * Compares the cached JSON string for key with the new response's JSON. Example: cached ""
     * leads to a write and a redraw. Cached text equal to the new JSON only logs. Different text
     * leads to a write and a redraw. For APPRAISE_GOOD, the first branch serializes after
     * initGoodData has changed the beans, while the changed branch serializes before. The two
     * branches therefore store different forms of the same response.
     */
    private fun setData(key:String,response:ApiResponse?) {
        val homePageResponse = AppPreferences.getInstance().getPrefs().getString(key, "")
        if (homePageResponse == null || homePageResponse.isEmpty()) { // 空的时候就存下当前数据
            if (key == UserPreference.APPRAISE_GOOD){
                initGoodData(response as AppraiseGoodResponse)
                AppPreferences.getInstance().getPrefs().put(key, JsonUtils.toJson(response))
            } else
                AppPreferences.getInstance().getPrefs().put(key, JsonUtils.toJson(response))
            homeAdapter!!.notifyDataSetChanged()
        } else if (homePageResponse == JsonUtils.toJson(response)) {
            Logger.debug("数据没变")
        } else {
            Logger.debug("数据变了")
            if (key == UserPreference.APPRAISE_GOOD){
                val goodResponse = response as AppraiseGoodResponse
                AppPreferences.getInstance().getPrefs().put(key, JsonUtils.toJson(response))
                initGoodData(goodResponse)
            } else
                AppPreferences.getInstance().getPrefs().put(key, JsonUtils.toJson(response))
            homeAdapter!!.notifyDataSetChanged()
        }
    }
    /**
     * Changes each appraisal bean in place. Empty user names, content and titles become "", a
     * mobile number goes through StringUtils.formatMobile, and a city keeps one token. The whole
     * response is then saved under KEY_APPRAISE_GOOD_MY. That save is inside the loop, so it
     * happens once per bean, and the last write holds every change. An empty detail list saves
     * nothing.
     */
    fun initGoodData(goodResponse2: AppraiseGoodResponse) {
        Logger.debug("initGoodData")
        val detail = goodResponse2.data.detail
        for (bean in detail) {
            val userName = bean.user.userName
            Logger.debug("userName" + bean.user.userName)
            if (TextUtils.isEmpty(userName)) {
                bean.user.userName = ""
            }

            val phone = bean.user.mobile
            Logger.debug("mobile" + bean.user.mobile)
            if (!TextUtils.isEmpty(phone)) {
                val tel = StringUtils.formatMobile(phone)
                bean.user.mobile = tel
            } else {
                // A null or empty mobile is stored as "", so later reads see an empty string
                // instead of null.
                bean.user.mobile = ""
            }

            val address = bean.user.cityName
            Logger.debug("address" + bean.user.cityName)
            if (!TextUtils.isEmpty(address)) {
                // Keeps the second space-separated token, e.g. "Guangdong Shenzhen" becomes
                // "Shenzhen". A non-empty name with no space is kept as it is.
                val x = address.split(" ".toRegex())
                Logger.debug("address" + x.getOrElse(1) { address })
                bean.user.cityName = x.getOrElse(1) { address }
            } else {
                bean.user.cityName = ""
            }
            if (TextUtils.isEmpty(bean.appraise.content)) {
                bean.appraise.content = ""
            }
            if (TextUtils.isEmpty(bean.title)) {
                bean.title = ""
            }
            // Serializes all of goodResponse2, including beans not yet reached by the loop. Each
            // later pass overwrites this entry with a more fully changed copy.
            AppPreferences.getInstance().getPrefs().put(UserPreference.KEY_APPRAISE_GOOD_MY, JsonUtils.toJson(goodResponse2))
        }
    }


    override fun onTimeStampData(isSuccess: Boolean, bean: TimeStampBean?) {
    }

    private fun showPopAds(response: AdsBannerResponse?) {
    }
}
