/*
 * Lists the coupons usable for one order, whose id ARouter injects into mOrderId, and lets the
 * user redeem a coupon code or pick a coupon. onCreate injects the id, builds the list, requests
 * the recommended coupons through the presenter and then wires the listeners. The presenter
 * replies through onResponseUserCouponData and onResponseBindCouponData, which hide the loading
 * view and refresh the list or show a message. Picking a usable coupon posts a CouponEvent
 * carrying a JSON copy of the coupon and then closes the screen.
 */
package com.jaltevia.android.webApp.ui.activity

import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.NetworkUtils
import com.company.common.base.BasePresenter
import com.company.common.utils.StatusBarUtils
import com.company.common.util.TitleBar
import com.company.common.util.ToastUtil
import com.google.gson.JsonObject
import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.base.BaseMvpJkxClientActivity
import com.jaltevia.android.webApp.holder.CouponEvent
import com.jaltevia.android.webApp.mvp.contract.IUserCouponContract
import com.jaltevia.android.webApp.mvp.model.response.ApiUserCouponResponse
import com.jaltevia.android.webApp.mvp.model.response.ApiraiseCouponBindRespons
import com.jaltevia.android.webApp.mvp.presenter.UserCouponPresenter
import com.jaltevia.android.webApp.ui.adapter.UserCouponAdapter
import com.jaltevia.android.webApp.utils.StringUtils
import com.jaltevia.android.webApp.util.CommonUtil
import com.jaltevia.android.webApp.refresh.PtrConfig
import com.jaltevia.android.webApp.refresh.AbstractPtrHandler

import `in`.srain.cube.views.ptr.PtrFrameLayout

import kotlinx.android.synthetic.main.activity_coupon_user.*

import kotlin.jvm.JvmField

import org.greenrobot.eventbus.EventBus

/**
 * ARouter opens this screen by this path.
 */
@Route(path = "/app/usecoupon")
class CouponUserActivity : BaseMvpJkxClientActivity<IUserCouponContract.View, UserCouponPresenter>(), IUserCouponContract.View {

    override fun createPresenter(): UserCouponPresenter {
        return createUserCouponPresenter()
    }

    protected fun createUserCouponPresenter(): UserCouponPresenter {
        return UserCouponPresenter()
    }

    @JvmField
    @Autowired
    var mOrderId = ""

    /**
     * Created in initLoadingAnim, which runs from initRecyclerView before loadCoupons, so
     * showLoading and hideLoading can dereference it with !!.
     */
    private var mLoadingAnim: AnimationDrawable? = null

    /**
     * Only index 0 is read, in hideLoading, to reset the header image after loading.
     */
    private val mHeadImgList = intArrayOf(
        R.drawable.con0, R.drawable.con1, R.drawable.con2, R.drawable.con3,
        R.drawable.con4, R.drawable.con5, R.drawable.con6, R.drawable.con7,
        R.drawable.con8, R.drawable.con9, R.drawable.con10, R.drawable.con11,
        R.drawable.con12, R.drawable.con13, R.drawable.con14, R.drawable.con15
    )
    /**
     * 22 frames at 50 ms each, added in showLoading, make one cycle about 1.1 seconds long.
     */
    private val mLoadingImgList = intArrayOf(
        R.drawable.con16, R.drawable.con17, R.drawable.con18, R.drawable.con19,
        R.drawable.con20, R.drawable.con21, R.drawable.con22, R.drawable.con23,
        R.drawable.con24, R.drawable.con25, R.drawable.con26, R.drawable.con27,
        R.drawable.con28, R.drawable.con29, R.drawable.con30, R.drawable.con31,
        R.drawable.con32, R.drawable.con33, R.drawable.con34, R.drawable.con35,
        R.drawable.con36, R.drawable.con37
    )

    var mCouponAdapter: UserCouponAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before loadCoupons, or mOrderId is still empty and nothing loads.
        ARouter.getInstance().inject(this)
        setContentView(R.layout.activity_coupon_user)
        StatusBarUtils.setStatusBar(this)
        // On API 23 and above, the status bar spacer view is shown and sized by initStatusBar.
        if (Build.VERSION.SDK_INT >= 23) {
            tvStatusBar.visibility = View.VISIBLE
            initStatusBar(tvStatusBar)
        }
        TitleBar.with(this).setTitle("使用优惠券").build()
        // initRecyclerView must run first: loadCoupons needs mLoadingAnim through showLoading, and
        // initListeners dereferences mCouponAdapter with !!.
        initRecyclerView()
        loadCoupons()
        initListeners()
    }

    private fun loadCoupons() {
        // With no order id, the loading view is never shown and the list stays empty.
        if (StringUtils.isNotEmpty(mOrderId)) {
            showLoading()
            presenter.requestRecommendList(mOrderId)
        }
    }

    fun initRecyclerView() {
        initLoadingAnim()
        mCouponAdapter = UserCouponAdapter()
        user_coupon_recycle.layoutManager = LinearLayoutManager(this)
        user_coupon_recycle.adapter = mCouponAdapter

    }

    private fun initListeners() {
        // Clearing the text fires afterTextChanged, which hides this delete icon again.
        userimage_delete.setOnClickListener { useredit_coupon_dh.setText("") }
        useredit_coupon_dh.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // An empty field hides the delete icon and uses the bg_coupon_dh button background;
            // any text shows the icon and switches to bg_coupon_dh_r.
            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s)) {
                    userimage_delete.visibility = View.GONE
                    usertv_coupon_dh.setBackgroundResource(R.drawable.bg_coupon_dh)
                } else {
                    userimage_delete.visibility = View.VISIBLE
                    usertv_coupon_dh.setBackgroundResource(R.drawable.bg_coupon_dh_r)
                }
            }
        })
        usertv_coupon_dh.setOnClickListener(View.OnClickListener {
            // The code is read before the field is cleared; empty input only shows a toast and
            // sends nothing.
            var couponCode = useredit_coupon_dh.text.toString()
            if (TextUtils.isEmpty(couponCode)) {
                ToastUtil.show("请输入券码！")
                return@OnClickListener
            }
            useredit_coupon_dh.setText("")
            // This label stays until onResponseBindCouponData sets it back to "兑换".
            usertv_coupon_dh.text = "兑换中..."
            presenter.bindCoupon(couponCode)
        })

        mpf_coupon.disableWhenHorizontalMove(true)
        // Pulling down requests the list again with the same order id without calling showLoading;
        // hideLoading ends the refresh through refreshComplete once the presenter replies.
        PtrConfig.getInstance().setupHeader(this, mpf_coupon, object : AbstractPtrHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                presenter.requestRecommendList(mOrderId)
            }
        }, false, CouponStatusBarListener())
        // Only coupons with ableForOrder react. The row is marked checked and redrawn, and after
        // 500 ms the selection is posted and the activity finishes.
        mCouponAdapter!!.setOnItemClickListener { adapter, view, position ->
            var coupon = adapter.data[position] as ApiUserCouponResponse.DataBean.DataList
            if (coupon.ableForOrder) {//如果当前优惠券可用则可以选中
                coupon = adapter.data[position] as ApiUserCouponResponse.DataBean.DataList
                coupon.isCheckStatus = true
                mCouponAdapter!!.setData(position,coupon)
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        try {
                            // The event body copies the response envelope, e.g.
                            // {"code":200,"msg":"获取成功","data":{...coupon...}}. If conversion
                            // throws, the stack trace is printed, nothing is posted, and finish
                            // still runs.
                            var json = JsonObject()
                            json.addProperty("code", 200)
                            json.addProperty("msg", "获取成功")
                            var string= CommonUtil.convertToJsonObject(coupon)
                            json.add("data",string)
                            EventBus.getDefault().post(CouponEvent(json.toString()))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        finish()
                    }
                }, 500)
            }
        }
    }

    private fun initLoadingAnim() {
        mLoadingAnim = AnimationDrawable()
    }

    /**
     * Hides the refresh frame, shows the loading layout, adds the loading frames to the animation,
     * sets it as the header background and starts it.
     */
    override fun showLoading() {
        mpf_coupon.visibility = View.GONE
        usercoupon_ll_loading.visibility = View.VISIBLE
        for (img in mLoadingImgList) {
            mLoadingAnim!!.addFrame(resources.getDrawable(img), 50)
        }
        if (useriv_refresh_head != null) {
            useriv_refresh_head.background = mLoadingAnim
        }
        mLoadingAnim!!.start()
    }

    /**
     * Ends any pull-to-refresh, shows the list again, resets the header to its first image and
     * stops the animation.
     */
    override fun hideLoading() {
        if (mpf_coupon != null) {
            mpf_coupon.refreshComplete()
        }
        mpf_coupon.visibility = View.VISIBLE
        usercoupon_ll_loading.visibility = View.GONE
        if (useriv_refresh_head != null) {
            useriv_refresh_head.setImageResource(mHeadImgList[0])
        }
        if (useriv_refresh_head != null) {
            useriv_refresh_head.background = mLoadingAnim
        }
        mLoadingAnim!!.stop()
    }

    /**
     * Loading is hidden for every reply. On success the adapter data is replaced with the list. On
     * failure a toast shows the message unless it is empty or "OK".
     */
    override fun onResponseUserCouponData(
        isSuccess: Boolean,
        list: List<ApiUserCouponResponse.DataBean.DataList>?,
        msg: String
    ) {
        hideLoading()
        if (isSuccess) {
            mCouponAdapter!!.setNewData(list)
        } else {
            if (StringUtils.isNotEmpty(msg) && !msg.equals("OK")) {
                ToastUtil.show(msg)
            }
        }
        updateEmptyView(isSuccess)
    }

    /**
     * Example: a failed load while connected shows the no-coupon view. A failed load while offline
     * shows it only when the adapter has no rows, so an existing list stays visible.
     */
    private fun updateEmptyView(isSuccess: Boolean) {
        if (isSuccess) {
            mpf_coupon.visibility = View.VISIBLE
            userll_no_coupon.visibility = View.GONE
        } else {//失败
            if (NetworkUtils.isConnected()) {
                mpf_coupon.visibility = View.GONE
                userll_no_coupon.visibility = View.VISIBLE
            } else {
                if (mCouponAdapter!!.data == null || mCouponAdapter!!.data.size <= 0) {//没有网络
                    mpf_coupon.visibility = View.GONE
                    userll_no_coupon.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The button label and the input are reset on every reply. A successful redemption reloads the
     * list for the same order so the new coupon appears.
     */
    override fun onResponseBindCouponData(isSuccess: Boolean, respons: ApiraiseCouponBindRespons?) {
        usertv_coupon_dh.text = "兑换"
        useredit_coupon_dh.setText("")
        if (isSuccess) {
            presenter.requestRecommendList(mOrderId)
            ToastUtil.show("兑换成功")
        } else {
            if (respons != null && StringUtils.isNotEmpty(respons.msg) && !respons.msg.equals("OK")) {
                ToastUtil.show(respons.msg)
            }
        }
    }
}
