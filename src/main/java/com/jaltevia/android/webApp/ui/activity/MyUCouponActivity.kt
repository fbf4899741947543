/*
 * Shows the user's coupons: a three-cell status grid (unused, used and expired, each with a
 * count), a coupon-code redemption field, and a scrollable header that hosts a coupon list
 * fragment. onCreate builds the views and then asks the presenter for the counts.
 * onResponseCouponCount rebuilds the grid and keeps the cell in mPosition checked. Tapping a cell
 * maps it to a status code, resets page to 1, requests coupons of that status and posts an
 * ItemClickEvent on EventBus. A successful redemption clears the field, requests the counts again
 * and posts an event with position 0 and a false flag.
 */
package com.jaltevia.android.webApp.ui.activity

import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.company.common.utils.StatusBarUtils
import com.company.common.util.TitleBar
import com.company.common.util.ToastUtil
import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.holder.ItemClickEvent
import com.jaltevia.android.webApp.base.BaseMvpJkxClientActivity
import com.jaltevia.android.webApp.bean.CouponChangeEntity
import com.jaltevia.android.webApp.mvp.contract.IMyCouponContract
import com.jaltevia.android.webApp.mvp.model.response.ApiraiseCouponBindRespons
import com.jaltevia.android.webApp.mvp.model.response.AppraiseMyCouponRespons
import com.jaltevia.android.webApp.mvp.model.response.AppraiseUserCouponRespons
import com.jaltevia.android.webApp.mvp.presenter.MyCouponPresenter
import com.jaltevia.android.webApp.ui.adapter.CouponChangeAdapter
import com.jaltevia.android.webApp.ui.fragment.CouponFragment
import com.jaltevia.android.webApp.ui.widget.header.HeaderViewPagerTwo as HeaderViewPager
import com.jaltevia.android.webApp.utils.StringUtils
import org.greenrobot.eventbus.EventBus

/**
 * 我的-->优惠券
 */
@Route(path = "/app/mycoupon")
class MyUCouponActivity : BaseMvpJkxClientActivity<IMyCouponContract.View, MyCouponPresenter>(), IMyCouponContract.View {
    /**
     * Left empty, so this activity does nothing itself with coupon list responses.
     */
    override fun onResponseCouponData(isSuccess: Boolean, respons: AppraiseMyCouponRespons?) {}

    var mChangeAdapter: CouponChangeAdapter? = null
    /**
     * Index of the selected status cell, 0 to 2; reused when counts are refreshed so the same cell
     * stays checked.
     */
    var mPosition = 0
    /**
     * Reset to 1 whenever the status changes or a code is redeemed.
     */
    var page = 1
    var rows = 10
    /**
     * Status code sent with requestMyCoupon; "1" matches cell 0, which is selected at start.
     */
    var statu: String = "1"
    var mRefush: Boolean = true
    override fun createPresenter(): MyCouponPresenter {
        return MyCouponPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_coupon)


        StatusBarUtils.setStatusBar(this)
        // The status bar placeholder view is shown and set up only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById<TextView>(R.id.tvStatusBar).visibility = View.VISIBLE
            initStatusBar(findViewById<TextView>(R.id.tvStatusBar))
        }

        TitleBar.with(this).setTitle("我的优惠券").build()

        initView()
        initRecyclerView()
        initListeners()

        // Must come after initRecyclerView, because onResponseCouponCount dereferences
        // mChangeAdapter with !!.
        presenter.requestMyCouponCount()
    }

    fun initView() {
        val couponFragment: CouponFragment? = CouponFragment()
        val couponLlt: HeaderViewPager? = findViewById(R.id.scrollableLayout)
        // The header view is handed to the fragment, and on the next lines the same fragment
        // becomes the header's scrollable container.
        val vpFragment: Fragment? = couponFragment?.newInstance(couponLlt!!)

        val fragmentManager = supportFragmentManager
        fragmentManager.beginTransaction().replace(R.id.framelayout, vpFragment!!).commit()//添加到manager

        findViewById<HeaderViewPager>(R.id.scrollableLayout).setCurrentScrollableContainer(vpFragment as CouponFragment)

        // The search row fades as the header scrolls: with maxY 200 and currentY 50, progress is
        // 150/200, so alpha is 0.75. At currentY 0 alpha is forced to 1, which also covers a maxY
        // of 0, where the float division would give NaN.
        findViewById<HeaderViewPager>(R.id.scrollableLayout).setOnScrollListener { currentY, maxY ->

            val progress = (maxY - currentY) * 1.0f / maxY
            try {
                if (currentY == 0) {

                    findViewById<LinearLayout>(R.id.ll_et).alpha = 1f
                } else {
                    findViewById<LinearLayout>(R.id.ll_et).alpha = progress
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun initRecyclerView() {

        mChangeAdapter = CouponChangeAdapter()
        // Three columns, so the three status cells sit in one row.
        findViewById<RecyclerView>(R.id.tcoupon_change_recycle).layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.tcoupon_change_recycle).adapter = mChangeAdapter

        // Shows zero counts with cell 0 checked until the real counts arrive.
        mChangeAdapter!!.setNewData(getCouponList(0, 0, 0, 0))


    }

    /**
     * Uses mChangeAdapter with !!, so it must run after initRecyclerView.
     */
    private fun initListeners() {
        // Clearing the text fires afterTextChanged, which then hides this delete icon again.
        findViewById<ImageView>(R.id.timage_delete).setOnClickListener { findViewById<EditText>(R.id.tedit_coupon_dh).setText("") }
        findViewById<EditText>(R.id.tedit_coupon_dh).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The delete icon and the redeem button background follow whether the field is empty.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s)) {
                    findViewById<ImageView>(R.id.timage_delete).visibility = View.GONE
                    findViewById<TextView>(R.id.ttv_coupon_dh).setBackgroundResource(R.drawable.bg_coupon_dh)
                } else {
                    findViewById<ImageView>(R.id.timage_delete).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.ttv_coupon_dh).setBackgroundResource(R.drawable.bg_coupon_dh_r)
                }

            }

        })
        findViewById<TextView>(R.id.ttv_coupon_dh).setOnClickListener {
            val codeString = findViewById<EditText>(R.id.tedit_coupon_dh).text.toString()
            if (TextUtils.isEmpty(codeString)) {
                ToastUtil.show("请输入券码！")
            } else {
                // The label stays "兑换中..." until onResponseBindCouponData restores it for either
                // outcome.
                findViewById<TextView>(R.id.ttv_coupon_dh).text = "兑换中..."
                presenter.bindCoupon(codeString)
            }
        }

        mChangeAdapter!!.setOnItemClickListener { adapter, view, position ->

            mPosition = position
            val mData = mChangeAdapter!!.data
            // Only the tapped item stays checked; every other item in the adapter's list is
            // unchecked.
            for (index in 0..(mData.size - 1)) {
                mData.get(index).isCheck = position == index
            }
            mChangeAdapter!!.setNewData(mData)

            val entity = mChangeAdapter!!.getItem(position) as CouponChangeEntity

            // setmIsDownScll gets false when the chosen status has at least one coupon and true
            // when its count is 0.
            if (entity.number > 0) {
                findViewById<HeaderViewPager>(R.id.scrollableLayout).setmIsDownScll(false)
            } else {
                findViewById<HeaderViewPager>(R.id.scrollableLayout).setmIsDownScll(true)
            }

            // Cell to status code: 0 gives "1", 1 gives "3" and 2 gives "4". Any other position
            // keeps the previous statu.
            when (position) {
                0 -> {
                    statu = "1"
                }
                1 -> {
                    statu = "3"
                }
                2 -> {
                    statu = "4"
                }

            }

            page = 1
            mChangeAdapter!!.notifyDataSetChanged()
            presenter.requestMyCoupon(page, rows, statu)

            // Broadcasts the tap with the flag set to true.
            EventBus.getDefault().post(ItemClickEvent(adapter, view, position, true))

        }
    }

    /**
     * 优惠券状态列表：未使用、已使用、已过期及各自数量，position 对应的一项为选中
     */
    private fun getCouponList(normal: Int, inUsed: Int, expire: Int, position: Int): List<CouponChangeEntity> {

        // Each label is closed with its count, so normal = 5 gives "未使用(5)".
        val labels = arrayOf("未使用(", "已使用(", "已过期(")
        val couponEntities = ArrayList<CouponChangeEntity>()

        for (index in labels.indices) {
            var label = ""
            var isCheck = true
            var number = 0
            if (index == 0) {
                label = labels[index] + normal + ")"
                number = normal
            } else if (index == 1) {
                label = labels[index] + inUsed + ")"
                number = inUsed
            } else if (index == 2) {
                label = labels[index] + expire + ")"
                number = expire
            }

            // Only the index equal to position is checked; a position outside 0 to 2 leaves no
            // cell checked.
            if (index == position) {
                isCheck = true
            } else {
                isCheck = false
            }

            couponEntities.add(CouponChangeEntity(index, label, number, isCheck))
        }

        return couponEntities
    }

    override fun onResponseBindCouponData(isSuccess: Boolean, bean: ApiraiseCouponBindRespons?) {

        // The button label is restored before the result is checked, so both outcomes reset it.
        findViewById<TextView>(R.id.ttv_coupon_dh).text = "兑换"
        if (isSuccess) {
            findViewById<EditText>(R.id.tedit_coupon_dh).setText("")
            page = 1
            presenter.requestMyCouponCount()
            // Same event type as a cell tap, but with no adapter or view, position 0 and the flag
            // false.
            EventBus.getDefault().post(ItemClickEvent(null, null, 0, false))
            ToastUtil.show("兑换成功")
        } else {
            if (bean != null) {
                if (StringUtils.isNotEmpty(bean!!.msg)) {
                    // A failure message is shown only when it is not empty and not "OK"; otherwise
                    // a failure is silent.
                    if (!bean!!.msg.equals("OK")) {
                        ToastUtil.show(bean!!.msg)
                    }
                }
            }
        }
    }

    override fun onResponseCouponCount(isSuccess: Boolean, respons: AppraiseUserCouponRespons.DataBean?) {

        if (isSuccess) {
            // On success respons is assumed non-null. On failure the counts drop to zero but the
            // selected cell is kept.
            mChangeAdapter!!.setNewData(getCouponList(respons!!.detail.countNormal, respons!!.detail.countUsed, respons!!.detail.countExpire, mPosition))
        } else {
            mChangeAdapter!!.setNewData(getCouponList(0, 0, 0, mPosition))
        }
    }
}
