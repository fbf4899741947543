/*
 * Shows the start screen of the phone check: a three-column grid of device details, the stored or
 * built-in model name, and a collapsible header above a scrolling fragment. onCreate builds the
 * views, wires the listeners, starts a looping fade on the shadow view and registers with
 * EventBus, which onDestroy undoes. A one-shot guard on the circle allows one emit effect and one
 * delayed launch of PhoneInspectionActivity per visit, and onResume re-arms it. The first
 * window-focus callback measures the laid-out views and stretches a spacer to centre the detection
 * area vertically.
 */
package com.jaltevia.android.webApp.ui.activity.phone

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

import com.blankj.utilcode.util.SPUtils
import com.company.common.util.Logger
import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.base.BaseMvpJkxClientActivity
import com.jaltevia.android.webApp.event.FinishEvent
import com.jaltevia.android.webApp.mvp.contract.PhoneSelfContract
import com.jaltevia.android.webApp.mvp.presenter.PhonePresenter
import com.jaltevia.android.webApp.ui.adapter.PhoneSystemAdapter
import com.jaltevia.android.webApp.ui.fragment.PhoneScrollFragment
import com.jaltevia.android.webApp.ui.widget.header.HeaderViewPagerTwo
import com.jaltevia.android.webApp.ui.widget.phone.ActivityResultListener as OnActivityResult
import com.jaltevia.android.webApp.ui.widget.phone.OnStartClicListener
import com.jaltevia.android.webApp.util.CommonUtil
import com.jaltevia.android.webApp.phone.check.PhoneInfoHelper

import com.statusbar.util.StatusBarUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_phone_start.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *     desc   : 手机检测
 */
class PhoneStartActivity : BaseMvpJkxClientActivity<PhoneSelfContract.View, PhonePresenter>(), PhoneSelfContract.View {
    var mStartListener: OnStartClicListener? = null
    /**
     * Activity results are handed to this listener from onActivityResult, so it must be set
     * through setmOnActivityResult before any result arrives.
     */
    var mOnActivityResult: OnActivityResult? = null//接收fragment的返回值

    var mSystemAdapter: PhoneSystemAdapter? = null

    /**
     * True while the down icon is shown; initDownUp reads it to decide whether to collapse or
     * expand, and onSlide keeps it in step with manual scrolling.
     */
    var mDownUpImage: Boolean = false


    var animationFadeIn: AlphaAnimation? = null
    var animationFadeOut: AlphaAnimation? = null




    /**
     * Duration of each half of the breathing fade; it is read only when initAnimation builds the
     * animations in onCreate, so later changes have no effect.
     */
    var BREATH_INTERVAL_TIME: Long = 1500
    /**
     * Factory method for creating new presenter
     * 新建  presenter  引用
     */


    override fun createPresenter(): PhonePresenter {
        return PhonePresenter()
    }

    fun setStartClickListener(listener: OnStartClicListener) {
        this.mStartListener = listener
    }
    fun setmOnActivityResult(listener : OnActivityResult){
        this.mOnActivityResult = listener
    }

    /***************** activity  生命周期开始  */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_start)
        initView()
        initLisetener()
        initAnimation()
        // Paired with the unregister in onDestroy so a FinishEvent can close this screen only
        // while it exists.
        EventBus.getDefault().register(this)

    }



    override  fun onDestroy(){
        super.onDestroy();
        // Cancels a pending delayed launch so PhoneInspectionActivity is not started after this
        // activity is destroyed.
        mTimerDisposable?.dispose()
        EventBus.getDefault().unregister(this)
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openFinish(event: FinishEvent){
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Re-arms the circle after returning from the detection screen, so each visit opens
        // PhoneInspectionActivity at most once per tap sequence.
        onClickOne = true
    }

    override fun finish(){
        super.finish()
        // Passing zeros removes the exit transition for every way this screen closes, including
        // the FinishEvent and both title-bar buttons.
        overridePendingTransition(0,0)
    }

    /***************** activity  生命周期结束  */


    /***************** 执行方法开始  */


    /**
     * 初始化控件
     */
    private fun initView() {

        StatusBarUtil.setTransparent(this)
        StatusBarUtil.setDarkMode(this)

        mSystemAdapter = PhoneSystemAdapter()
        phone_systemstart_recycle.layoutManager = GridLayoutManager(this, 3)
        phone_systemstart_recycle.adapter = mSystemAdapter
        // Fills the three-column grid once from PhoneInfoHelper; the list is not refreshed later.
        mSystemAdapter!!.setNewData(PhoneInfoHelper.getDeviceInfoList(this))
        val mDeviceName = SPUtils.getInstance().getString("phone_detection_show_deviceName", "")
        // A stored name other than "安卓手机" is shown; otherwise Build.MODEL is set but kept
        // INVISIBLE, which still reserves its space in the layout.
        if (CommonUtil.isNotEmpty(mDeviceName) && mDeviceName != "安卓手机") {
            phone_system_model_start.text = mDeviceName
            phone_system_model_start.visibility = View.VISIBLE
        } else {
            phone_system_model_start.visibility = View.INVISIBLE
            phone_system_model_start.text = Build.MODEL

        }

        phone_system_start_downup.setImageResource(R.drawable.icon_phone_up)

        val mCertPageFragment = PhoneScrollFragment()


        val transaction = supportFragmentManager.beginTransaction()
        // bindHeader returns the fragment tied to the header layout; the same instance is placed
        // in the container and registered as the current scrollable container so the header can
        // check that child's scroll state.
        val scrollFragment = mCertPageFragment.bindHeader(phonescrollableLayoutstart)
        transaction.replace(R.id.phoneframelayoutstrat, scrollFragment)
        transaction.commit()
        phonescrollableLayoutstart.setCurrentScrollableContainer(scrollFragment)


    }
    /**
     * Lets onWindowFocusChanged do its measuring only on the first focus change, when views have
     * already been laid out.
     */
    var onles : Boolean = true

    private var onClickOne: Boolean = true

    private var mTimerDisposable: Disposable? = null

    /**
     * Message 0 enables scrolling of the header layout and message 1 disables it; both run on the
     * main looper, so they can touch views directly.
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg?.what) {
                0 -> phonescrollableLayoutstart.setMIsScrollB(true)
                1 -> phonescrollableLayoutstart.setMIsScrollB(false)
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        try {
            if (onles){
                onles = false
                val location = IntArray(2)
                phone_systemstarthx.getLocationOnScreen(location)
                val manager = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val outMetric = DisplayMetrics()
                manager.defaultDisplay.getMetrics(outMetric)
                // Height of the detection view, taken from its laid-out bounds, so it is only
                // meaningful after layout.
                var RHeight = phone_systemstarthx.bottom - phone_systemstarthx.top;
                var y1 = outMetric.heightPixels / 2;
                Logger.e(y1)
                var x = location[0]
                var y = location[1]

                val textlocation = IntArray(2)
                phone_system_model_height.getLocationOnScreen(textlocation)
                var y2 = textlocation[1]

                // 把占位控件撑高，使检测区域的中心落在屏幕中线上
                var tongHeight = y1 - RHeight / 2 - y2;

                // A zero or negative result leaves the spacer as it is, so it is only ever made
                // taller here.
                if (tongHeight > 0) {
                    var layoutParams = phone_system_model_height.layoutParams
                    layoutParams.height = tongHeight
                    // Width 1 keeps the spacer effectively invisible while it adds height.
                    layoutParams.width = 1
                    phone_system_model_height.layoutParams = layoutParams
                }
            }

        }catch (e : Exception){
            e.printStackTrace()
        }

    }

    private fun initAnimation(){
        animationFadeIn = AlphaAnimation(0.1f, 1.0f);
        animationFadeIn!!.duration = BREATH_INTERVAL_TIME;
        animationFadeOut = AlphaAnimation(1.0f, 0.1f);
        animationFadeOut!!.duration = BREATH_INTERVAL_TIME;
        // Each animation starts the other when it ends, so the alpha swings between 0.1 and 1.0
        // with a full cycle of twice BREATH_INTERVAL_TIME, 3000 ms by default, and never reaches
        // zero.
        animationFadeIn!!.setAnimationListener(object: Animation.AnimationListener{
            override fun onAnimationEnd(ani: Animation) {
                phone_systemstart_shadow.startAnimation(animationFadeOut);
            }

            override fun onAnimationRepeat(ani: Animation) {

            }

            override fun onAnimationStart(Ani: Animation) {

            }

        })
        animationFadeOut!!.setAnimationListener(object: Animation.AnimationListener{
            override fun onAnimationEnd(ani: Animation) {
                phone_systemstart_shadow.startAnimation(animationFadeIn);
            }

            override fun onAnimationRepeat(ani: Animation) {

            }

            override fun onAnimationStart(Ani: Animation) {

            }

        })

        // Starting with the fade-out begins the loop from full opacity.
        phone_systemstart_shadow.startAnimation(animationFadeOut);
    }

    /**
     * 开启控件点击监听
     */
    private fun initLisetener() {
        phone_systemstart_circle.setOnClickListener {
            // The guard stops repeated taps from emitting again or queuing more launches until
            // onResume resets it.
            if (onClickOne){
                onClickOne = false
                var mCircleY = intArrayOf(1, 2)
                // getLocationInWindow overwrites both slots, so the starting values do not matter;
                // index 1 is the circle's top in window coordinates.
                phone_systemstart_circle.getLocationInWindow(mCircleY)
                val x = mCircleY[0]
                val y = mCircleY[1]
                circle_start.setmCircleY(y)
                circle_start.emit()
                // Any earlier timer is dropped before a new one starts, so at most one launch is
                // pending.
                mTimerDisposable?.dispose()
                // The 500 ms delay leaves time for the emit effect before the new screen opens;
                // observeOn moves the startActivity call onto the main thread.
                mTimerDisposable = Observable.timer(500, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                                startActivity(Intent(
                                        this@PhoneStartActivity,
                                        PhoneInspectionActivity::class.java
                                ))
                        }
            }
        }
        fralay_simple_title_bar_left.setOnClickListener {
            finish()
        }

        fralay_simple_title_bar_Left_images.setOnClickListener {
            finish()
        }

        phone_system_start_downup_ll.setOnClickListener {
            initDownUp()
        }



        phonescrollableLayoutstart.setOnScrollListenerSlide(object :
                HeaderViewPagerTwo.OnScrollSlideListener {
            override fun onSlide(currentY: Int, maxY: Int, isDownSll: Boolean) {
                // Positions at the very ends, 0 and maxY, are ignored, so the icon changes only
                // while a slide is in progress.
                if (1 <= currentY && currentY <= maxY - 1) {
                    try {
                        if (isDownSll) {
                            // Example with maxY 400: sliding down past 200 shows the down icon;
                            // sliding up with currentY at 200 or less shows the up icon.
                            if (currentY > maxY / 2) {
                                phone_system_start_downup.setImageResource(R.drawable.icon_phone_down)
                                mDownUpImage = true
                            }
                        } else {
                            if (maxY - currentY >= maxY / 2) {
                                phone_system_start_downup.setImageResource(R.drawable.icon_phone_up)
                                mDownUpImage = false
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


                }
            }
        })
        phonescrollableLayoutstart.setOnScrollListener { currentY, maxY ->
            var y = maxY - 1
        }

    }

    private fun initDownUp(){

        // When the down icon is showing, the tap collapses the header; otherwise it sets the
        // down-scroll flag on the layout before expanding, and the icon and flag are updated to
        // match.
        if (mDownUpImage) {
            phone_system_start_downup.setImageResource(R.drawable.icon_phone_up)
            phonescrollableLayoutstart.collapseHeader()
            mDownUpImage = false
        } else {
            phonescrollableLayoutstart.setmIsDownScll(true);
            phonescrollableLayoutstart.expandHeader()
            phone_system_start_downup.setImageResource(R.drawable.icon_phone_down)
            mDownUpImage = true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to the registered listener along with its request code and
        // data.
        this.mOnActivityResult!!.onResult(requestCode,resultCode,data)
    }


    /***************** 执行方法结束  */

}
