/*
 * Shows the user's coupons as a paged, pull-to-refresh list with three status tabs. initView wires
 * the list and refresh layout, then asks the presenter for the coupon count and the first page.
 * Tab clicks arrive as EventBus ItemClickEvents: they swap the header view, set statu and restart
 * at page 1. Every list request is answered through onResponseCouponData, which replaces or
 * appends rows, decides whether load-more stays on and adds an end-of-list footer. page, statu,
 * mRefush and mPosition are shared by all these paths, and EventBus registration in initView is
 * paired with unregistration in onDestroy.
 */
package com.jaltevia.android.webApp.ui.fragment

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.NetworkUtils
import com.company.common.util.Logger
import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.base.BaseMvpJkxClientFragment
import com.jaltevia.android.webApp.holder.ItemClickEvent
import com.jaltevia.android.webApp.mvp.contract.IMyCouponContract
import com.jaltevia.android.webApp.mvp.model.response.ApiraiseCouponBindRespons
import com.jaltevia.android.webApp.mvp.model.response.AppraiseMyCouponRespons
import com.jaltevia.android.webApp.mvp.model.response.AppraiseUserCouponRespons
import com.jaltevia.android.webApp.mvp.presenter.MyCouponPresenter
import com.jaltevia.android.webApp.ui.adapter.MyCouponAdapter
import com.jaltevia.android.webApp.ui.widget.HeaderScrollHelper
import com.jaltevia.android.webApp.ui.widget.header.HeaderViewPagerTwo as HeaderViewPager
import com.jaltevia.android.webApp.ui.widget.status.LoadingStatus as LoadingStatusView
import kotlinx.android.synthetic.main.fragment_coupon.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 优惠券列表
 */
class CouponFragment : BaseMvpJkxClientFragment<IMyCouponContract.View, MyCouponPresenter>(), IMyCouponContract.View, HeaderScrollHelper.ScrollableContainer {
    /**
     * Created in initRecyclView, so it is non-null from initView onward and is read with !!
     * everywhere after that.
     */
    var mCouponAdapter: MyCouponAdapter? = null
    /**
     * Last tab index handled; it starts at 0 to match the default statu "1", so clicking the
     * current tab only hides the loading status.
     */
    var mPosition: Int = 0
    /**
     * Page numbers are 1-based: reset to 1 on refresh or tab change, raised by load-more, and
     * lowered again when a load-more request fails.
     */
    var page: Int = 1
    var rows: Int = 10
    /**
     * Status code sent with each request: "1" for tab 0, "3" for tab 1, "4" for tab 2; it also
     * chooses the footer view.
     */
    var statu: String = "1"
    /**
     * Lets getListData start only one request at a time; it is cleared when a request starts and
     * set again on every response.
     */
    var mRefush: Boolean = true
    override fun createPresenter(): MyCouponPresenter = MyCouponPresenter()

    /**
     * Returns a new fragment; the pager argument is not stored.
     */
    fun newInstance(scrollableLayouts: HeaderViewPager): CouponFragment {
        return CouponFragment()
    }

    /**
     * Hands the coupon list to the scroll helper as this container's scrollable view.
     */
    override fun getScrollableView(): View {
        return tcoupon_recycle
    }



    override fun getContentView(): Int {
        return R.layout.fragment_coupon
    }

    /**
     * The adapter and listeners are set up before the first request so the response finds them
     * ready; the refresh layout stays hidden until the response calls startLoading.
     */
    override fun initView(rootView: View?) {
        initView()
        initRecyclView()
        initLinster()
        showStatus(fragment_coupon, LoadingStatusView(this.activity!!))
        presenter.requestMyCouponCount()
        getListData()
        stopLoading()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    fun initView() {
        tcoupon_recycle.setOverScrollMode(View.OVER_SCROLL_NEVER)
        tsmart_refresh_layout.setEnableRefresh(true)
        tsmart_refresh_layout.setEnableLoadMore(false)

    }

    private fun stopLoading() {
        tsmart_refresh_layout!!.setVisibility(View.GONE)
    }

    /**
     * Despite its name, this ends any refresh or load-more animation, re-enables pull refresh
     * switched off by the refresh listener, and shows the list.
     */
    private fun startLoading() {
        tsmart_refresh_layout.setEnableRefresh(true)
        tsmart_refresh_layout.finishRefresh()
        tsmart_refresh_layout.finishLoadMore()
        tsmart_refresh_layout.setVisibility(View.VISIBLE)
    }

    private fun initRecyclView() {
        mCouponAdapter = MyCouponAdapter(context)
        tcoupon_recycle.setLayoutManager(LinearLayoutManager(context))
        tcoupon_recycle.setAdapter(mCouponAdapter)
        // Tab 0's title header is added up front, because the tab handler skips position 0 while
        // mPosition is still 0.
        mCouponAdapter!!.addHeaderView(getHeadViewTitle())
        mCouponAdapter!!.setTabType("1")
        // Further refresh layout options, all switched off
        tsmart_refresh_layout.setEnableFooterTranslationContent(false)
        tsmart_refresh_layout.setEnableOverScrollBounce(false)
        tsmart_refresh_layout.setEnableLoadMoreWhenContentNotFull(false)
        tsmart_refresh_layout.setEnableOverScrollDrag(false)
    }

    private fun getHeadViewTitle(): View? {
        // Inflating against the list's parent without attaching gives the row correct layout
        // params.
        var view: View? = layoutInflater.inflate(R.layout.item_coupon_normal_title, tcoupon_recycle.getParent() as ViewGroup, false)
        view!!.findViewById<TextView>(R.id.item_coupon_moreistr).setOnClickListener {
            ARouter.getInstance().build("/app/web_js")
                    .withString("url", "https://m.repair-shop.example/article/articleDetails/67.html")
                    .navigation()
        }
        return view
    }

    private fun getHeadViewBg(): View? {
        return layoutInflater.inflate(R.layout.item_coupon_bg_head, tcoupon_recycle.getParent() as ViewGroup, false)
    }

    private fun getFootViewBg(): View? {
        return layoutInflater.inflate(R.layout.item_coupon_bg_foot, tcoupon_recycle.getParent() as ViewGroup, false)
    }

    private fun initLinster() {
        tsmart_refresh_layout.setOnRefreshListener { refreshLayout ->
            page = 1
            // Pull refresh is switched off until a response arrives, so repeated pulls cannot
            // stack requests; startLoading turns it back on.
            tsmart_refresh_layout.setEnableRefresh(false)
            getListData()
        }
        tsmart_refresh_layout.setOnLoadMoreListener { refreshLayout ->
            page++
            tsmart_refresh_layout.setEnableLoadMore(false)
            presenter.requestMyCoupon(page, rows, statu)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun couponEventBus(event: ItemClickEvent) {
        // The loading status is hidden either just below (same tab) or by the next
        // onResponseCouponData.
        showStatus(fragment_coupon, LoadingStatusView(this.activity!!))
        Logger.log("优惠券:")
        val myAdapter = event.adapter
        val position = event.position
        // isHasMore marks a tab switch; otherwise the current tab is reloaded through getListData.
        if (event.isHasMore) {
            if (mPosition == position) {
                hideStatus(fragment_coupon)
                return
            }
            mPosition = position
            tsmart_refresh_layout.setEnableLoadMore(false)
            // The old tab's header and footer are cleared so only the new tab's header shows; a
            // footer comes back only at the end of the list.
            mCouponAdapter!!.removeAllHeaderView()
            mCouponAdapter!!.removeAllFooterView()
            mCouponAdapter!!.notifyDataSetChanged()
            // Example: position 1 adds the background header, sets statu "3" and requests page 1
            // with 10 rows; any other position keeps the current statu and adds no header.
            when (position) {
                0 -> {
                    mCouponAdapter!!.addHeaderView(getHeadViewTitle())
                    statu = "1"
                }
                1 -> {
                    mCouponAdapter!!.addHeaderView(getHeadViewBg())
                    statu = "3"
                }
                2 -> {
                    mCouponAdapter!!.addHeaderView(getHeadViewBg())
                    statu = "4"
                }
            }
            mCouponAdapter!!.setTabType(statu)
            page = 1
            presenter.requestMyCoupon(page, rows, statu)
        } else {
            // Ignored while another request is in flight; that request's response then hides the
            // status.
            getListData()
        }


    }

    fun getListData() {
        if (mRefush) {
            mRefush = false
            page = 1
            presenter.requestMyCoupon(page, rows, statu)
        }

    }

    override fun onResponseCouponData(isSuccess: Boolean, data: AppraiseMyCouponRespons?) {
        hideStatus(fragment_coupon)
        mRefush = true
        startLoading()
        if (isSuccess) {
            // Each null check guards the next field read; an empty or missing list counts as no
            // data.
            if (data != null && data.data != null && data.data.list != null && data.data.list.size > 0) {
                val list = data.data.list
                // Page 1 replaces the rows; later pages are appended to the adapter's own list in
                // place.
                if (page == 1) {
                    mCouponAdapter!!.setNewData(list)
                } else {
                    val appraiseMyCouponRespons = mCouponAdapter!!.data
                    appraiseMyCouponRespons.addAll(list!!)
                    mCouponAdapter!!.notifyDataSetChanged()
                }
                if (data.meta != null) {
                    // More pages are assumed only if this page came back full and the total
                    // exceeds the loaded rows. Example: rows 10, 10 rows returned, totalRows 25,
                    // 20 loaded gives 5 > 0, so load-more is enabled; 5 rows returned disables it.
                    if (list!!.size - rows >= 0 && data.meta.totalRows - mCouponAdapter!!.data.size > 0) {
                        tsmart_refresh_layout.setEnableLoadMore(true)
                    } else {
                        tsmart_refresh_layout.setEnableLoadMore(false)
                        try {
                            mCouponAdapter!!.removeAllFooterView()
                            // At the end of the list, tab "1" gets the background view as its
                            // footer; tabs "3" and "4" get the foot view only after more than 5
                            // rows.
                            if (statu == "1") {
                                mCouponAdapter!!.addFooterView(getHeadViewBg())
                            } else if (statu == "3" || statu == "4") {
                                if (mCouponAdapter!!.getData()!!.size > 5) {
                                    mCouponAdapter!!.addFooterView(getFootViewBg())
                                }
                            }
                        } catch (e: Exception) {

                            e.printStackTrace()
                        }

                    }
                }
                onRecycleCoupn(isSuccess)
            } else if (page == 1) {
                onRecycleCoupn(false)
            }

        } else {
            if (page > 1) {
                // Stepping back lets the next load-more ask for the same page again.
                page--
                tsmart_refresh_layout.setEnableLoadMore(true)
            } else {
                onRecycleCoupn(false)
            }
        }

    }

    private fun onRecycleCoupn(isSuccess: Boolean) {
        if (isSuccess) {
            tsmart_refresh_layout.setVisibility(View.VISIBLE)
            tll_no_coupon.setVisibility(View.GONE)
        } else {
            // When offline and rows are already shown, the list is kept instead of switching to
            // the empty view.
            if (!NetworkUtils.isConnected()) {
                if (mCouponAdapter!!.data != null && mCouponAdapter!!.data.size > 0) {
                    return
                }
            }
            tsmart_refresh_layout.setVisibility(View.GONE)
            tll_no_coupon.setVisibility(View.VISIBLE)

        }
    }

    /**
     * The count answer requested in initView is not used here.
     */
    override fun onResponseCouponCount(isSuccess: Boolean, data: AppraiseUserCouponRespons.DataBean?) {

    }

    override fun onResponseBindCouponData(isSuccess: Boolean, data: ApiraiseCouponBindRespons?) {

    }
}
