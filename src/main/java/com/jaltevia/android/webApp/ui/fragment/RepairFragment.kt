/*
 * Shows a two-pane repair catalogue: a category list on the left (mLRecycle) and, on the right
 * (mRgRecycle), an optional header row, a device or brand row and an optional banner. initView
 * reads a saved item, then builds the adapters, then wires the listeners. A category list arriving
 * in onResponseMem sets the selected position and asks the presenter for banners or devices.
 * setBannerList then asks for devices. The device callbacks rebuild mRgList and the banner. The
 * sticky view mRgSelect is shown or hidden by the click handler and both scroll listeners.
 */
package com.jaltevia.android.webApp.ui.fragment

import android.graphics.Rect
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.company.common.ui.adapter.RBAdapter
import com.company.common.util.Logger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.base.BaseMvpJkxClientFragment
import com.jaltevia.android.webApp.mvp.contract.RepairContract
import com.jaltevia.android.webApp.mvp.model.response.BannerData
import com.jaltevia.android.webApp.mvp.model.response.BannerEntity
import com.jaltevia.android.webApp.mvp.model.response.BrandBean
import com.jaltevia.android.webApp.mvp.model.response.BrandEntity
import com.jaltevia.android.webApp.mvp.model.response.RepairBean
import com.jaltevia.android.webApp.mvp.model.response.RepairMultBean
import com.jaltevia.android.webApp.mvp.model.response.HomePageResponse.DataBean.ListBean.Item as SelfBean
import com.jaltevia.android.webApp.mvp.model.response.ServiceBean
import com.jaltevia.android.webApp.mvp.presenter.RepairPresenter
import com.jaltevia.android.webApp.ui.adapter.news.RepairBannerEntity as BannerBeans
import com.jaltevia.android.webApp.ui.adapter.news.RepairAdapter
import com.jaltevia.android.webApp.ui.adapter.news.RepairLfAdapter
import com.jaltevia.android.webApp.util.CommonUtil
import com.jaltevia.android.webApp.f.home.HomeUtils
import com.stx.xhb.xbanner.XBanner
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.fragment_repair.*

class RepairFragment : BaseMvpJkxClientFragment<RepairContract.View, RepairPresenter>(), RepairContract.View {

    // Category to preselect when the list arrives; onResponseMem sets it to null after one use, so
    // later list loads skip this lookup.
    private var categoryId: Int? = null
    private var brandId: Int? = null
    // Passed to the right-hand adapter as its pending repair id; stays 0 unless the four-argument
    // getInstance sets it.
    private var troubleId: Int = 0
    // Fallback category and brand, read from the saved item in initView; used only when categoryId
    // is null.
    private var categoryId2: Int? = null
    private var brandId2: Int? = null
    // When true, the title-bar back button is shown, and tapping it finishes the host activity.
    private var isShowSelect: Boolean = false

    override fun createPresenter(): RepairPresenter {
        return RepairPresenter()
    }

    private var mLfList: ArrayList<RepairBean>? = null
    private var mLfAdapter: RepairLfAdapter? = null

    private var mRgList: ArrayList<RepairMultBean>? = null
    private var mRgAdapter: RepairAdapter? = null

    // Index of the selected left row; onResponseMem moves it back to 0 when a new list is too
    // short for it.
    private var mLfPosition = 0
    private var mItemBean: SelfBean? = null
    // True only while the current category has a non-empty banner; the scroll-view listener acts
    // only when it is set.
    private var showTitleView = false

    // Each getInstance builds and returns a new fragment; the fragment it is called on is left
    // unchanged.
    fun getInstance(categoryIdX: Int?, brandIdX: Int?): RepairFragment {
        val fragment = RepairFragment()
        fragment.categoryId = categoryIdX
        fragment.brandId = brandIdX
        return fragment
    }

    fun getInstance(categoryIdX: Int?, brandIdX: Int?, troubleId: Int, isshow: Boolean): RepairFragment {
        val fragment = RepairFragment()
        fragment.categoryId = categoryIdX
        fragment.brandId = brandIdX
        fragment.troubleId = troubleId
        fragment.isShowSelect = isshow
        return fragment
    }

    fun getInstance(isshow: Boolean): RepairFragment {
        val fragment = RepairFragment()
        fragment.isShowSelect = isshow
        return fragment
    }

    override fun initView(rootView: View?) {
        // tvStatusBar is shown only on API 23 and up.
        if (Build.VERSION.SDK_INT >= 23) {
            tvStatusBar.visibility = View.VISIBLE
        }

        // The saved item is read before initData so that brandId2 is already set when initData
        // passes it to the right-hand adapter.
        var mJsonSelf = SPUtils.getInstance().getString("SELF_PHONE_NEWS")
        Logger.log("----------------------<", "sefl===" + mJsonSelf)
        if (!StringUtils.isEmpty(mJsonSelf)) {
            mItemBean = Gson().fromJson(
                mJsonSelf,
                object : TypeToken<SelfBean>() {}.type
            )
            if (mItemBean != null) {
                categoryId2 = mItemBean!!.categoryId
                brandId2 = mItemBean!!.brandId
            }
        }

        initData()

        // initListener dereferences mLfAdapter with !!, so it must run after initData has created
        // the adapter.
        initListener()

        fralay_simple_title_bar_left_abnormal.visibility = View.GONE
        if (this.isShowSelect) {
            fralay_simple_title_bar_left_abnormal.visibility = View.VISIBLE
        }

    }

    private fun initData() {
        presenter.getMemCache()
        //一级
        mLfList = ArrayList()
        mLfAdapter = RepairLfAdapter(getActivity2())
        mLRecycle.adapter = mLfAdapter

        //设备列表
        mRgList = ArrayList()
        // The right-hand adapter gets the presenter and the sticky mRgSelect view. It also gets
        // three ids: brandId as the selected brand, brandId2 as the pending brand and troubleId as
        // the pending repair.
        mRgAdapter = RepairAdapter(mRgList)
        mRgAdapter!!.setPresenter(presenter)
        mRgAdapter!!.setSelectRecyclerView(mRgSelect)
        mRgRecycle.adapter = mRgAdapter
        mRgAdapter!!.setSelectedBrandId(brandId)

        mRgAdapter!!.setPendingBrandId(brandId2)
        mRgAdapter!!.setPendingRepairId(troubleId)
    }

    private fun initBanner(repair: RepairBean) {
        // The banner starts hidden on every call and is shown only when the category has a
        // non-empty adv_key and at least one banner entry.
        showTitleView = false
        banner.visibility = View.GONE

        if (!StringUtils.isEmpty(repair.adv_key) && (repair.bannerList != null && repair.bannerList.size > 0)) {
            banner.visibility = View.VISIBLE
            showTitleView = true
            val bannerList: List<BannerEntity> = repair.bannerList
            val bannerDatas = ArrayList<BannerData>()
            var bannerList1 = ArrayList<BannerBeans>()
            bannerList.forEach {
                // Each banner entry becomes a BannerBeans holding only its picture URL. XBanner
                // renders these through the loader below.
                bannerDatas.add(BannerData(it.pic, "", false))
                val repairBannerEntity = BannerBeans()
                repairBannerEntity.imageUrl = it.pic
                bannerList1.add(repairBannerEntity)
            }
            banner.setBannerData(bannerList1)

            banner.loadImage(XBanner.XBannerAdapter { _, item, view, position ->
                val options = RequestOptions().diskCacheStrategy(
                    DiskCacheStrategy.AUTOMATIC
                ).placeholder(R.drawable.ic_deft_phone).error(R.drawable.ic_deft_phone).transform(
                        RoundedCornersTransformation(
                            ConvertUtils.dp2px(8f), 0
                        )
                    ).centerCrop()
                // Every slide uses the same Glide options: automatic disk cache, the default phone
                // drawable for placeholder and error, 8dp rounded corners and a center crop.
                Glide.with(this)
                    .load((item as BannerBeans).imageUrl)
                    .apply(options)
                    .into(view as ImageView)
            })

            banner.setOnItemClickListener(XBanner.OnItemClickListener { banner, item, view, position ->
                if (CommonUtil.isNotEmpty(bannerList[position].url)) {
                    if (bannerList[position].url.contains("jkx://")) {
                        HomeUtils.handleSchemeUrl(getActivity2(), bannerList[position].url)
                    } else {
                        ARouter.getInstance()
                            .build("/app/web_js")
                            .withString("url", bannerList[position].url)
                            .navigation()
                    }
                }
            })

            banner.setShowIndicatorOnlyOne(false)

            banner.setPointsIsVisible(true)

            banner.setPointPosition(1)
        }

    }

    private fun initListener() {
        fralay_simple_title_bar_left_abnormal.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                getActivity2().finish()

            }

        })

        mOrderSearchRel.setOnClickListener { }

        //一级目录列表点击事件
        mLfAdapter!!.setOnItemClickListener(object : RBAdapter.OnItemClickListener {
            override fun onItemClick(adapter: RBAdapter<*>?, v: View?, position: Int) {
                // Only the tapped row stays selected. The tapped category is then loaded along the
                // same path as in onResponseMem.
                mLfList!!.forEach { it.isSelect = false }
                mLfPosition = position
                mLfList!![position].isSelect = true
                mLfAdapter!!.setNewData(mLfList)
                mLfAdapter!!.notifyDataSetChanged()

                /*******    data初始化    ********/

                val bean = mLfList!![mLfPosition]

                // Categories with an adv_key fetch banners first, and setBannerList then fetches
                // devices. Otherwise fid == -1 picks getDeviceList2, and any other fid picks
                // getDeviceList1.
                if (CommonUtil.isNotEmpty(bean.adv_key)) {
                    presenter.getBannerList(bean.adv_key, bean)
                } else {
                    if (bean.fid == -1) {
                        presenter.getDeviceList2(bean.id, bean)
                    } else {
                        presenter.getDeviceList1(bean.id, bean)
                    }
                }
                // The sticky view is hidden until the scroll listener shows it again.
                mRgSelect.visibility = View.GONE
            }

        })

        mRgRecycle.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = mRgRecycle.layoutManager as LinearLayoutManager
                val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                val view = (mRgRecycle.layoutManager as LinearLayoutManager).findViewByPosition(
                    firstVisibleItem
                )
                try {
                    // If the first row is a header (typeId 1), mRgSelect appears once item 1 or
                    // later is first visible. Otherwise the threshold is 0, so it shows on any
                    // scroll. An empty mRgList makes the index lookup throw, and the catch leaves
                    // visibility unchanged.
                    val indexOfOne = if (1 != mRgList!![0].typeId) 0 else 1
                    if (firstVisibleItem >= indexOfOne)
                        mRgSelect.visibility = View.VISIBLE
                    else
                        mRgSelect.visibility = View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            mScrollview!!
                .setOnScrollChangeListener(object :
                    View.OnScrollChangeListener {
                    override fun onScrollChange(
                        view: View?,
                        scrollX: Int,
                        scrollY: Int,
                        oldScrollX: Int,
                        oldScrollY: Int
                    ) {
                        var rect = Rect()
                        banner.getHitRect(rect)
                        // While a banner is shown, mRgSelect is hidden whenever any part of the
                        // banner is still on screen within the scroll view, and shown once the
                        // banner has scrolled fully out.
                        if (showTitleView) {
                            if (banner.getLocalVisibleRect(rect)) {
                                mRgSelect.visibility = View.GONE
                                Logger.log("TAG", "onScrollChange:  第3个可见")
                            } else {
                                mRgSelect.visibility = View.VISIBLE
                                Logger.log("TAG", "onScrollChange:  第3个不可见")
                            }
                        }

                    }

                })
    }

    override fun onResponseMem(isSuccess: Boolean, data: List<RepairBean>?) {
        if (data != null && data.isNotEmpty()) {
            // A fresh list replaces the old one, so earlier isSelect flags are dropped.
            mLfList = ArrayList()
            mLfList!!.addAll(data)
            mLfAdapter!!.setNewData(mLfList)

            if (categoryId != null) {
                val targetId = categoryId
                var i = 0
                // An id match records the index but keeps scanning. A later row whose sub_ids
                // string contains the id overrides it and stops the loop. Example: ids [5, 7, 9],
                // target 7 and no sub_ids match gives position 1. If no row matches, mLfPosition
                // keeps its previous value.
                for (left in mLfList!!) {
                    if (targetId != null && targetId == left.id) {
                        mLfPosition = i
                    }
                    if (CommonUtil.isNotEmpty(left.sub_ids) && left.sub_ids.contains(targetId.toString())) {
                        mLfPosition = i
                        break
                    }
                    i++
                }
                categoryId = null
                mLfAdapter!!.setNewData(mLfList)
            } else if (categoryId2 != null) {
                val targetId = categoryId2
                var i = 0
                for (left in mLfList!!) {
                    if (targetId != null && targetId == left.id) {
                        mLfPosition = i
                    }
                    if (CommonUtil.isNotEmpty(left.sub_ids) && left.sub_ids.contains(targetId.toString())) {
                        mLfPosition = i
                        break
                    }
                    i++
                }
                categoryId2 = null
                mLfAdapter!!.setNewData(mLfList)
            }

            // A stale index from a longer list falls back to the first row. Example: position 4
            // with 3 rows becomes 0.
            if (mLfList!!.size <= mLfPosition) mLfPosition = 0
            if (null != mLfList && mLfList!!.size > mLfPosition) {
                mLfList!![mLfPosition].isSelect = true
            }

            /*******    data初始化    ********/
            val bean = mLfList!![mLfPosition]
            // This is the same loading choice as in the click handler, applied to the selected
            // row.
            if (CommonUtil.isNotEmpty(bean.adv_key)) {
                presenter.getBannerList(bean.adv_key, bean)
            } else {
                if (bean.fid == -1) {
                    presenter.getDeviceList2(bean.id, bean)
                } else {
                    presenter.getDeviceList1(bean.id, bean)
                }
            }
        }

    }

    override fun onResponseAndModelByBrand(data: List<ServiceBean>?) {
        // Services are passed on only once initData has created the adapter.
        if (mRgAdapter != null) {
            mRgAdapter!!.setServices(data!!)
        }
    }

    override fun setDeviceList1(bean: List<BrandBean>?, repairBean: RepairBean?) {
        initDevice(bean, repairBean)

    }

    override fun setDeviceList2(bean: List<BrandEntity>?, repairBean: RepairBean?) {
        mRgList = ArrayList<RepairMultBean>()
        // Row type 1 is added only if the category has a non-empty adv_key or adv_img.
        if (repairBean != null && (!StringUtils.isEmpty(repairBean?.adv_key) || !StringUtils.isEmpty(repairBean?.adv_img))) {
            mRgList!!.add(RepairMultBean(1, repairBean!!))
        }

        if (bean != null && !bean.isEmpty()) {
            // Row type 2 carries the BrandEntity list as received.
            mRgList!!.add(RepairMultBean(2, repairBean, bean))
        }
        mRgAdapter!!.setNewData(mRgList)
        mRgAdapter!!.notifyDataSetChanged()

        // The banner is rebuilt after the rows, from the bannerList that setBannerList attached to
        // this RepairBean.
        initBanner(repairBean!!)

    }

    override fun setBannerList(bean: List<BannerEntity>?, repair: RepairBean?) {

        // The banners are stored on the RepairBean itself, so the later device callback can pass
        // them to initBanner.
        repair!!.bannerList = bean

        if (repair?.fid == -1) {
            presenter.getDeviceList2(repair.id, repair)
        } else {
            presenter.getDeviceList1(repair.id, repair)
        }

    }

    // Builds the same rows as setDeviceList2, except that row type 2 takes only the brandList of
    // the first BrandBean and ignores any others.
    private fun initDevice(bean: List<BrandBean>?, repairBean: RepairBean?) {
        mRgList = ArrayList<RepairMultBean>()
        if (repairBean != null && (!StringUtils.isEmpty(repairBean?.adv_key) || !StringUtils.isEmpty(repairBean?.adv_img))) {
            mRgList!!.add(RepairMultBean(1, repairBean!!))
        }

        if (bean != null && !bean.isEmpty()) {
            mRgList!!.add(RepairMultBean(2, repairBean, bean[0].brandList))
        }

        // setNewData followed by a full refresh redraws every right-hand row from the new mRgList.
        mRgAdapter!!.setNewData(mRgList)
        mRgAdapter!!.notifyDataSetChanged()

        initBanner(repairBean!!)

    }

    override fun getContentView(): Int {
        return R.layout.fragment_repair
    }

    fun openPhone() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
