/*
 * Runs a phone self-check as a chain of steps numbered 0 to 11, where each number is also the row
 * position in a PhoneSelfAdapter list whose status field holds that step's result. runDetection
 * marks a row with status 2 and starts its check. The result can come from a direct test, a
 * dialog, a permission callback, a started screen through onActivityResult, an onResume re-check
 * after a trip to system settings, or a handler message. Each of these ends in
 * setStatusAndContinue, which stores the status and starts the next step. allMode decides whether
 * that next step is the fixed successor or the next row of undetectedList, reached through
 * detectNextPhone. Once the Bluetooth step finishes, classifyResults sorts rows into status 1 and
 * status 3 lists, offers to rerun the status 3 rows and otherwise shows a summary, while
 * updateProgress posts EventBus progress events throughout.
 */
package com.jaltevia.android.webApp.ui.home

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Vibrator
import android.provider.Settings
import android.support.v7.widget.RecyclerView
import android.telephony.TelephonyManager
import android.util.Log
import android.view.KeyEvent
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.company.common.ui.widget.window.IosPopupDialog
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
import com.jaltevia.android.webApp.phone.check.PhoneInfoHelper as ChannelUtils
import com.jaltevia.android.webApp.telephony.DualSimDialer
import com.jaltevia.android.webApp.dialog.IosAlertDialog as FingerDialog
import com.jaltevia.android.webApp.utils.phonedetection.finger.FingerprintCore
import com.jaltevia.android.webApp.dialog.SettingsLauncher
import com.jaltevia.android.webApp.utils.phonedetection.finger.KeyguardLockScreenManager
import org.greenrobot.eventbus.EventBus

/**
 * 手机快检
 */
class PhoneSelfDetectionFragment :
    BaseMvpJkxClientFragment<PhoneSelfContract.View, PhonePresenter>(),
    PhoneSelfContract.View, HeaderScrollHelper.ScrollableContainer, OnStartClicListener, OnActivityResult {
    var selfAdapter: PhoneSelfAdapter? = null
    /**
     * Set in onAttach by casting the host context, and used as the Context for dialogs, helpers
     * and system services.
     */
    private var inspectionActivity: PhoneInspectionActivity? = null
    var volumeDialog: IosPopupDialog? = null
    /**
     * Becomes true when volume-up is pressed during the VOLUME step. Volume-down only completes
     * that step after this flag is set, and onClicListener clears it for a new run.
     */
    private var volumeUpDown = false
    /**
     * Set when the WIFI step sends the user to the Wi-Fi settings screen. onResume reads and
     * clears it so the Wi-Fi check runs again exactly once after returning.
     */
    private var wifiConnected = false
    /**
     * Set when Bluetooth is off and the user is asked to turn it on. onResume clears it and writes
     * the Bluetooth row's status from the adapter's current state.
     */
    private var enableBluetooth = false
    /**
     * Set when the user chooses to open settings from a fingerprint dialog. onResume clears it and
     * reruns the hardware, enrollment and enabled checks.
     */
    private var fingerEnable = false
    /**
     * Keeps registerStateReceiver from registering the Bluetooth receiver again on every onResume.
     */
    private var receiverRegistered = false
    var fingerDialog: FingerDialog? = null
    var fingerprintCore: FingerprintCore? = null
    var keyguardLockScreenManager: KeyguardLockScreenManager? = null
    /**
     * Cursor into undetectedList for detectNextPhone. It is reset to 0 when the user chooses to
     * continue, and it is advanced only after runDetection returns.
     */
    private var index = 0
    /**
     * Rebuilt by classifyResults from the rows with status 3. detectNextPhone dereferences it with
     * !!, so it must have been built before that method runs.
     */
    private var undetectedList: java.util.ArrayList<PhoneSelfBean>? = null
    /**
     * Rebuilt by classifyResults from the rows with status 1, and listed by showResultSummary.
     */
    private var unusualList: ArrayList<PhoneSelfBean>? = null

    /**
     * 记录每一项对于的进度
     */
    private var progress = 8

    /**
     * 检测项总数
     */
    private var totalCount = 0

    /**
     * 已完成的检测项数量
     */
    private var completedCount = 0

    /**
     * While true, the first motion-sensor result message advances the chain. Any such message then
     * sets it to false, so later messages change nothing until onClicListener sets it back.
     */
    var onlyMode = true

    /**
     * 为 false 时只检测未检测项
     */
    private var allMode = true

    /**
     * Counts failed fingerprint matches in the current run. The second failure ends the
     * fingerprint step with status 1, and only onClicListener resets the count.
     */
    private var fingerprintErrorCount = 0
    /**
     * Obtained in initView. Each fingerprint success or failure triggers a 45 ms pulse.
     */
    private var vibrator: Vibrator? = null
    fun newInstance(scrollableLayouts: HeaderViewPager): PhoneSelfDetectionFragment {
        return PhoneSelfDetectionFragment()
    }

    /**
     * Hands the list to HeaderScrollHelper for scroll coordination. Both !! calls assume the
     * fragment's view exists and contains phoneSelfRecycle.
     */
    override fun getScrollableView(): View {
        return view!!.findViewById<View>(R.id.phoneSelfRecycle)!!
    }

    override fun createPresenter(): PhonePresenter {
        return PhonePresenter()
    }

    override fun getContentView(): Int {
        return R.layout.fragment_phone
    }

    /**
     * initView must run before initListener, because initListener uses selfAdapter.
     * fingerprintCore is created only on API 23 and up, so every path that uses it is behind the
     * same version check.
     */
    override fun initView(view: View?) {
        initView()
        initListener()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initFingerprint()
        }
    }

    /**
     * Any host that is not a PhoneInspectionActivity makes this cast throw. The fragment registers
     * itself with the activity both for forwarded activity results and for the start button.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        inspectionActivity = context as PhoneInspectionActivity
        inspectionActivity!!.setmOnActivityResult(this)
        inspectionActivity!!.setStartClickListener(this)
    }

    /**
     * View的初始化
     */
    fun initView() {
        selfAdapter = PhoneSelfAdapter()
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.phoneSelfRecycle)!!
        recyclerView.layoutManager = FullyLinearLayoutManager(inspectionActivity)
        recyclerView.adapter = selfAdapter
        // Rows come from ChannelUtils.getPhoneList. The step constants in the companion object
        // index directly into this list, so the row order must match them.
        selfAdapter!!.setNewData(ChannelUtils.getPhoneList(inspectionActivity))
        vibrator = inspectionActivity!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    override fun onResume() {
        super.onResume()
        //Wifi检测
        if (wifiConnected) {
            wifiConnected = false
            if (ChannelUtils.isWifiConnected(inspectionActivity)) {
                setStatusAndContinue(1, 0, 2)
            } else {
                setStatusAndContinue(1, 1, 2)
            }
        }
        //通用的蓝牙检测
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // Registration is attempted on every resume but happens once because of
        // receiverRegistered. onDestroy unregisters under the same non-null adapter condition.
        if (adapter != null) {
            //向系统注册广播
            registerStateReceiver()
        }
        if (enableBluetooth) {
            enableBluetooth = false
            if (adapter != null) { //该手机是否有蓝牙功能
                // This writes row 11 directly. Unlike the other Bluetooth paths, it does not move
                // to row 10 when there is no fingerprint hardware. It also does not start another
                // step.
                val bean = selfAdapter!!.getItem(11) as PhoneSelfBean
                if (adapter.isEnabled) { //蓝牙功能是否打开
                    bean.status = 0
                } else {
                    bean.status = 3
                }
                selfAdapter!!.setData(11, bean)
            }
        }

        //指纹有效性验证
        if (fingerEnable) {
            fingerEnable = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (fingerprintCore!!.isHardwareDetected()) {
                    if (fingerprintCore!!.hasEnrolledFingerprints()) {
                        if (fingerprintCore!!.isFingerprintEnabled()) {
                            setStatusAndContinue(FINGERPRINT, 0, BLUETOOTH)
                        } else {
                            setStatusAndContinue(FINGERPRINT, 0, BLUETOOTH)
                        }
                    } else {
                        setStatusAndContinue(FINGERPRINT, 3, BLUETOOTH)
                    }
                } else {
                    setStatusAndContinue(FINGERPRINT, 1, BLUETOOTH)
                }
            }
        }
    }

    /**
     * Clears the mode flags and the fingerprint failure count, then starts at POINT.
     */
    override fun onClicListener() {
        // Setting onlyMode to true lets the first motion-sensor message advance again. Setting
        // allMode to true makes setStatusAndContinue follow the fixed step order instead of
        // undetectedList.
        onlyMode = true
        allMode = true
        completedCount = 0
        fingerprintErrorCount = 0
        volumeUpDown = false
        runDetection(POINT)
    }

    private fun registerStateReceiver() {
        // The flag is set before registering, so a second call returns immediately even if the
        // first registration is still being made.
        if (receiverRegistered) return
        receiverRegistered = true
        val intentFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        activity!!.registerReceiver(stateChangeReceiver, intentFilter)
    }

    /**
     * 初始化指纹操作
     */
    private fun initFingerprint() {
        // Registers fingerprintListener, so success and failure callbacks from authentication
        // reach this fragment.
        fingerprintCore = FingerprintCore(inspectionActivity)
        fingerprintCore!!.setResultListener(fingerprintListener)
        keyguardLockScreenManager = KeyguardLockScreenManager(inspectionActivity)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Returns early when the device has no Bluetooth adapter, matching onResume, which only
        // registers the receiver in that case.
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return
        // 注销蓝牙广播接收者
        activity!!.unregisterReceiver(stateChangeReceiver)
    }

    /**
     * View的监听事件
     */
    fun initListener() {
        // Row clicks are accepted but do nothing.
        selfAdapter!!.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, _ -> })
    }

    /**
     * 手机功能的检测
     */
    private fun runDetection(index: Int) {
        Log.e("jaaclccc", index.toString() + "")
        // Refreshes progress before the current row is marked as in progress, so the count
        // reflects the steps finished so far.
        updateProgress()
        //将当前检测项标记为检测中，蓝牙项的位置取决于是否有指纹硬件
        if (index == BLUETOOTH) {
            // The Bluetooth row sits at position 10 when fingerprint hardware is absent or the API
            // level is below 23, and at 11 otherwise. Writing status 2 to the wrong position would
            // mark a different row as in progress.
            var ptosiTion: Int
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val fingerprintManager: FingerprintManager? =
                    FingerprintCore.getFingerprintManager(inspectionActivity)
                if (fingerprintManager?.isHardwareDetected == true) {
                    ptosiTion = BLUETOOTH
                } else {
                    ptosiTion = FINGERPRINT
                }
            } else {
                ptosiTion = FINGERPRINT
            }
            val bean = selfAdapter!!.getItem(ptosiTion) as PhoneSelfBean
            bean.status = 2
            selfAdapter!!.setData(ptosiTion, bean)
        } else {
            val bean = selfAdapter!!.getItem(index) as PhoneSelfBean
            bean.status = 2
            selfAdapter!!.setData(index, bean)
        }
        // Each branch either finishes at once through setStatusAndContinue or leaves an
        // asynchronous path that later calls setStatusAndContinue or sends a handler message.
        when (index) {
            // The result arrives later as MSG_POINT_NORMAL or MSG_POINT_ABNORMAL on handler.
            POINT -> ChannelUtils.checkMotionSensors(activity, handler)
            WIFI -> {
                //Wifi检测
                if (ChannelUtils.isWifiConnected(activity)) {
                    setStatusAndContinue(index, 0, SPEAKER_MICROPHONE)
                } else {
                    wifiConnected = true
                    val dialog0 = IosPopupDialog(getHostActivity())
                    dialog0.setCancelable(false)
                    dialog0.setTitle("请连接WIFI")
                    dialog0.setPositiveButton("确认") {
                        val wifiIntent = Intent(Settings.ACTION_WIFI_SETTINGS)
                        startActivity(wifiIntent)
                    }.show()
                }
            }
            SPEAKER_MICROPHONE -> {
                //扬声器和麦克风检测
                val SpeakerIsAvailable: Boolean = ChannelUtils.enableSpeaker(activity)
                val Microphone: Boolean = ChannelUtils.hasMicrophone(activity)
                ChannelUtils.restoreSpeaker(activity)
                if (SpeakerIsAvailable && Microphone) {
                    setStatusAndContinue(index, 0, CALL)
                } else {
                    setStatusAndContinue(index, 1, CALL)
                }
            }
            CALL -> {
                //拨打114检测通话
                val dialog = IosPopupDialog(getHostActivity())
                dialog.setCancelable(false)
                dialog.setTitle("拨打114")
                dialog.setMessage("确认通话功能是否正常")
                dialog.setNegativeButton("不允许") {
                    setStatusAndContinue(
                        index,
                        3,
                        GPS
                    )
                }.setPositiveButton(
                    "允许"
                ) {
                    PermissionUtils.permission("android.permission.CALL_PHONE").callback(object :
                        PermissionUtils.FullCallback {
                        override fun onGranted(permissionsGranted: List<String?>) {
                            // Dials 114 with call-state monitoring. Only CALL_STATE_OFFHOOK is
                            // handled, and it asks the user whether the call audio was heard: yes
                            // gives 0, no gives 1, and both continue to GPS.
                            DualSimDialer.getInstance(inspectionActivity)
                                .setMonitorCallState(true).setPhoneNumber("114")
                                .setCallStateListener(object : DualSimDialer.CallStateListener {
                                    override fun onCallStateChanged(status: Int, number: String?) {
                                        when (status) {
                                            TelephonyManager.CALL_STATE_OFFHOOK -> {
                                                val dialog1 = IosPopupDialog(getHostActivity())
                                                dialog1.setTitle("能否听到通话语音")
                                                dialog1.setCancelable(false)
                                                dialog1.setNegativeButton("听不到") {
                                                    setStatusAndContinue(
                                                        index,
                                                        1,
                                                        GPS
                                                    )
                                                }.setPositiveButton("听得到") {
                                                    setStatusAndContinue(
                                                        index,
                                                        0,
                                                        GPS
                                                    )
                                                }.show()
                                            }
                                        }
                                    }
                                }).dial()
                        }

                        override fun onDenied(
                            permissionsDeniedForever: List<String?>,
                            permissionsDenied: List<String?>
                        ) {
                            setStatusAndContinue(index, 1, GPS)
                        }
                    }).request()
                }.show()
            }
            GPS -> {
                // A synchronous check: 0 when GPS is enabled, 1 otherwise, then TOUCH.
                if (ChannelUtils.isGpsEnabled(context)) {
                    setStatusAndContinue(index, 0, TOUCH)
                } else {
                    setStatusAndContinue(index, 1, TOUCH)
                }
            }
            TOUCH -> {
                //跳转到触摸屏界面
                ARouter.getInstance().build("/app/phoneselftouch")
                    .navigation(activity, 101)
            }
            LCD -> {
                //跳转到屏幕坏点界面
                ARouter.getInstance().build("/app/phoneselflcd")
                    .navigation(activity, 202)
            }
            VOLUME -> {
                // The dialog stays open until both keys are pressed in order: volume-up changes
                // the title and re-shows the dialog, and a later volume-down dismisses it with
                // status 0. The 异常 button records status 1, and both outcomes move to
                // FRONT_CAMERA.
                volumeDialog = IosPopupDialog(getHostActivity())
                volumeDialog!!.setTitle("请按下音量增大键")
                volumeDialog!!.setCanceledOnTouchOutside(true)
                volumeDialog!!.setNegativeButton("异常") { setStatusAndContinue(
                    index,
                    1,
                    FRONT_CAMERA
                ) }
                volumeDialog!!.setOnKeyEventListener { keyCode, event ->
                    when (keyCode) {
                        KeyEvent.KEYCODE_VOLUME_UP -> {
                            volumeUpDown = true
                            volumeDialog!!.setTitle("请按下音量减小键")
                            volumeDialog!!.show()
                        }
                        KeyEvent.KEYCODE_VOLUME_DOWN -> {
                            if (volumeUpDown) {
                                volumeDialog!!.dismiss()
                                setStatusAndContinue(index, 0, FRONT_CAMERA)
                            }
                        }
                    }
                }
                volumeDialog!!.show()
            }
            // With camera permission, opens the camera screen with status extra 1 and request code
            // 303. Without it, the front camera row gets status 1 and the chain moves to
            // BACK_CAMERA.
            FRONT_CAMERA -> PermissionUtils.permission(PermissionConstants.CAMERA)
                .callback(object : PermissionUtils.FullCallback {
                    override fun onGranted(permissionsGranted: List<String?>) {
                        //前置摄像头
                        ARouter.getInstance().build("/app/phoneselfcamera")
                            .withInt("status", 1).navigation(
                                activity, 303
                            )
                    }

                    override fun onDenied(
                        permissionsDeniedForever: List<String?>,
                        permissionsDenied: List<String?>
                    ) {
                        setStatusAndContinue(index, 1, BACK_CAMERA)
                    }
                }).request()
            // Opens the same camera screen with status extra 0 and request code 404. A refused
            // permission gives status 1 and moves to FINGERPRINT.
            BACK_CAMERA -> PermissionUtils.permission(PermissionConstants.CAMERA)
                .callback(object : PermissionUtils.FullCallback {
                    override fun onGranted(permissionsGranted: List<String?>) {
                        //后置摄像头
                        ARouter.getInstance().build("/app/phoneselfcamera")
                            .withInt("status", 0).navigation(
                                getActivity(), 404
                            )
                    }

                    override fun onDenied(
                        permissionsDeniedForever: List<String?>,
                        permissionsDenied: List<String?>
                    ) {
                        setStatusAndContinue(index, 1, FINGERPRINT)
                    }
                }).request()
            // Below API 23, or without fingerprint hardware, this step moves on without writing a
            // result. Its row keeps the status 2 set above, which updateProgress does not count.
            FINGERPRINT -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val fingerprintManager: FingerprintManager? =
                    FingerprintCore.getFingerprintManager(inspectionActivity)
                if (fingerprintManager?.isHardwareDetected != true) {
                    if (!allMode) {
                        detectNextPhone()
                    } else {
                        runDetection(BLUETOOTH)
                    }
                    return
                }
                // After permission is granted, the dialogs take the user to settings
                // (fingerEnable), and onResume picks up from there. Skipping or cancelling gives
                // status 3.
                PermissionUtils.permission("android.permission.USE_FINGERPRINT").callback(object :
                    PermissionUtils.FullCallback {
                    override fun onGranted(permissionsGranted: List<String?>) {
                        // When fingerprintCore reports no hardware, the authentication dialog is
                        // still requested through the handler, just as in the fully enabled case.
                        if (fingerprintCore!!.isHardwareDetected()) {
                            if (fingerprintCore!!.hasEnrolledFingerprints()) {
                                if (fingerprintCore!!.isFingerprintEnabled()) {
                                    handler.sendEmptyMessage(FINGERPRINE_DETECTTION)
                                } else {
                                    val popupDialog = IosPopupDialog(getHostActivity())
                                    popupDialog.setCancelable(false)
                                    popupDialog.setTitle("触控ID未开启")
                                    popupDialog.setMessage("是否现在开启指纹识别")
                                    popupDialog.setNegativeButton("取消") {
                                        setStatusAndContinue(
                                            index,
                                            3,
                                            BLUETOOTH
                                        )
                                    }.setPositiveButton("开启") {
                                        // The chain waits here until onResume sees fingerEnable
                                        // after the user returns from settings.
                                        fingerEnable =
                                            true
                                        SettingsLauncher.openSettings(inspectionActivity)
                                    }.show()
                                }
                            } else {
                                val popupDialog0 = IosPopupDialog(getHostActivity())
                                popupDialog0.setCancelable(false)
                                popupDialog0.setTitle("触控ID不可用")
                                popupDialog0.setMessage("是否现在添加指纹")
                                popupDialog0.setNegativeButton("跳过") {
                                    setStatusAndContinue(
                                        index,
                                        3,
                                        BLUETOOTH
                                    )
                                }.setPositiveButton("添加") {
                                    fingerEnable =
                                        true
                                    SettingsLauncher.openSettings(inspectionActivity)
                                }.show()
                            }
                        } else {
                            handler.sendEmptyMessage(FINGERPRINE_DETECTTION)
                        }
                    }

                    override fun onDenied(
                        permissionsDeniedForever: List<String?>,
                        permissionsDenied: List<String?>
                    ) {
                        setStatusAndContinue(index, 3, BLUETOOTH)
                    }
                }).request()
            } else {
                if (!allMode) {
                    detectNextPhone()
                } else {
                    runDetection(BLUETOOTH)
                }
            }
            // cIndex repeats the row choice made above: 10 when no fingerprint hardware is found
            // or the API level is below 23, 11 otherwise.
            BLUETOOTH -> {
                var cIndex: Int = BLUETOOTH
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val fingerprintManager: FingerprintManager? =
                        FingerprintCore.getFingerprintManager(inspectionActivity)
                    if (fingerprintManager?.isHardwareDetected != true) {
                        cIndex = FINGERPRINT
                    }
                } else {
                    cIndex = FINGERPRINT
                }
                PermissionUtils.permission("android.permission.BLUETOOTH").callback(object :
                    PermissionUtils.FullCallback {
                    override fun onGranted(permissionsGranted: List<String?>) {
                        val mBtAdapter = BluetoothAdapter.getDefaultAdapter()
                        if (mBtAdapter != null) {
                            if (mBtAdapter.isEnabled) {
                                val bean = selfAdapter!!.getItem(cIndex) as PhoneSelfBean
                                bean.status = 0
                                selfAdapter!!.setData(cIndex, bean)
                                // Bluetooth is the last step in fixed order, so HANDLER_FINISH
                                // starts result classification.
                                handler.sendEmptyMessage(HANDLER_FINISH)
                            } else {
                                // Bluetooth is off: the user is asked to open Bluetooth settings.
                                // Completion comes from stateChangeReceiver when the state becomes
                                // STATE_ON, or from onResume through enableBluetooth.
                                enableBluetooth = true
                                handler.sendEmptyMessage(MSG_BLUETOOTH)
                            }
                        } else {
                            // With no adapter, and also when permission is refused below, the row
                            // gets status 1 but no HANDLER_FINISH is sent.
                            val bean = selfAdapter!!.getItem(cIndex) as PhoneSelfBean
                            bean.status = 1
                            selfAdapter!!.setData(cIndex, bean)
                        }
                    }

                    override fun onDenied(
                        permissionsDeniedForever: List<String?>,
                        permissionsDenied: List<String?>
                    ) {
                        val bean = selfAdapter!!.getItem(cIndex) as PhoneSelfBean
                        bean.status = 1
                        selfAdapter!!.setData(cIndex, bean)
                    }
                }).request()
            }
        }
    }

    /**
     * Runs on the main looper, so dialogs and adapter updates triggered by posted messages run on
     * the UI thread. Message codes share values with the step constants but are a separate set.
     */
    private val handler: Handler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg?.what) {
                // Both motion-sensor results act only while onlyMode is true. Example:
                // MSG_POINT_ABNORMAL gives row 0 status 1 and then starts step 1 (WIFI).
                MSG_POINT_ABNORMAL -> {
                    if (onlyMode) {
                        setStatusAndContinue(0, 1, 1)
                    }
                    onlyMode = false
                }
                MSG_POINT_NORMAL -> {
                    if (onlyMode) {
                        setStatusAndContinue(0, 0, 1)
                    }
                    onlyMode = false
                }
                // Starts fingerprint authentication through showFingerDialog for the fingerprint
                // row.
                FINGERPRINE_DETECTTION -> {
                    showFingerDialog(FINGERPRINT)
                }
                // The Bluetooth settings screen is started with request code 505, which
                // onActivityResult does not handle. The return is instead picked up by onResume
                // and stateChangeReceiver.
                MSG_BLUETOOTH -> {
                    val blueToothDialog = IosPopupDialog(getHostActivity())
                    blueToothDialog.setCancelable(false)
                    blueToothDialog.setTitle("请连接蓝牙")
                    blueToothDialog.setPositiveButton("确认") {
                        val blueToothIntent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                        startActivityForResult(blueToothIntent, 505)
                    }.show()
                }
                // Refreshes progress and then sorts rows into the abnormal and undetected lists.
                HANDLER_FINISH -> {
                    updateProgress()
                    classifyResults()
                }
                // Used both when nothing is left undetected and when the user declines to rerun
                // undetected rows.
                MSG_SHOW_RESULT -> {
                    updateProgress()
                    showResultSummary()
                }
            }
        }
    }
    /**
     * Reacts to every Bluetooth state change while registered, not only those during the Bluetooth
     * step.
     */
    var stateChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra defaults to Int.MIN_VALUE, which matches no state, so only
            // updateProgress runs.
            val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Int.MIN_VALUE)
            when (state) {
                BluetoothAdapter.STATE_ON -> {
                    var position = FINGERPRINT
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val fingerprintManager: FingerprintManager? =
                            FingerprintCore.getFingerprintManager(inspectionActivity)
                        if (fingerprintManager?.isHardwareDetected == true) {
                            position = BLUETOOTH
                        }
                    }
                    val bean = selfAdapter!!.getItem(position) as PhoneSelfBean
                    bean.status = 0
                    selfAdapter!!.notifyDataSetChanged()
                    // Turning Bluetooth on ends the run. The row is set to 0, then the results are
                    // classified.
                    handler.sendEmptyMessage(HANDLER_FINISH)
                }
            }
            updateProgress()
        }
    }

    /**
     * 触控指纹识别
     */
    var fingerprintListener: FingerprintCore.IFingerprintResultListener =
        object : FingerprintCore.IFingerprintResultListener {
            override fun onError() {
                TODO("not implemented")
            }

            // Ends the fingerprint step with status 0 and moves to BLUETOOTH.
            override fun onSuccess() {
                fingerDialog!!.dismiss()
                vibrator?.vibrate(45)
                setStatusAndContinue(FINGERPRINT, 0, BLUETOOTH)
            }

            // Every failure vibrates, but only the count reaching exactly 2 cancels
            // authentication, closes the dialog and records status 1. Example: after the first
            // miss the count is 1 and the dialog stays open, and after the second it is 2 and the
            // step ends.
            override fun onFailed(errorCode: Int) {
                fingerprintErrorCount++
                vibrator?.vibrate(45)
                if (fingerprintErrorCount == 2) {
                    fingerprintCore!!.cancelAuthenticate()
                    fingerDialog!!.dismiss()
                    setStatusAndContinue(FINGERPRINT, 1, BLUETOOTH)
                }
            }

            override fun onStart() {}

            override fun onStateChanged(cancel: Boolean) {}

            override fun onHelp(helpCode: Int) {}
        }

    /**
     * 指纹识别对话框
     */
    private fun showFingerDialog(position: Int) {
        // The dialog is shown before authentication starts. Cancelling stops authentication and
        // records status 3 for the given position before moving to BLUETOOTH.
        fingerDialog = FingerDialog(getHostActivity())
        fingerDialog!!.setTopImage(R.drawable.icon_fingerprint_normal)
        fingerDialog!!.setTitle("“灵犀助手”的触控ID")
        fingerDialog!!.setMessage("检测指纹识别功能")
        fingerDialog!!.setCancelButtonText("取消") {
            fingerprintCore!!.cancelAuthenticate()
            setStatusAndContinue(
                position,
                3,
                BLUETOOTH
            )
        }
        fingerDialog!!.show()
        fingerprintCore!!.startAuthenticate()
    }

    /**
     * Central continuation point. It writes the status into the row at iIndex, refreshes the list,
     * and then either follows the undetected-row cursor (allMode false) or runs nextStep. Because
     * runDetection can call back here synchronously, a run of quick checks nests these calls on
     * the stack.
     */
    private fun setStatusAndContinue(iIndex: Int, status: Int, nextStep: Int) {
        val bean = selfAdapter!!.getItem(iIndex) as PhoneSelfBean
        bean.status = status
        selfAdapter!!.notifyDataSetChanged()
        // allMode 为 false 时继续检测未检测项，否则按顺序检测下一项
        if (!allMode) {
            detectNextPhone()
        } else {
            runDetection(nextStep)
        }
    }

    /**
     * Screens are started with the activity as context, so their results go to the activity. This
     * listener, registered in onAttach, routes them into the same handling as onActivityResult.
     */
    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        onActivityResult(requestCode, resultCode, data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results advance the chain. Any other result just refreshes progress, so
        // the current step stays at status 2.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                101 -> {
                    if (data != null) {
                        // A missing touch_statu extra gives status 3, while a missing Intent gives
                        // status 1.
                        val touchStatu = data.getIntExtra("touch_statu", 3)
                        setStatusAndContinue(TOUCH, touchStatu, LCD)
                    } else {
                        setStatusAndContinue(TOUCH, 1, LCD)
                    }
                }
                202 -> {
                    if (data != null) {
                        setStatusAndContinue(LCD, data.getIntExtra("status", 1), VOLUME)
                    } else {
                        setStatusAndContinue(LCD, 1, VOLUME)
                    }
                }
                303 -> {
                    if (data != null) {
                        // 4 marks a missing extra. Example: front=0 with back missing records
                        // front 0 and moves to BACK_CAMERA. Front missing with back=1 records
                        // front 3 and also moves to BACK_CAMERA.
                        var front = data.getIntExtra("front", 4)
                        var back = data.getIntExtra("back", 4)

                        if (front == 4 && back != 4) {
                            if (front == 4) {
                                front = 3
                            }
                            setStatusAndContinue(FRONT_CAMERA, front, BACK_CAMERA)
                        } else if (front != 4 && back == 4) {
                            setStatusAndContinue(FRONT_CAMERA, front, BACK_CAMERA)
                        } else {
                            // Reached when both values are present or both are missing. Any 4
                            // becomes 3, both camera rows are written, and the chain skips the
                            // back-camera screen and moves to FINGERPRINT.
                            if (front == 4) {
                                front = 3
                            }
                            if (back == 4) {
                                back = 3
                            }
                            (selfAdapter!!.getItem(FRONT_CAMERA) as PhoneSelfBean).status = front
                            (selfAdapter!!.getItem(BACK_CAMERA) as PhoneSelfBean).status = back
                            selfAdapter!!.notifyDataSetChanged()
                            if (!allMode) {
                                detectNextPhone()
                            } else {
                                runDetection(FINGERPRINT)
                            }
                        }
                    }
                }
                // A missing back extra stores status 4 in the back camera row. That value is
                // neither counted by updateProgress nor listed by classifyResults. A null Intent
                // leaves the chain waiting.
                404 -> if (data != null) {
                    setStatusAndContinue(BACK_CAMERA, data.getIntExtra("back", 4), FINGERPRINT)
                }
            }
        }
        // Runs for every result code, including ones this method does not handle.
        updateProgress()
    }

    /**
     * 更新进度条操作
     */
    private fun updateProgress() {
        // Statuses 0 and 1 count as completed, while 2, 3 and any other value do not. totalCount
        // is the list size.
        val dataList = selfAdapter!!.getData()
        var count = 0
        for (i in dataList.indices) {
            when ((dataList[i] as PhoneSelfBean).status) {
                0 -> count++
                1 -> count++
            }
        }
        completedCount = count
        totalCount = dataList.size
        if (completedCount > 0) {
            // Each completed row adds 8. Example: 5 completed rows post 40f.
            EventBus.getDefault().post(ProgressEvent((completedCount * progress).toFloat()))
        }
        // Example: with 12 rows all completed, 96f is posted first and then 100f. An empty list
        // also posts 100f, because 0 equals 0.
        if (completedCount == totalCount) {
            EventBus.getDefault().post(ProgressEvent(100f))
        }
    }

    /**
     * 检测结果分类
     */
    private fun classifyResults() {
        // Both lists are replaced with new empty lists on every call, so the clear calls below
        // find nothing to clear. An empty or null data list leaves the lists empty and shows no
        // dialog at all.
        val dataList = selfAdapter!!.data
        unusualList = ArrayList()
        undetectedList = ArrayList()
        if (dataList != null && dataList.size > 0) {
            if (unusualList != null && unusualList!!.size > 0) {
                unusualList?.clear()
            }
            if (undetectedList != null && undetectedList!!.size > 0) {
                undetectedList?.clear()
            }
            val size = dataList.size
            // Status 1 rows go to the abnormal list and status 3 rows to the undetected list. Rows
            // with status 0, 2 or 4 go to neither.
            for (j in 0 until size) {
                val bean = dataList[j] as PhoneSelfBean
                when (bean.status) {
                    1 -> unusualList?.add(bean)
                    3 -> undetectedList?.add(bean)
                }
            }
            // Example: two status 3 rows produce the message 您有2项未检测，是否现在继续？ along with those
            // rows. Choosing 继续 reruns only those rows, and choosing 放弃 shows the summary.
            if (undetectedList != null && undetectedList!!.size > 0) {
                val message = "您有" + undetectedList!!.size + "项未检测，是否现在继续？"
                FingerDialog(getHostActivity())
                    .setTitle("是否继续")
                    .setMessage(message)
                    .setItems(undetectedList)
                    .setCancelButtonText("放弃") { handler.sendEmptyMessage(MSG_SHOW_RESULT) }
                    .setConfirmButtonText("继续") {
                        // Restarting the cursor at 0 makes detectNextPhone begin with the first
                        // undetected row.
                        index = 0
                        detectNextPhone()
                    }
                    .show()
            } else {
                handler.sendEmptyMessage(MSG_SHOW_RESULT)
            }
        }
    }

    /**
     * 显示结果
     */
    private fun showResultSummary() {
        // With abnormal rows, the dialog lists them and cannot be cancelled. Otherwise it shows a
        // fixed healthy-device message with upgrade buttons whose actions are empty.
        val dialog = FingerDialog(getHostActivity())
        dialog.setTitle("检测完成")
        if (unusualList != null && unusualList!!.size > 0) {
            val message = "检测到您的手机有" + unusualList!!.size + "个异常问题"
            dialog.setMessage(message)
            dialog.setItems(unusualList)
            dialog.setCancelable(false)
            dialog.setConfirmButtonText("我知道了") { }
        } else {
            val message = "您的手机非常健康，没有故障\n识别到手机内存容量较小，建议升级内存"
            dialog.setMessage(message)
            dialog.setCancelButtonText("取消") { }
            dialog.setConfirmButtonText("立即升级") { }
        }
        dialog.show()
    }

    /**
     * Switches the chain to undetected-row mode for good, until onClicListener sets allMode back
     * to true. Example with two rows: the first call runs row A and sets index to 1, A's
     * completion runs row B and sets index to 2, and B's completion finds index equal to size,
     * sends HANDLER_FINISH and sets index to 3.
     */
    private fun detectNextPhone() {
        allMode = false
        if (index <= undetectedList!!.size - 1) {
            // The bean position must match one of the detection constants (0 to 11), because
            // runDetection dispatches on it.
            runDetection(undetectedList!![index].position)
        }
        // The finish check uses the index before it is incremented. When the cursor is already
        // past the last row, finishing is requested once and nothing else runs.
        if (index == undetectedList!!.size) {
            handler.sendEmptyMessage(HANDLER_FINISH)
        }
        index++
    }

    /**
     * Step constants serve both as runDetection codes and as adapter row positions. The exception
     * is Bluetooth, which uses position 10 when there is no fingerprint hardware.
     */
    companion object {
        /**
         * 由 ChannelUtils.checkMotionSensors 检测，结果通过 handler 返回
         */
        private const val POINT = 0

        /**
         * 网络检测编号
         */
        private const val WIFI = 1

        /**
         * 扬声器和麦克风检测
         */
        private const val SPEAKER_MICROPHONE = 2

        /**
         * 拨打电话检测编号
         */
        private const val CALL = 3

        /**
         * GPS检测编号
         */
        private const val GPS = 4

        /**
         * 触摸屏幕检测
         */
        private const val TOUCH = 5

        /**
         * 屏幕坏点检测
         */
        private const val LCD = 6

        /**
         * 音量键检测
         */
        private const val VOLUME = 7

        /**
         * 前置摄像头编号
         */
        private const val FRONT_CAMERA = 8

        /**
         * 后置摄像头编号
         */
        private const val BACK_CAMERA = 9

        /**
         * 指纹检测
         */
        private const val FINGERPRINT = 10

        /**
         * 蓝牙
         */
        private const val BLUETOOTH = 11

        /**
         * Handler message codes. Their values overlap the step numbers but are only compared with
         * msg.what in handler.
         */
        private const val MSG_POINT_ABNORMAL = 0
        private const val MSG_POINT_NORMAL = 1
        private const val FINGERPRINE_DETECTTION = 2
        private const val MSG_BLUETOOTH = 3
        private const val HANDLER_FINISH = 4
        private const val MSG_SHOW_RESULT = 5
    }
}
