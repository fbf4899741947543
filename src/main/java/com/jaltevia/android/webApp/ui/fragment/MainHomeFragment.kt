/*
 * Runs the home screen: a pull-to-refresh list of fixed sections whose data comes from presenter
 * requests, with the status bar overlay faded by pulling and scrolling. initView builds the list,
 * wires the refresh header and scroll listener, then calls getData, which starts the presenter
 * requests and, after a short timer, the pop-up ad, location and permission requests. Each
 * successful section response goes through setData, which keeps the response's JSON in
 * AppPreferences under a fixed key and notifies HomeMultiAdapter when nothing was stored or the
 * JSON changed. The banner response alone decides whether the error status view replaces the
 * content, and through isNetworkError it also turns off status bar fading. Version and pop-up ad
 * responses use the same preferences to decide on update prompts and to track the last seen ad
 * version.
 */
package com.jaltevia.android.webApp.ui.fragment

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.PermissionUtils
import com.company.common.base.BaseActivity
import com.company.common.ui.widget.dialog.BaseDialog
import com.company.common.util.JsonUtils
import com.company.common.util.Logger
import com.company.common.util.DimenUtils
import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.base.BaseMvpJkxClientFragment
import com.jaltevia.android.webApp.bean.KeyValueBean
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
import com.jaltevia.android.webApp.session.AppPreferences as JkxSP
import com.jaltevia.android.webApp.ui.activity.MainActivity
import com.jaltevia.android.webApp.ui.activity.WebViewActivity
import com.jaltevia.android.webApp.ui.adapter.HomeMultiAdapter
import com.jaltevia.android.webApp.ui.widget.status.BannerDialog
import com.jaltevia.android.webApp.util.CommonUtil
import com.jaltevia.android.webApp.util.HomeBannerImageLoader
import com.jaltevia.android.webApp.util.UpdateChecker
import com.jaltevia.android.webApp.refresh.AbstractPtrHandler
import com.jaltevia.android.webApp.refresh.PtrConfig
import com.jaltevia.android.webApp.refresh.PullHeaderView
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.listener.OnBannerListener
import `in`.srain.cube.views.ptr.PtrFrameLayout
import io.a.ab
import kotlinx.android.synthetic.main.fragment_main_home.*
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class MainHomeFragment : BaseMvpJkxClientFragment<IMainHomeContract.View, MainHomePresenter>(),
    IMainHomeContract.View {

    /**
     * Created in initRecyclerView. setData dereferences it with !!, which holds because every
     * request is started from initView after initRecyclerView, or later by a pull refresh.
     */
    private var mHomeAdapter: HomeMultiAdapter? = null
    override var isLoad: Boolean = false
    /**
     * Set only by onResponseBannerData: true after a failed banner request, false after a
     * successful one. The pull header listener reads it on every call, while initView reads it
     * once to decide whether to show mHomeStatusBar and attach the scroll listener.
     */
    private var isNetworkError: Boolean = false
    override fun getContentView() = R.layout.fragment_main_home

    override fun initView(rootView: View) {
        // 25dp converted to pixels. On a 3x density screen this is 75, so half of it is 37 under
        // integer division.
        val BACK_HEAD_HEIGHT = ConvertUtils.dp2px(25F)
        mPflMainHome.b(true)
        PtrConfig.getInstance().setupHeader(activity as BaseActivity,
            mPflMainHome!!,
            object : AbstractPtrHandler() {
                // A pull refresh calls getData2, which skips the app version check and the delayed
                // permission request that getData makes.
                override fun onRefreshBegin(frame: PtrFrameLayout) {
                    getData2()
                }
            }, false, object : PullHeaderView.HeaderListener {
                // With BACK_HEAD_HEIGHT 75: a height of 0 to 36 hides the overlay and sets the
                // home dark flag to true. A height of 37 to 75 sets alpha to height/75, so 60
                // gives 0.8, and sets the flag to false. A negative height or one above 75 leaves
                // everything unchanged.
                override fun onChangeStatusBar(curHeight: Int) {
                    if ((activity as MainActivity).isSetStatusBar() && !isNetworkError) {
                        if (curHeight < BACK_HEAD_HEIGHT / 2 || curHeight > BACK_HEAD_HEIGHT) {
                            if (curHeight >= 0 && curHeight <= BACK_HEAD_HEIGHT / 2 - 1) {
                                mHomeStatusBar.alpha = 0.0F
                                com.e.a.c_2.f(activity)
                                (activity as MainActivity).setSetHomeDark(true)
                            }
                        } else {
                            mHomeStatusBar.alpha = (curHeight-0) * 1.0f / BACK_HEAD_HEIGHT
                            com.e.a.c_2.e(activity)
                            (activity as MainActivity).setSetHomeDark(false)
                        }
                    }


                }
            })

        initRecyclerView()
        // Without the status bar setting, or after a banner failure, mHomeStatusBar stays in its
        // layout state and no scroll listener is attached.
        if ((activity as MainActivity).isSetStatusBar() && !isNetworkError) {
            mHomeStatusBar.visibility = View.VISIBLE
            mHomeRecyclerView.setOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val layoutManager =
                        mHomeRecyclerView.layoutManager as LinearLayoutManager
                    val firstPosition =
                        layoutManager.findFirstVisibleItemPosition()

                    // The first visible child is read right after its position is looked up. Its
                    // height stands in for every item above it in the scroll estimate below.
                    val firstVisiableChildView = mHomeRecyclerView
                        .layoutManager.findViewByPosition(firstPosition)
                    //获取view的高度
                    val itemHeight = firstVisiableChildView.height
                    val top = firstVisiableChildView.top
                    // Estimated scroll offset, for example position 1, item height 500 and top -50
                    // give 550, and position 0 with top -120 gives 120.
                    val scrollY = (firstPosition) * itemHeight - top

                    var MIN_ALPHA_HEIGHT = 1

                    val bannerHeight =
                        DimenUtils.getDimension(R.dimen.main_banner_height).toInt()
                    var MID_ALPHA_HEIGHT = bannerHeight.div(2)
                    var MAX_ALPHA_HEIGHT = bannerHeight
                    // With a banner height of 400, MID is 200 and MAX is 400. A scrollY of 1 to
                    // 200 sets alpha to scrollY/400 (100 gives 0.25) and sets the dark flag to
                    // true. A scrollY of 201 to 400 sets alpha the same way (300 gives 0.75) but
                    // sets the flag to false. At 0 alpha is 0, above 400 it is 1, and a negative
                    // value changes nothing.
                    if (scrollY < MIN_ALPHA_HEIGHT || scrollY > MID_ALPHA_HEIGHT) {
                        if (scrollY < MID_ALPHA_HEIGHT || scrollY > MAX_ALPHA_HEIGHT) {
                            if (scrollY == 0) {
                                mHomeStatusBar.alpha = 0F
                            } else if (scrollY >= MAX_ALPHA_HEIGHT) {
                                mHomeStatusBar.alpha = 1F
                            }
                        } else {
                            mHomeStatusBar.alpha = scrollY
                                    .toFloat().times(1.0F).div(MAX_ALPHA_HEIGHT)
                            com.e.a.c_2.e(activity)
                            (activity as MainActivity).setSetHomeDark(false)
                        }
                    } else {
                        mHomeStatusBar.alpha = scrollY.toFloat()
                                .times(1.0F).div(MAX_ALPHA_HEIGHT)
                        com.e.a.c_2.f(activity)
                        (activity as MainActivity).setSetHomeDark(true)
                    }
                }
            })
        }


        getData()
    }

    /**
     * Full load used on first display and by the banner retry dialog. Six requests start at once.
     * The pop-up ads, location and location permission requests wait for the timer below.
     */
    private fun getData() {
        mPresenter.requestBannerData()
        mPresenter.requestZTData()
        mPresenter.requestTGData()
        mPresenter.requestAppraiseGoodData()
        mPresenter.requestAppraiseCountData()
        mPresenter.requestAppVersion()
        // Counts down once per second; the deferred requests run when it reaches zero
        ab.a(0L, 1L, TimeUnit.SECONDS)
            .c(io.a.m.b_2.b())
            .a(io.a.m.b_2.b())
            .u(io.a.f.h_2<Long, Int> { tick -> 1 - tick.toInt() })
            .f(2L)
            .j(object : io.a.f.g_2<Int> {
                // The mapping turns tick 0 into 1 and tick 1 into 0, so only the second emission
                // starts the deferred requests. A null value is ignored.
                override fun a(t: Int?) {
                    if (t != null) {
                        if (t == 0) {
                            mPresenter.requestPopAds()
                            mPresenter.requestLocationCity()
                            // The permission results are not used here, and only the request is
                            // made.
                            PermissionUtils.permission(
                                "android.permission.ACCESS_FINE_LOCATION",
                                "android.permission.ACCESS_COARSE_LOCATION"
                            ).callback(
                                object : PermissionUtils.FullCallback {
                                    override fun onGranted(permissionsGranted: List<String>?) {
                                    }

                                    override fun onDenied(
                                        permissionsDeniedForever: List<String>?,
                                        permissionsDenied: List<String>?
                                    ) {
                                    }
                                }
                            ).request()

                        }
                    }
                }

            })
    }

    /**
     * Refresh path: unlike getData, the pop-up ads and location requests run at once with the
     * others, and neither the app version request nor the permission request is made.
     */
    fun getData2() {
        mPresenter.requestBannerData()
        mPresenter.requestZTData()
        mPresenter.requestTGData()
        mPresenter.requestAppraiseGoodData()
        mPresenter.requestPopAds()
        mPresenter.requestLocationCity()
        mPresenter.requestAppraiseCountData()
    }

    private fun initRecyclerView() {
        // Seven entries, passed to HomeMultiAdapter in this order. Each entry's number and its
        // text are the same value.
        var mList: MutableList<KeyValueBean> = ArrayList()
        mList.add(KeyValueBean(1, "1"))
        mList.add(KeyValueBean(15, "15"))
        mList.add(KeyValueBean(2, "2"))
        mList.add(KeyValueBean(3, "3"))
        mList.add(KeyValueBean(4, "4"))
        mList.add(KeyValueBean(5, "5"))
        mList.add(KeyValueBean(6, "6"))
        mHomeAdapter = HomeMultiAdapter(activity, mList)
        mHomeRecyclerView.setHasFixedSize(true)
        mHomeRecyclerView.layoutManager = LinearLayoutManager(activity,RecyclerView.VERTICAL,false)
        mHomeRecyclerView.adapter = mHomeAdapter

        me.a.a.a.a.h_2.a(mHomeRecyclerView,0)


    }

    /**
     * Home page responses are received but not used.
     */
    override fun onResponseHomePage(isSuccess: Boolean, data: HomePageResponse?) {
    }

    /**
     * Every banner response ends the refresh through mPflMainHome.d() before the result is
     * checked. Success clears the error state and stores the data. Failure shows BannerDialog over
     * the list, and its click runs the full getData again.
     */
    override fun onResponseBannerData(isSuccess: Boolean, data: AdsBannerResponse?) {
        mPflMainHome?.d()
        if (isSuccess) {
            isNetworkError = false
            hideStatus(mPflMainHome)
            setData("app_android_banner", data)
        } else {
            isNetworkError = true
            showStatus(
                mPflMainHome,
                BannerDialog(activity as MainActivity, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        getData()
                    }
                })
            )
            // This call runs only on Android M (API 23) and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                com.e.a.c_2.e(activity)
            }
        }

    }

    /**
     * Failed ZT and TG responses are ignored, and the last stored data for their keys stays in
     * preferences.
     */
    override fun onResponseZTData(isSuccess: Boolean, data: AdsBannerResponse?) {
        if (isSuccess) {
            setData("app_android_zt", data)
        }
    }

    override fun onResponseTGData(isSuccess: Boolean, data: AdsBannerResponse?) {
        if (isSuccess) {
            setData("app_android_ad", data)
        }
    }

    /**
     * Stored under appraise_good, and setData additionally runs initGoodData for this key.
     */
    override fun onResponseAppraiseListGoodData(
        isSuccess: Boolean,
        data: AppraiseGoodResponse?
    ) {
        if (isSuccess) {
            setData("appraise_good", data)
        }
    }

    /**
     * Stored under appraise_count, and failures are ignored.
     */
    override fun onResponseAppraiseCountData(
        isSuccess: Boolean,
        data: AppraiseCountResponse?
    ) {
        if (isSuccess) {
            setData("appraise_count", data)
        }
    }

    /**
     * The result of checkVersion is saved as is_show_update even when false. Type "0" only records
     * the version, type "1" may show the update dialog, and any other type does nothing further.
     */
    override fun onResponseAppVersion(isSuccess: Boolean, data: AppVersionResponse?) {
        if (isSuccess && data != null) {
            val isShowUpdate = UpdateChecker.getInstance().checkVersion(
                data.data.version.vid, activity as MainActivity
            )
            JkxSP.getInstance().getSp().put("is_show_update", isShowUpdate)
            if (isShowUpdate) {
                // For type "0", the version is saved when nothing is stored yet or when it
                // differs from the stored net_app_version.
                if (data.data.version.type.equals("0")) {
                    val newVersion = JkxSP.getInstance().getSp().getString("net_app_version")
                    if (newVersion.isNullOrEmpty() || newVersion != data.data.version.vid) {
                        if (newVersion != data.data.version.vid) {
                            JkxSP.getInstance().getSp().put(
                                "net_app_version",
                                data.data.version.vid
                            )

                        }
                    }
                } else if (data.data.version.type.equals("1")) {
                    val current = data.data.version.min_vid
                    // parseInt throws NumberFormatException if min_vid is not a plain integer. For
                    // example, with min_vid "20" an installed version code of 18 or 20 shows the
                    // dialog and 21 does not.
                    val minCurrent = Integer.parseInt(current)
                    if (AppUtils.getAppVersionCode() <= minCurrent) {
                        UpdateChecker.getInstance().showUpdateDialog(
                            activity as MainActivity,
                            data.data.version.vid,
                            true, data.data.version.intro,
                            data.data.version.url
                        )
                    }
                }
            }
        }

    }

    /**
     * Location and timestamp results are received but not used.
     */
    override fun onLoactionCityData(isSuccess: Boolean, data: LocationApiResponse?) {

    }

    override fun onTimeStampData(isSuccess: Boolean, data: TimeStampBean?) {

    }

    /**
     * data!! throws if a successful response has null data. With a non-empty list, the dialog is
     * shown in every branch. The first banner's version only decides what is stored, so for
     * example a stored "3" and incoming "4" shows the dialog and saves "4", while an incoming "3"
     * shows it without saving.
     */
    override fun onResponsePopuAds(isSuccess: Boolean, data: AdsBannerResponse?) {
        if (isSuccess) {
            val sp = JkxSP.getInstance().getSp().getString("pop_ads_version", "")
            if (data?.data!!.bannerList != null) {
                if (data?.data!!.bannerList.size > 0) {
                    val version = data?.data!!.bannerList.get(0).version
                    if (!version.isNullOrEmpty()) {
                        if (sp != version) {
                            showPopAds(data)
                            JkxSP.getInstance().getSp().put(
                                "pop_ads_version",
                                version
                            )

                        } else {
                            showPopAds(data)
                        }
                    } else {
                        showPopAds(data)
                        JkxSP.getInstance().getSp().put(
                            "pop_ads_version",
                            version
                        )

                    }
                }
            }

        }
    }

    /**
     * Compares the stored string with a fresh serialization of the response, so the stored JSON
     * decides whether anything changed. An empty or missing stored value counts as the first load,
     * and the response is always saved and the adapter notified.
     */
    private fun setData(key: String, apiResponse: ApiResponse?) {
        val pre = JkxSP.getInstance().getSp().getString(key, "")
        if (!pre.isNullOrEmpty()) {
            if (pre == JsonUtils.toJson(apiResponse)) {
                Logger.debug("数据没变")
            } else {
                Logger.debug("数据变了")
                // For appraise_good the raw JSON is saved first and then initGoodData rewrites the
                // objects, and the rewritten copy goes to appraise_good_my. The cast requires a
                // non-null AppraiseGoodResponse.
                if (key.equals("appraise_good")) {
                    var mApiRespose = apiResponse as AppraiseGoodResponse
                    JkxSP.getInstance()
                        .getSp()
                        .put(key, JsonUtils.toJson(apiResponse))
                    initGoodData(mApiRespose)
                } else {
                    JkxSP.getInstance()
                        .getSp()
                        .put(key, JsonUtils.toJson(apiResponse))
                }
                mHomeAdapter!!.notifyDataSetChanged()
            }
        } else {
            // On first load initGoodData runs before saving, so the JSON stored under the key is
            // serialized after its fields were rewritten.
            if (key.equals("appraise_good")) {
                var mApiRespose = apiResponse as AppraiseGoodResponse
                initGoodData(mApiRespose)
                JkxSP.getInstance()
                    .getSp()
                    .put(key, JsonUtils.toJson(apiResponse))
            } else {
                JkxSP.getInstance()
                    .getSp()
                    .put(key, JsonUtils.toJson(apiResponse))
            }
            mHomeAdapter!!.notifyDataSetChanged()
        }

    }

    /**
     * Rewrites each detail item in place: a blank user name, mobile, city, appraise content or
     * title becomes "", a mobile goes through CommonUtil.formatMobile, and a city keeps only its
     * second space-separated part.
     */
    fun initGoodData(goodResponse2: AppraiseGoodResponse) {
        Logger.debug("initGoodData")
        for (item1 in goodResponse2.data.detail) {

            Logger.debug("userName" + item1.user.userName)
            if (TextUtils.isEmpty(item1.user.userName)) {
                item1.user.userName = ""
            }

            Logger.debug("mobile" + item1.user.mobile)
            if (TextUtils.isEmpty(item1.user.mobile)) {
                item1.user.mobile = ""
            } else {
                // The stored mobile is replaced by CommonUtil.formatMobile's result.
                item1.user.mobile = CommonUtil.formatMobile(item1.user.mobile)
            }

            Logger.debug("address" + item1.user.cityName)
            if (TextUtils.isEmpty(item1.user.cityName)) {
                item1.user.cityName = ""
            } else {
                // The city is split on a single space and the second part is kept. For example,
                // "Province City" becomes "City". A value with no space is kept whole.
                val split = item1.user.cityName.split(Regex(" "))
                val city = split.getOrElse(1) { item1.user.cityName }
                Logger.debug("address" + city)
                item1.user.cityName = city

            }
            if (TextUtils.isEmpty(item1.appraise.content)) {
                item1.appraise.content = ""

            }
            if (TextUtils.isEmpty(item1.title)) {
                item1.title = ""

            }
            // Runs inside the loop, so each item overwrites the stored copy. The last write holds
            // every rewritten item, and an empty detail list writes nothing.
            JkxSP.getInstance()
                .getSp()
                .put("appraise_good_my", JsonUtils.toJson(goodResponse2))
        }


    }

    /**
     * Collects every banner's pic, nulls included, as the dialog images.
     */
    private fun showPopAds(data: AdsBannerResponse?) {
        var images: MutableList<Any?> = ArrayList()
        if (data != null && data.data != null
            && data.data.bannerList != null
        ) {
            for (item in data.data.bannerList) {
                images.add(item.pic)

            }
        }

        // No dialog is shown when there are no banners.
        if (images.size > 0) {
            val mDialog = BaseDialog(activity, R.layout.dialog_banner, true)
            // The Banner pages through the images on its own with a delay of 5000 between pages
            // and a centered indicator.
            mDialog.findViewById<Banner>(R.id.mBannerDialogImage)
                .setImageLoader(HomeBannerImageLoader())
                .setIndicatorGravity(BannerConfig.CENTER)
                .setImages(images)
                .setDelayTime(5000)
                .start()
            mDialog.findViewById<Banner>(R.id.mBannerDialogImage)
                .setOnBannerListener(object : OnBannerListener {
                    // The dialog is cancelled on any click, but WebViewActivity opens only when
                    // the clicked banner has a non-empty url. The whole response and the clicked
                    // position go along in the extras.
                    override fun OnBannerClick(position: Int) {
                        mDialog.cancel()
                        if (data != null && data.data != null
                            && data.data.bannerList != null
                            && data.data.bannerList.get(position) != null
                            && data.data.bannerList.get(position).url != null
                            && !data.data.bannerList.get(position).url.isEmpty()
                        ) {
                            var intent = Intent()
                            intent.setClass(mDialog.context, WebViewActivity::class.java)
                            intent.putExtra(
                                "url",
                                data.data.bannerList.get(position).url
                            )
                            intent.putExtra("share", 1)
                            intent.putExtra("title", "突发活动")
                            var bundle = Bundle()
                            bundle.putSerializable("data", data)
                            bundle.putInt("position", position)
                            intent.putExtras(bundle)
                            mDialog.context.startActivity(intent)
                        }
                    }

                });
            // The cross image only closes the dialog.
            mDialog.findViewById<ImageView>(R.id.mIvDialogBannerCross)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        mDialog.cancel()
                    }

                })
            mDialog.show()
        }


    }

    /**
     * Each call returns a new MainHomePresenter.
     */
    override fun createPresenter(): MainHomePresenter {
        return MainHomePresenter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
