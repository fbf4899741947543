/*
 * Runs a step-by-step phone self-check inside PhoneInspectionActivity and shows each named check
 * and its status in a RecyclerView. Each check is started by phoneSelfDetection. Its result is
 * written by notifyAdapter, which then starts the next check by name, so the checks run as a
 * chain. Results come back in several ways: at once, from permission callbacks, from dialog
 * buttons, from fingerprint callbacks, from a Bluetooth state broadcast, from activity results
 * forwarded by the host, or in onResume after the user returns from system settings. Progress is
 * posted over EventBus from the count of finished rows, and a main-looper Handler runs the
 * fingerprint prompt and the final summary steps.
 */
package com.jaltevia.android.webApp.ui.home

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Vibrator
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils
import com.company.common.ui.widget.window.IosPopupDialog
import com.company.common.util.ToastUtil
import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.base.BaseMvpJkxClientFragment
import com.jaltevia.android.webApp.bean.PhoneSelfBean
import com.jaltevia.android.webApp.holder.ProgressEvent
import com.jaltevia.android.webApp.mvp.contract.PhoneSelfContract
import com.jaltevia.android.webApp.mvp.presenter.PhonePresenter
import com.jaltevia.android.webApp.ui.activity.phone.PhoneInspectionActivity
import com.jaltevia.android.webApp.ui.adapter.PhoneSelfAdapter
import com.jaltevia.android.webApp.ui.widget.FullyLinearLayoutManager
import com.jaltevia.android.webApp.ui.widget.HeaderScrollHelper
import com.jaltevia.android.webApp.ui.widget.header.HeaderViewPagerTwo as HeaderViewPager
import com.jaltevia.android.webApp.ui.widget.phone.ActivityResultListener as OnActivityResult
import com.jaltevia.android.webApp.ui.widget.phone.OnStartClicListener
import com.jaltevia.android.webApp.utils.camera.ChannelUtils
import com.jaltevia.android.webApp.utils.phonedetection.call.CallDetector
import com.jaltevia.android.webApp.utils.phonedetection.finger.EnrollHelper
import com.jaltevia.android.webApp.utils.phonedetection.finger.FingerDialog
import com.jaltevia.android.webApp.utils.phonedetection.finger.FingerprintCore
import com.jaltevia.android.webApp.utils.phonedetection.finger.KeyguardLockScreenManager

import kotlinx.android.synthetic.main.fragment_phone.*

import org.greenrobot.eventbus.EventBus

import java.util.ArrayList

/**
 * The host activity must be a PhoneInspectionActivity, because onAttach casts to it and registers
 * this fragment as its activity-result listener and start-click listener.
 */
class PhoneSelfNewFragment : BaseMvpJkxClientFragment<PhoneSelfContract.View, PhonePresenter>(), PhoneSelfContract.View, HeaderScrollHelper.ScrollableContainer, OnStartClicListener, OnActivityResult {

    /**
     * The adapter's data is the single source for what is shown, for the progress count in
     * setProgress and for the lists built in checkUndetected.
     */
    var mSelfAdapter: PhoneSelfAdapter? = null
    var mVolumeDialog: IosPopupDialog? = null
    /**
     * Set by the volume-up key in the key check, so that volume-down only counts once volume-up
     * has been seen.
     */
    private var mVolumeUpPressed: Boolean = false
    /**
     * Guards regiestBroast so that repeated onResume calls register the Bluetooth receiver only
     * once.
     */
    private var mReceiverRegistered: Boolean = false
    private var mActivity: PhoneInspectionActivity? = null
    /**
     * This flag and the two below it are set just before the user is sent to settings or to
     * fingerprint enrollment. onResume clears each one and then re-checks that feature.
     */
    private var mWaitingWifi: Boolean = false
    private var mWaitingBluetooth: Boolean = false
    private var mWaitingFinger: Boolean = false
    var mFingerDialog: FingerDialog? = null
    var mFingerprintCore: FingerprintCore? = null
    var mKeyguardLockScreenManager: KeyguardLockScreenManager? = null
    //检测列表、未检测完成的item实体类、异常、是否仅执行一次的判断、音量键下降的百分比
    private var detectionList: ArrayList<PhoneSelfBean>? = null
    private var detectionNumber: Int = 0
    /**
     * Rebuilt on each checkUndetected call: rows with status 3 go here and rows with status 1 go
     * into unusualList, which showResult then lists.
     */
    private var undetectedList: ArrayList<PhoneSelfBean>? = null
    private var unusualList: ArrayList<PhoneSelfBean>? = null
    /**
     * Size of detectionList, taken once in initAdapter. notifyAdapter uses it to spot the last
     * check, and setProgress uses it to decide when to post 100.
     */
    private var mPhoneListSize: Int = 0
    /**
     * Count of rows whose status is 0 or 1, recomputed by every setProgress call.
     */
    private var mProgressVol = 0
    /**
     * Failed fingerprint attempts in the current run; reset to 0 by detFinishAll.
     */
    private var mFingerNumber = 0
    private var mVibrator: Vibrator? = null
    /**
     * Lets handler messages 0 and 1 record a result only once; detFinishAll sets it back to true.
     */
    var IS_ONLY = true
    /**
     * Progress points per finished row: with 5 rows at status 0 or 1, setProgress posts 5 * 8 =
     * 40f.
     */
    private var downVolume = 8

    /**
     * Bound to the main looper, so every message here touches views and dialogs on the UI thread.
     * Messages 0 and 1 record a result, 2 opens the fingerprint prompt, 3 asks the user to enable
     * Bluetooth, 4 checks for unchecked rows and 5 shows the summary.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                0 -> {
                    // Message 0 records status 1 and message 1 records status 0. Whichever arrives
                    // first wins, and later ones are ignored until IS_ONLY is reset.
                    if (IS_ONLY) {
                        notifyAdapter("", 1)
                    }
                    IS_ONLY = false
                }
                1 -> {
                    if (IS_ONLY) {
                        notifyAdapter("", 0)
                    }
                    IS_ONLY = false
                }
                2 -> {
                    openFinger()
                }
                3 -> {
                    // The dialog is not cancelable, so its button is the only way out.
                    val mDialog = IosPopupDialog(getHostContext())
                    mDialog.setCancelable(false)
                            .setTitle("")
                            .setNegativeButton(""
                            ) {
                                val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                                // onActivityResult has no branch for 505. The outcome is read in
                                // onResume through mWaitingBluetooth, and also by
                                // stateChangeReceiver when Bluetooth turns on.
                                startActivityForResult(intent, 505)

                            }
                            .show()
                }
                4 -> {
                    //提醒检测未完成
                    setProgress()
                    checkUndetected()
                }
                5 -> {
                    // Sent from checkUndetected, either right away or after the user confirms the
                    // unchecked-items dialog.
                    setProgress()
                    showResult()
                }
            }
        }
    }
    /**
     * Receives the fingerprint results once initFinger has attached it to mFingerprintCore. Only
     * onSucceeded and onFailed change state.
     */
    var mResultListener: FingerprintCore.IFingerprintResultListener = object : FingerprintCore.IFingerprintResultListener {
        override fun onSucceeded() {
            // A match closes the prompt, gives a 45 ms vibration and records status 0 for the
            // fingerprint check.
            mFingerDialog!!.dismiss()
            if (mVibrator != null) {
                mVibrator!!.vibrate(45)
            }
            notifyAdapter("", 0)
        }

        override fun onFailed(errorCode: Int) {
            // Each failed attempt vibrates and adds to mFingerNumber.
            mFingerNumber++
            if (mVibrator != null) {
                mVibrator!!.vibrate(45)
            }
            // The test is equality, so authentication is cancelled and status 1 is recorded
            // exactly once, on the second failure. Any later failures in the same run do nothing
            // more.
            if (mFingerNumber == 2) {
                mFingerprintCore!!.cancelAuthenticate()
                mFingerDialog!!.dismiss()
                notifyAdapter("", 1)
            }

        }

        override fun onStart() {}

        override fun onCancel() {}

        override fun onStateChange(state: Boolean) {
        }

        override fun onHelp(helpCode: Int) {
        }

    }
    /**
     * Registered on the host activity by regiestBroast for Bluetooth adapter state changes.
     */
    var stateChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
            when (blueState) {
                BluetoothAdapter.STATE_ON -> {
                    // The Bluetooth row is taken to be at position 11 when the device reports
                    // fingerprint hardware on API 23+, and at 10 otherwise. The same rule is used
                    // in onResume.
                    val index = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val fingerprintManager = FingerprintCore.getFingerprintManager(mActivity)
                        val supported = fingerprintManager?.isHardwareDetected == true
                        if (supported) 11 else 10
                    } else {
                        10
                    }
                    val bean = mSelfAdapter!!.getItem(index) as PhoneSelfBean
                    bean.status = 0
                    mSelfAdapter!!.notifyDataSetChanged()
                    // Turning Bluetooth on marks that row as status 0 and then sends message 4,
                    // which leads to the unchecked-items check.
                    mHandler.sendEmptyMessage(4)
                }
            }
            // Runs for every state change, not only STATE_ON.
            setProgress()
        }
    }

    override fun getScrollableView(): View {
        return phoneSelfRecycle
    }

    fun newInstance(scrollableLayouts: HeaderViewPager): PhoneSelfNewFragment {
        return PhoneSelfNewFragment()
    }

    override fun createPresenter(): PhonePresenter {
        return PhonePresenter()
    }

    override fun getContentView(): Int {
        return R.layout.fragment_phone
    }

    /**
     * The cast throws if the fragment is attached to any other kind of activity.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mActivity = context as PhoneInspectionActivity
        mActivity!!.setmOnActivityResult(this)
        mActivity!!.setStartClickListener(this)
    }

    /**
     * Uses phoneSelfRecycle, so it must run after the layout is inflated; initView calls it.
     */
    fun initAdapter() {
        mSelfAdapter = PhoneSelfAdapter()
        phoneSelfRecycle.layoutManager = FullyLinearLayoutManager(mActivity)
        phoneSelfRecycle.adapter = mSelfAdapter
        // getPhoneSelfList is called twice: once for the adapter data and once for detectionList.
        // notifyAdapter therefore writes each status into both lists by matching names.
        mSelfAdapter!!.setNewData(ChannelUtils.getPhoneSelfList(mActivity))
        //第一次获取检测列表
        detectionList = ChannelUtils.getPhoneSelfList(mActivity)
        //获取检测列表总数量
        mPhoneListSize = detectionList!!.size
        // May be null-checked later, but the cast here fails if the service is missing.
        mVibrator = mActivity!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    /**
     * Besides re-checking any feature the user went to fix, every resume makes sure the Bluetooth
     * receiver is registered when an adapter exists.
     */
    override fun onResume() {
        super.onResume()
        // The flag is cleared before the Wi-Fi check, so a second resume does not record the Wi-Fi
        // result again.
        if (mWaitingWifi) {
            mWaitingWifi = false
            if (ChannelUtils.isWifiConnected(mActivity)) {
                notifyAdapter("", 0)
            } else {
                notifyAdapter("", 1)
            }
        }
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (null != mBluetoothAdapter) {
            regiestBroast()
        }
        if (mWaitingBluetooth) {
            mWaitingBluetooth = false
            if (mBluetoothAdapter != null) {
                // Same row-index rule as in stateChangeReceiver. Here the status is written with
                // setData instead of through notifyAdapter, so returning from Bluetooth settings
                // does not start the next check.
                val index = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && FingerprintCore.getFingerprintManager(mActivity)?.isHardwareDetected == true) 11 else 10
                val bluetoothBean = mSelfAdapter!!.getItem(index) as PhoneSelfBean
                if (mBluetoothAdapter.isEnabled) {
                    bluetoothBean.status = 0
                } else {
                    bluetoothBean.status = 3
                }
                mSelfAdapter!!.setData(index, bluetoothBean)
            }
        }

        // mFingerprintCore is created only on API 23+ (see initView), which is why this block is
        // also guarded by the version check.
        if (mWaitingFinger) {
            mWaitingFinger = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mFingerprintCore!!.isSupported) {
                    if (!mFingerprintCore!!.isEnrolled) {//是否有指纹
                        notifyAdapter("", 3)
                        // No enrolled fingerprint records status 3 and returns early; this is the
                        // last block of onResume, so nothing after it is skipped.
                        return
                    }
                    if (mFingerprintCore!!.isFingerprintEnabled) {
                        notifyAdapter("", 0)
                    } else {
                        notifyAdapter("", 3)
                    }
                } else {
                    notifyAdapter("", 1)
                }
            }
        }
    }

    /**
     * Starts a fresh run: it clears the per-run counters and the one-shot gate before calling
     * phoneSelfDetection.
     */
    override fun detFinishAll() {
        IS_ONLY = true
        mProgressVol = 0
        mFingerNumber = 0
        mVolumeUpPressed = false
        phoneSelfDetection("")
    }

    private fun regiestBroast() {
        if (mReceiverRegistered) return
        mReceiverRegistered = true
        val filter = IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED")
        // Registered on the host activity rather than the fragment's context; onDestroy
        // unregisters it on the same activity.
        activity!!.registerReceiver(stateChangeReceiver, filter)
    }

    /**
     * Wires mResultListener into a new FingerprintCore. This must happen before openFinger calls
     * startAuthenticate.
     */
    private fun initFinger() {
        mFingerprintCore = FingerprintCore(mActivity)
        mFingerprintCore!!.setListener(this.mResultListener)
        mKeyguardLockScreenManager = KeyguardLockScreenManager(mActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only when a default Bluetooth adapter exists, which matches the condition
        // under which onResume registers.
        if (null != BluetoothAdapter.getDefaultAdapter()) {
            activity!!.unregisterReceiver(stateChangeReceiver)
        }
    }

    /**
     * initAdapter must run before initListener, because initListener dereferences mSelfAdapter.
     */
    override fun initView(rootView: View?) {
        initAdapter()
        initListener()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initFinger()
        }
    }

    fun initListener() {
        mSelfAdapter!!.setOnItemClickListener { _, _, _ ->
        }
    }

    /**
     * Starts the check whose label matches currentName. Each branch either records a result at
     * once through notifyAdapter, opens a screen with a request code handled in onActivityResult,
     * or shows a dialog or permission request whose callback records the result later.
     */
    private fun phoneSelfDetection(currentName: String) {
        Log.e("",currentName)
        // Progress is refreshed before each check starts, so the bar reflects every result
        // recorded so far.
        setProgress()
        when (currentName) {
            //检测屏幕显示功能
            "屏幕显示" -> {
                // The screen-display check opens a separate screen; its result comes back under
                // request code 202 in the "status" extra.
                ARouter.getInstance().build("/app/phoneselflcd").navigation(activity, 202)
            }
            "无线Wi-fi" -> {
                if (ChannelUtils.isWifiConnected(activity)) {
                    notifyAdapter("", 0)
                } else {//没连接wifi就去连接wifi
                    // Set before the settings dialog is shown, so onResume re-tests Wi-Fi when the
                    // user comes back from Wi-Fi settings.
                    mWaitingWifi = true
                    val mDialog3 = IosPopupDialog(getHostContext())
                    mDialog3.setCancelable(false)
                            .setTitle("")
                            .setNegativeButton("") {
                                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                                startActivity(intent)
                            }
                            .show()
                }
            }
            "蓝牙" -> {
                // No adapter or a denied permission records status 1. An adapter that is turned
                // off defers the result to message 3 and the Bluetooth settings flow.
                PermissionUtils.permission("android.permission.BLUETOOTH")
                        .callback(object : PermissionUtils.FullCallback {
                            override fun onGranted(permissionsGranted: List<String>) {
                                val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                                if (mBluetoothAdapter != null) {
                                    if (mBluetoothAdapter.isEnabled) {
                                        notifyAdapter("", 0)
                                    } else {
                                        mWaitingBluetooth = true
                                        mHandler.sendEmptyMessage(3)
                                    }
                                } else {
                                    notifyAdapter("", 1)
                                }
                            }

                            override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
                                notifyAdapter("", 1)
                            }
                        })
                        .request()
            }
            "触摸屏功能" -> {
                // The touch-screen check returns under request code 101 with its result in the
                // "touch_statu" extra.
                ARouter.getInstance().build("/app/phoneselftouch").navigation(activity, 101)
            }
            "麦克风和喇叭" -> {
                val mic = ChannelUtils.hasMicrophone(activity)
                val speaker = ChannelUtils.hasSpeaker(activity)
                // Audio is released right after both probes and before the result is recorded,
                // whatever the outcome.
                ChannelUtils.releaseAudio(activity)
                if (mic && speaker) {
                    notifyAdapter("", 0)
                } else {
                    notifyAdapter("", 1)
                }
            }
            "距离传感器" -> {
                if (ChannelUtils.hasProximitySensor(context)) {
                    notifyAdapter("", 0)
                } else {
                    notifyAdapter("", 1)
                }
            }
            "电池" -> {
                // The battery check and the gyroscope check below are recorded as status 0 without
                // any probe.
                notifyAdapter("", 0)
            }
            "陀螺仪" -> {
                notifyAdapter("", 0)
            }
            "指南针" -> {
                // The handler is passed to the compass helper. On this handler, messages 0 and 1
                // are the ones that record a result, gated by IS_ONLY.
                ChannelUtils.openCompass(activity, mHandler)
            }
            "后置摄像头" -> {
                PermissionUtils.permission(PermissionConstants.CAMERA)
                        .callback(object : PermissionUtils.FullCallback {
                            override fun onGranted(permissionsGranted: List<String>) {
                                // Both camera checks open the same route. The "status" extra is 0
                                // for the rear camera (request code 404) and 1 for the front
                                // camera (request code 303); a denied camera permission records
                                // status 1.
                                ARouter.getInstance().build("/app/phoneselfcamera")
                                        .withInt("status", 0)
                                        .navigation(activity, 404)
                            }

                            override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
                                notifyAdapter("", 1)

                            }
                        })
                        .request()
            }
            "前置摄像头" -> {
                PermissionUtils.permission(PermissionConstants.CAMERA)
                        .callback(object : PermissionUtils.FullCallback {
                            override fun onGranted(permissionsGranted: List<String>) {
                                ARouter.getInstance().build("/app/phoneselfcamera")
                                        .withInt("status", 1)
                                        .navigation(activity, 303)
                            }

                            override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
                                notifyAdapter("", 1)

                            }
                        })
                        .request()
            }
            "通话功能" -> {
                // The positive button skips the call check with status 3; the negative button goes
                // on to the real call test.
                val mDialog3 = IosPopupDialog(getHostContext())
                mDialog3.setCancelable(false)
                        .setTitle("")
                        .setMessage("确认通话功能是否正常")
                        .setPositiveButton("") {
                            notifyAdapter("", 3)
                        }
                        .setNegativeButton(""
                        ) {
                            PermissionUtils.permission("android.permission.CALL_PHONE")
                                    .callback(object : PermissionUtils.FullCallback {
                                        override fun onGranted(permissionsGranted: List<String>) {
                                            // Dials "114" through CallDetector once CALL_PHONE is
                                            // granted.
                                            var callPhone = CallDetector.create(mActivity)
                                            callPhone.setStart(true).setNumber("114").setListener(object : CallDetector.CallDetectorListener {
                                                override fun onCallResult(resultCode: Int, number: String?) {
                                                    when (resultCode) {
                                                        // Only result code 2 is handled. It asks whether the
                                                        // call audio was heard: the positive button records
                                                        // 1 and the negative button records 0. Any other
                                                        // code records nothing here.
                                                        2 -> {
                                                            val mDialog4 = IosPopupDialog(getHostContext())
                                                            mDialog4
                                                                    .setTitle("能否听到通话语音")
                                                                    .setCancelable(false)
                                                                    .setPositiveButton(""
                                                                    ) {
                                                                        notifyAdapter("", 1)
                                                                    }
                                                                    .setNegativeButton(""
                                                                    ) {
                                                                        notifyAdapter("", 0)
                                                                    }
                                                                    .show()
                                                        }
                                                    }
                                                }
                                            }).start()
                                        }

                                        override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
                                            notifyAdapter("", 1)
                                        }
                                    })
                                    .request()


                        }
                        .show()
            }

            "指纹功能" -> {
                PermissionUtils.permission("android.permission.USE_FINGERPRINT")
                        .callback(object : PermissionUtils.FullCallback {
                            override fun onGranted(permissionsGranted: List<String>) {
                                // No hardware support records 1. If fingerprints are supported but
                                // none are enrolled, or the feature is not enabled, the user is
                                // asked to set it up: declining records 3, and accepting opens
                                // enrollment with mWaitingFinger set.
                                if (mFingerprintCore!!.isSupported) {
                                    if (mFingerprintCore!!.isEnrolled) { //是否有指纹
                                        if (mFingerprintCore!!.isFingerprintEnabled) {
                                            // The prompt is opened through message 2, so
                                            // openFinger runs on the main looper.
                                            mHandler.sendEmptyMessage(2)
                                        } else {
                                            val mDialog3 = IosPopupDialog(getHostContext())
                                            mDialog3
                                                    .setCancelable(false)
                                                    .setTitle("")
                                                    .setMessage("是否现在开启指纹识别")
                                                    .setPositiveButton("") {
                                                        notifyAdapter("", 3)
                                                    }
                                                    .setNegativeButton(""
                                                    ){
                                                        mWaitingFinger = true
                                                        EnrollHelper.enroll(mActivity)
                                                    }
                                                    .show()
                                        }
                                    } else {
                                        val mDialog3 = IosPopupDialog(getHostContext())
                                        mDialog3
                                                .setCancelable(false)
                                                .setTitle("")
                                                .setMessage("是否现在添加指纹")
                                                .setPositiveButton("") {
                                                    notifyAdapter("", 3)
                                                }
                                                .setNegativeButton(""
                                                ){
                                                    mWaitingFinger = true
                                                    EnrollHelper.enroll(mActivity)
                                                }
                                                .show()
                                    }
                                } else {
                                    notifyAdapter("", 1)
                                }
                            }

                            override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
                                // A denied fingerprint permission records status 3, not 1 as in
                                // the other permission branches.
                                notifyAdapter("", 3)
                            }
                        })
                        .request()

            }
            "按键功能" -> {
                // A new dialog is created each time the key check starts. Tapping outside can
                // close it without recording any result, while the positive button records status
                // 1.
                mVolumeDialog = IosPopupDialog(getHostContext())
                mVolumeDialog!!.setTitle("请按下音量增大键")
                mVolumeDialog!!.setCanceledOnTouchOutside(true)
                mVolumeDialog!!.setPositiveButton(""
                ) { notifyAdapter("", 1) }
                mVolumeDialog!!.setOnKeyEventListener(object : IosPopupDialog.OnKeyEventListener {
                    override fun onKey(keyCode: Int, event: KeyEvent) {
                        when (keyCode) {
                            // Volume-up only arms the check and changes the prompt to ask for
                            // volume-down.
                            KeyEvent.KEYCODE_VOLUME_UP -> {
                                mVolumeUpPressed = true
                                mVolumeDialog!!.setTitle("请按下音量减小键")
                                mVolumeDialog!!.show()
                            }
                            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                                // Volume-down is ignored until volume-up has been pressed. Once
                                // both have been pressed, the dialog closes and status 0 is
                                // recorded.
                                if (mVolumeUpPressed) {
                                    mVolumeDialog!!.dismiss()
                                    notifyAdapter("", 0)
                                }
                            }
                        }
                    }
                })
                mVolumeDialog!!.show()

            }
        }
    }

    /**
     * The dialog is shown before authentication starts. Its button cancels authentication and
     * records status 3, while mResultListener handles a match or two failures.
     */
    private fun openFinger() {
        mFingerDialog = FingerDialog(getHostContext())
        mFingerDialog!!.setIcon(R.drawable.icon_fingerprint_normal)
        mFingerDialog!!.setTitle("“示例应用”的触控ID")
        mFingerDialog!!.setMessage("检测指纹识别功能")
        mFingerDialog!!.setPositiveButton(""
        ) {
            mFingerprintCore!!.cancelAuthenticate()
            notifyAdapter("", 3)
        }
        mFingerDialog!!.show()
        mFingerprintCore!!.startAuthenticate()
    }

    //更新适配器
    private fun notifyAdapter(name: String, status: Int) {
        // Writes the status into the detectionList row whose name matches. If that row is not the
        // last one (index below mPhoneListSize - 1), the next row's name is kept; on the last row
        // a toast is shown. The same status is then written into the matching adapter rows and the
        // list is redrawn.
        var currentName = ""
        if (detectionList != null && detectionList!!.size > 0) {
            //执行检测数据Bean
            for (i in 0 until detectionList!!.size) {
                val bean = detectionList!![i]
                val environmentName = bean.name
                if (name == environmentName) {
                    bean.status = status
                    // Example: with 12 checks, a match at index 10 picks index 11 as the next
                    // check, while a match at index 11 shows the toast.
                    if (i < mPhoneListSize - 1) {
                        //执行下一个
                        currentName = detectionList!![i + 1].name
                    } else {
                        //全部执行完成
                        ToastUtil.show("")
                    }
                }
            }
            //更新适配器
            for (item in mSelfAdapter!!.getData()) {
                // Matching is done by name again on the adapter data, so the status reaches the
                // displayed rows even if they are separate objects from detectionList.
                if (name == item.name) {
                    item.status = status
                }
            }
            mSelfAdapter!!.notifyDataSetChanged()
        }
        // This call is what chains the checks: a result for one row starts the row after it.
        phoneSelfDetection(currentName)
    }

    /**
     * The host activity forwards its results here after registering this fragment in onAttach.
     */
    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        onActivityResult(requestCode, resultCode, data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results are read; any other result code just refreshes progress below.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                if (data != null) {
                    // Touch result; the default when the extra is missing is 3.
                    notifyAdapter("", data.getIntExtra("touch_statu", 3))
                } else {
                    notifyAdapter("", 1)
                }
            } else if (requestCode == 202) {
                if (data != null) {
                    // Screen-display result; the default when the extra is missing is 1.
                    notifyAdapter("", data.getIntExtra("status", 1))
                } else {
                    notifyAdapter("", 1)
                }
            } else if (requestCode == 303) {
                if (data != null) {
                    // 4 means the camera screen sent no value. One-sided results go through
                    // notifyAdapter. When both or neither are set, rows 8 and 9 are written
                    // directly, with any 4 mapped to 3.
                    var front = data.getIntExtra("front", 4)
                    var back = data.getIntExtra("back", 4)
                    // Example: front=4 and back=0 records 3 here, because front is 4.
                    if (front == 4 && back != 4) {
                        notifyAdapter("", if (front == 4) 3 else front)
                    } else if (front != 4 && back == 4) {
                        notifyAdapter("", front)
                    } else {
                        // Example: front=0 and back=1 sets row 8 to 0 and row 9 to 1. If both are
                        // 4, both rows become 3.
                        if (front == 4) {
                            front = 3
                        }
                        if (back == 4) {
                            back = 3
                        }
                        val frontBean = mSelfAdapter!!.getItem(8) as PhoneSelfBean
                        frontBean.status = front
                        val backBean = mSelfAdapter!!.getItem(9) as PhoneSelfBean
                        backBean.status = back
                        mSelfAdapter!!.notifyDataSetChanged()
                        phoneSelfDetection("")
                    }
                }
            } else if (requestCode == 404) {
                if (data != null) {
                    // The rear camera result from the "back" extra, defaulting to 4. A null Intent
                    // records nothing.
                    notifyAdapter("", data.getIntExtra("back", 4))
                }
            }
        }
        setProgress()
    }

    /**
     * Counts rows at status 0 or 1 and posts count * downVolume. It also posts 100f when every row
     * is finished: with 12 rows all done, it posts 96f and then 100f.
     */
    private fun setProgress() {
        var size = 0
        for (item in mSelfAdapter!!.getData()) {
            when (item.status) {
                0, 1 -> size++
            }
        }
        mProgressVol = size
        if (mProgressVol > 0) {
            EventBus.getDefault().post(ProgressEvent(mProgressVol * downVolume.toFloat()))
        }
        if (mProgressVol == mPhoneListSize) {
            EventBus.getDefault().post(ProgressEvent(100f))
        }

    }

    /**
     * Sorts the adapter rows into unchecked (status 3) and abnormal (status 1). It then either
     * asks the user about the unchecked rows or goes straight to the summary through message 5.
     * Nothing happens when the data is empty.
     */
    private fun checkUndetected() {
        val data = mSelfAdapter!!.getData()
        this.unusualList = arrayListOf()
        this.undetectedList = arrayListOf()
        if (data != null && data.size > 0) {
            //清空异常数据集合
            if (unusualList != null && unusualList!!.size > 0) {
                unusualList?.clear()
            }
            //清空未检测数据集合
            if (undetectedList != null && undetectedList!!.size > 0) {
                undetectedList?.clear()
            }
            //设置显示内容
            for (item in data) {
                when (item.status) {

                    3 -> undetectedList?.add(item)
                    1 -> unusualList?.add(item)
                }
            }
            //若未检测数据集合不为空则弹出提示框提醒检测未完成 ,否则弹出检测结果通告
            if (undetectedList != null && undetectedList!!.size > 0) {
                // Example: two rows at status 3 give the message "2项未检测，是否现在继续？", and the dialog
                // lists those rows.
                var message = "" + undetectedList!!.size + "项未检测，是否现在继续？"
                var undetected = FingerDialog(getHostContext())
                undetected
                        .setTitle("")
                        .setMessage(message)
                        .setList(undetectedList)
                        .setPositiveButton(""
                        ) {
                            // The positive button moves on to the summary; the negative button
                            // leaves the run as it is.
                            mHandler.sendEmptyMessage(5)
                        }
                        .setNegativeButton(""
                        ) { }
                        .show()
            } else {
                mHandler.sendEmptyMessage(5)
            }
        }
    }

    /**
     * Uses the unusualList filled by checkUndetected, so it must run after checkUndetected;
     * messages 4 and 5 keep that order.
     */
    private fun showResult() {
        val result = FingerDialog(getHostContext())
        result.setTitle("")
        // With abnormal rows, the dialog lists them with their count and cannot be dismissed by
        // cancelling. With no abnormal rows, it shows the healthy-phone message.
        if (unusualList != null && unusualList!!.size > 0) {
            result.setMessage("检测到您的手机有" + unusualList!!.size + "")
            result.setList(unusualList)
            result.setCancelable(false)
            result.setNegativeButton(""
            ) {
            }
        } else {
            result.setMessage("您的手机非常健康，没有故障\n" +
                    "识别到手机内存容量较小，建议升级内存")
            result.setPositiveButton(""
            ) {
            }
            result.setNegativeButton(""
            ) {
            }
        }
        result.show()
    }


}
