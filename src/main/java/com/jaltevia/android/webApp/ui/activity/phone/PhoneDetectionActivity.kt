package com.jaltevia.android.webApp.ui.activity.phone

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.DeviceUtils
import com.company.common.util.TitleBar
import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.base.BaseMvpJkxClientActivity
import com.jaltevia.android.webApp.holder.FloatHolder
import com.jaltevia.android.webApp.mvp.contract.PhoneSelfContract
import com.jaltevia.android.webApp.mvp.presenter.PhonePresenter
import com.jaltevia.android.webApp.phone.check.PhoneInfoHelper
import com.jaltevia.android.webApp.ui.adapter.PhoneSystemAdapter
import com.jaltevia.android.webApp.ui.home.PhoneSelfDetectionFragment
import com.jaltevia.android.webApp.ui.widget.header.HeaderViewPagerTwo
import com.jaltevia.android.webApp.ui.widget.phone.ActivityResultListener
import com.jaltevia.android.webApp.ui.widget.phone.CircleProgress
import com.jaltevia.android.webApp.ui.widget.phone.OnStartClicListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 手机快检：进入即开始逐项检测
 */
@Route(path = "/app/phonedetetion")
class PhoneDetectionActivity : BaseMvpJkxClientActivity<PhoneSelfContract.View, PhonePresenter>(), PhoneSelfContract.View {

    var mStartListener: OnStartClicListener? = null
    var mOnActivityResult: ActivityResultListener? = null
    private var mStarted = false

    fun setStartClickListener(listener: OnStartClicListener) {
        this.mStartListener = listener
    }

    fun setmOnActivityResult(listener: ActivityResultListener) {
        this.mOnActivityResult = listener
    }

    override fun createPresenter(): PhonePresenter {
        return PhonePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_inspection)
        initView()
        EventBus.getDefault().register(this)
    }

    override fun onStart() {
        super.onStart()
        // 检测项列表建好后开始检测，只开始一次
        if (!mStarted) {
            mStarted = true
            mStartListener?.onClicListener()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun phoneEventBus(event: FloatHolder) {
        findViewById<CircleProgress>(R.id.circle_progress_bar)!!.value = event.value
    }

    private fun initView() {
        TitleBar.with(this).setTitle("手机快检").build()
        val systemAdapter = PhoneSystemAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.phone_system_recycle)!!
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = systemAdapter
        systemAdapter.setNewData(PhoneInfoHelper.getDeviceInfoList(this))
        findViewById<TextView>(R.id.phone_system_model)!!.text = DeviceUtils.getModel()
        val scrollableLayout = findViewById<HeaderViewPagerTwo>(R.id.phonescrollableLayout)!!
        val fragment = PhoneSelfDetectionFragment().newInstance(scrollableLayout)
        supportFragmentManager.beginTransaction().replace(R.id.phoneframelayout, fragment).commit()
        scrollableLayout.setCurrentScrollableContainer(fragment)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mOnActivityResult?.onResult(requestCode, resultCode, data)
    }
}
