/*
 * Runs the phone self-check screen. initView fills a three-column grid with device info, shows the
 * model, sizes the progress step from the feature list and installs PhoneSelfNewFragment as the
 * scrollable container of the HeaderViewPager. Other code registers through setStartClickListener
 * and setmOnActivityResult: the start listener fires once, on the first onStart, and the result
 * listener receives every onActivityResult. Progress arrives as EventBus ProgressEvent values and
 * is written to circle_progress_bar while the activity is registered, from onCreate to onDestroy.
 */
package com.jaltevia.android.webApp.ui.activity.phone

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.DeviceUtils
import com.company.common.util.TitleBar
import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.holder.ProgressEvent
import com.jaltevia.android.webApp.base.BaseMvpJkxClientActivity
import com.jaltevia.android.webApp.mvp.contract.PhoneSelfContract
import com.jaltevia.android.webApp.mvp.presenter.PhonePresenter
import com.jaltevia.android.webApp.ui.adapter.PhoneSystemAdapter
import com.jaltevia.android.webApp.ui.fragment.PhoneSelfNewFragment
import com.jaltevia.android.webApp.ui.widget.header.HeaderViewPagerTwo as HeaderViewPager
import com.jaltevia.android.webApp.ui.widget.phone.CircleProgress
import com.jaltevia.android.webApp.ui.widget.phone.ActivityResultListener as OnActivityResult
import com.jaltevia.android.webApp.ui.widget.phone.OnStartClicListener
import com.jaltevia.android.webApp.phone.check.PhoneInfoHelper as ChannelUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 手机质检
 */
@Route(path = "/app/phoneself")
class PhoneInspectionActivity : BaseMvpJkxClientActivity<PhoneSelfContract.View, PhonePresenter>(), PhoneSelfContract.View {

    /**
     * Number of entries from PhoneInfoHelper.getSupportedFeatureItems; set in initView and used to derive
     * mProgressVol.
     */
    private var mPhoneListSize: Int = 0
    private var mIndex  = 0
    private var mStarted = false
    /**
     * Each setter keeps only one listener, so a second call replaces the first; both are
     * dereferenced with !!, so they must be set before onStart and onActivityResult run.
     */
    var mStartListener: OnStartClicListener? = null
    var mOnActivityResult: OnActivityResult? = null
    /**
     * 系统信息
     */
    var mSystemAdapter: PhoneSystemAdapter? = null

    /**
     * Progress per feature item in whole percent; initView overwrites the default 8 with 100 /
     * mPhoneListSize.
     */
    private var mProgressVol: Int = 8

    /**
     * 开始检测点击事件
     * @param listener
     */
    fun setStartClickListener(listener: OnStartClicListener) {
        this.mStartListener = listener
    }

    /**
     * 结果返回
     */
    fun setmOnActivityResult(listener: OnActivityResult) {
        this.mOnActivityResult = listener
    }

    override fun createPresenter(): PhonePresenter {
        return PhonePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_inspection)
        initView()
        // Registered after initView, so circle_progress_bar exists before any ProgressEvent is
        // delivered; unregistered again in onDestroy.
        EventBus.getDefault().register(this)
    }

    /**
     * 开始检测：检测项列表建好后开始，只开始一次
     */
    override fun onStart() {
        super.onStart()
        if (!mStarted) {
            mStarted = true
            // Returning from another activity calls onStart again, and the flag keeps that from
            // re-running the check; the !! requires setStartClickListener to have been called by
            // now.
            mStartListener!!.onClicListener()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * eventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun phoneEventBus(event: ProgressEvent) {
        // ThreadMode.MAIN delivers the event on the UI thread, so the view can be updated
        // directly; event.value goes to the bar unchanged.
        val bar = findViewById<CircleProgress>(R.id.circle_progress_bar)!!
        bar.value = event.value
    }

    fun initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above the tvStatusBar spacer is shown and sized to the status bar
            // height, so the content starts below it.
            findViewById<TextView>(R.id.tvStatusBar)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvStatusBar)!!.layoutParams.height = BarUtils.getStatusBarHeight()
        }
        //手机检测头部
        TitleBar.with(this).setTitle("手机自检").build()
        //系统
        mSystemAdapter = PhoneSystemAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.phone_system_recycle)!!
        // Device info entries are laid out three per row.
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = mSystemAdapter
        mSystemAdapter!!.setNewData(ChannelUtils.getDeviceInfoList(this))
        //手机型号
        val tvModel = findViewById<TextView>(R.id.phone_system_model)!!
        tvModel.text = DeviceUtils.getModel()
        //进度条
        mPhoneListSize = ChannelUtils.getSupportedFeatureItems(this).size
        // Integer division: with 12 feature items each step is 100 / 12 = 8, so all steps add up
        // to 96 rather than 100; an empty list makes the division throw ArithmeticException.
        mProgressVol = 100 / mPhoneListSize
        PhoneSelfNewFragment().let { Fragment ->
            // 配置分界线，作用分界线为scrollview 和ViewPager直接的调度。
            val oTab = findViewById<HeaderViewPager>(R.id.phonescrollableLayout)!!
            // The instance made by the constructor only serves to call newInstance; the fragment
            // it returns, bound to the HeaderViewPager, is the one committed and registered.
            val oFragment = Fragment.newInstance(oTab)
            supportFragmentManager.beginTransaction().let {
                it.replace(R.id.phoneframelayout, oFragment)
                it.commit()
            }
            val scrollableLayout = findViewById<HeaderViewPager>(R.id.phonescrollableLayout)!!
            // This runs right after commit, which is asynchronous, so the fragment may not be
            // attached yet when the pager receives it.
            scrollableLayout.setCurrentScrollableContainer(oFragment)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every request code is forwarded after the superclass has handled it.
        mOnActivityResult!!.onResult(requestCode, resultCode, data)
    }

}
