/*
 * Runs a step-by-step hardware self-check and records each item's status in the list shown by
 * PhoneSelfAdapter. A run starts when the host activity's start click reaches onClicListener,
 * which begins at the compass item. Each check ends in notifyAdapter, which writes the status and
 * calls phoneSelfDetection for the item after it in list order. Checks that leave the screen
 * resume through onActivityResult (routed pages), through onResume and a pending flag (Wi-Fi,
 * Bluetooth and fingerprint settings), or through the main-thread handler (sensor results, prompts
 * and the closing summaries). Status 0 means normal, 1 abnormal and 3 not checked, and
 * updateProgress turns the count of 0 and 1 items into progress events.
 */
package com.jaltevia.android.webApp.ui.fragment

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
import android.telephony.TelephonyManager
import android.util.Log
import android.view.KeyEvent
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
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
import com.jaltevia.android.webApp.phone.check.PhoneInfoHelper
import com.jaltevia.android.webApp.dialog.IosAlertDialog as FingerDialog
import com.jaltevia.android.webApp.utils.phonedetection.finger.FingerprintCore
import com.jaltevia.android.webApp.utils.phonedetection.finger.KeyguardLockScreenManager
import com.jaltevia.android.webApp.dialog.SettingsLauncher
import com.jaltevia.android.webApp.telephony.DualSimDialer
import kotlinx.android.synthetic.main.fragment_phone.*
import org.greenrobot.eventbus.EventBus

class PhoneSelfNewFragment : BaseMvpJkxClientFragment<PhoneSelfContract.View, PhonePresenter>(), PhoneSelfContract.View, HeaderScrollHelper.ScrollableContainer, OnStartClicListener, OnActivityResult {
    fun newInstance(scrollableLayouts: HeaderViewPager): PhoneSelfNewFragment {
        return PhoneSelfNewFragment()
    }

    /**
     * Hands the item RecyclerView to the header scrolling container as the scrollable view it asks
     * for.
     */
    override fun getScrollableView(): View {
        return phoneSelfRecycle
    }

    override fun createPresenter(): PhonePresenter {
        return PhonePresenter()
    }

    /**
     * Set in onAttach and used as the context for the helpers and dialogs, so it must not be read
     * before the fragment is attached.
     */
    private var inspectionActivity: PhoneInspectionActivity? = null
    var mSelfAdapter: PhoneSelfAdapter? = null
    /**
     * Sets the order of the chain: notifyAdapter finds an item here by name and takes the entry
     * after it as the next check.
     */
    private var detectionList: ArrayList<PhoneSelfBean>? = null
    /**
     * Item count taken once in initView. It bounds the next-item lookup in notifyAdapter and is
     * the target for the 100% event in updateProgress.
     */
    private var detectionNumber: Int = 0
    private var undetectedList: ArrayList<PhoneSelfBean>? = null
    private var unusualList: ArrayList<PhoneSelfBean>? = null
    /**
     * Progress points per finished item: with 5 items at status 0 or 1, updateProgress posts 5 * 8
     * = 40.
     */
    private val progressStep = 8
    private var progressCount: Int = 0
    private val phoneListSize = 0

    /**
     * Set while the Wi-Fi prompt sends the user to system settings. onResume clears it and records
     * the Wi-Fi result, which also moves the chain on.
     */
    private var wifiPending: Boolean = false
    /**
     * Set before the Bluetooth prompt. While it is set the state receiver ignores STATE_ON, and
     * onResume then records the item and continues the run.
     */
    private var bluetoothPending: Boolean = false
    /**
     * Set when the user goes to fingerprint settings, so that onResume re-checks the fingerprint
     * state on return instead of authenticating.
     */
    private var fingerPending: Boolean = false

    var mFingerprintCore: FingerprintCore? = null
    var mFingerDialog: FingerDialog? = null
    var mKeyguardLockScreenManager: KeyguardLockScreenManager? = null
    /**
     * Failed fingerprint reads in the current run. It is reset in onClicListener, and the second
     * failure ends the check as abnormal.
     */
    private var fingerprintAttempts: Int = 0
    private var vibrator: Vibrator? = null
    var mVolumeDialog: IosPopupDialog? = null
    /**
     * Records that volume up was pressed, so volume down only completes the key check after it.
     */
    private var volumeUpPressed: Boolean = false
    /**
     * Keeps onResume, which runs on every return to the screen, from registering the Bluetooth
     * receiver a second time.
     */
    private var bluetoothReceiverRegistered: Boolean = false
    /**
     * Lets only the first compass result of a run reach notifyAdapter. Handler cases 0 and 1 clear
     * it, and onClicListener sets it again.
     */
    var IS_ONLY: Boolean = true

    /**
     * The host must be a PhoneInspectionActivity, or the cast throws. Registering here routes that
     * activity's start click to onClicListener and its activity results to onResult.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        inspectionActivity = context as PhoneInspectionActivity
        inspectionActivity!!.setmOnActivityResult(this)
        inspectionActivity!!.setStartClickListener(this)
    }

    /**
     * Runs on the main looper, so sensor callbacks and other senders can post steps that touch
     * dialogs and the adapter.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Cases 0 and 1 carry the compass outcome from checkMotionSensors, which receives this
            // handler. Message 0 records status 1 and message 1 records status 0.
            when (msg?.what) {
                0 -> {
                    if (IS_ONLY) {
                        notifyAdapter("指南针", 1)
                    }
                    IS_ONLY = false
                }

                1 -> {
                    if (IS_ONLY) {
                        notifyAdapter("指南针", 0)
                    }
                    IS_ONLY = false
                }

                // Sent by the fingerprint check once hardware, enrolled fingers and the enabled
                // state are confirmed.
                2 -> {
                    openFinger()
                }

                // Bluetooth-off prompt. Request code 505 has no case in onActivityResult; the
                // result comes back through onResume, which reads bluetoothPending.
                3 -> {
                    IosPopupDialog(getHostActivity())
                        .setCancelable(false)
                        .setTitle("请连接蓝牙")
                        .setPositiveButton("确认", object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                                startActivityForResult(intent, 505)
                            }
                        })
                        .show()
                }

                // Refreshes progress, then lists unchecked items. If there are none, it goes on to
                // message 5.
                4 -> {
                    updateProgress()
                    showUnfinished()
                }

                // Refreshes progress and shows the final report built from the lists that
                // showUnfinished filled in.
                5 -> {
                    updateProgress()
                    showResult()
                }

            }
        }
    }


    /**
     * Registered in onResume and unregistered in onDestroy, so it also receives state changes
     * while the user is in system settings.
     */
    var stateChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                // Back from the Bluetooth settings, onResume records the item and goes on.
                BluetoothAdapter.STATE_ON -> if (!bluetoothPending) {
                    // Only the adapter's copy of the item is changed here, not detectionList.
                    // updateProgress reads the adapter data, so the item still counts as finished.
                    for (bean in mSelfAdapter!!.data) {
                        if (bean.name == "蓝牙") {
                            bean.status = 0
                        }
                    }
                    mSelfAdapter!!.notifyDataSetChanged()
                    // Bluetooth turning on outside that round trip finishes the item and moves
                    // straight to the unchecked-items summary instead of continuing the chain.
                    handler.sendEmptyMessage(4)
                }
            }
            // Runs for every Bluetooth state change, not only STATE_ON, so the progress bar stays
            // current.
            updateProgress()
        }
    }


    /**
     * The views come first because initListener and initFinger use the adapter and the activity.
     * Below API 23 no fingerprint helper is created.
     */
    override fun initView(rootView: View?) {
        initView()
        initListener()
        if (Build.VERSION.SDK_INT >= 23) {
            initFinger()
        }
    }

    override fun getContentView(): Int {
        return R.layout.fragment_phone
    }

    /**
     * Binds the adapter to the recycler and records the item count that the chain and the progress
     * checks compare against.
     */
    fun initView() {
        mSelfAdapter = PhoneSelfAdapter()
        phoneSelfRecycle.layoutManager = FullyLinearLayoutManager(inspectionActivity)
        phoneSelfRecycle.adapter = mSelfAdapter
        // The adapter data and detectionList come from two separate calls. notifyAdapter updates
        // both by name, so they stay in step.
        mSelfAdapter!!.setNewData(PhoneInfoHelper.getSupportedFeatureItems(inspectionActivity))
        detectionList = PhoneInfoHelper.getSupportedFeatureItems(inspectionActivity)
        detectionNumber = detectionList!!.size
        vibrator = inspectionActivity!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    fun initListener() {
        // Tapping a row does nothing; items are checked only through the chain that onClicListener
        // starts.
        mSelfAdapter!!.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { _, _, _ -> })
    }

    /**
     * Finishes checks that were waiting on system settings. Each notifyAdapter call here also
     * starts the next item in the chain.
     */
    override fun onResume() {
        super.onResume()
        if (wifiPending) {
            wifiPending = false
            if (PhoneInfoHelper.isWifiConnected(inspectionActivity)) {
                notifyAdapter("无线Wi-fi", 0)
            } else {
                notifyAdapter("无线Wi-fi", 1)
            }
        }
        // The receiver is only registered when the device has a Bluetooth adapter; onDestroy uses
        // the same test before unregistering.
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter != null) {
            registerBluetoothReceiver()
        }
        // Back from the Bluetooth settings: status 3 marks it not checked when Bluetooth is still
        // off. Either way the run goes on, as it does after the Wi-Fi settings.
        if (bluetoothPending) {
            bluetoothPending = false
            if (bluetoothAdapter != null) {
                if (bluetoothAdapter.isEnabled) {
                    notifyAdapter("蓝牙", 0)
                } else {
                    //蓝牙未打开
                    notifyAdapter("蓝牙", 3)
                }
            }
        }
        // On return from fingerprint settings the state is only re-read: enabled gives 0, enrolled
        // but disabled or nothing enrolled gives 3, and no hardware gives 1. No authentication is
        // run on this path.
        if (fingerPending) {
            fingerPending = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (mFingerprintCore!!.isHardwareDetected) {
                    if (!mFingerprintCore!!.hasEnrolledFingerprints()) {
                        //指纹功能不可用
                        notifyAdapter("指纹功能", 3)
                    } else {
                        if (mFingerprintCore!!.isFingerprintEnabled) {
                            //完成检测
                            notifyAdapter("指纹功能", 0)
                        } else {
                            notifyAdapter("指纹功能", 3)
                        }
                    }
                } else {
                    notifyAdapter("指纹功能", 1)
                }
            }
        }
    }

    /**
     * Resets the per-run state and starts the chain at the compass item. Items listed before it in
     * detectionList are not reached by the chain.
     */
    override fun onClicListener() {
        IS_ONLY = true
        progressCount = 0
        fingerprintAttempts = 0
        volumeUpPressed = false
        phoneSelfDetection("指南针")
    }

    /**
     * The flag keeps the same receiver from being registered twice across repeated onResume calls.
     */
    private fun registerBluetoothReceiver() {
        if (bluetoothReceiverRegistered) return
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        activity!!.registerReceiver(stateChangeReceiver, filter)
        bluetoothReceiverRegistered = true
    }

    /**
     * Receives results from FingerprintCore once openFinger has started authentication. Only
     * success and failure change the item.
     */
    var mResultListener: FingerprintCore.IFingerprintResultListener = object : FingerprintCore.IFingerprintResultListener {
        // A match closes the dialog, gives a 45 ms vibration and records status 0, which starts
        // the next item.
        override fun onSuccess() {
            mFingerDialog!!.dismiss()
            vibrator?.vibrate(45)
            notifyAdapter("指纹功能", 0)
        }

        // Each failure vibrates. The first failure leaves the dialog open for another try, and the
        // second cancels authentication and records status 1.
        override fun onFailed(errorCode: Int) {
            fingerprintAttempts++
            vibrator?.vibrate(45)
            if (fingerprintAttempts == 2) {
                mFingerprintCore!!.cancelAuthenticate()
                mFingerDialog!!.dismiss()
                notifyAdapter("指纹功能", 1)
            }
        }

        override fun onError() {

        }

        override fun onHelp(helpCode: Int) {

        }

        override fun onStart() {

        }

        override fun onStateChanged(cancel: Boolean) {
        }
    }

    /**
     * Runs only on API 23 and up. The listener is attached before any startAuthenticate call in
     * openFinger.
     */
    private fun initFinger() {
        mFingerprintCore = FingerprintCore(inspectionActivity)
        mFingerprintCore!!.setResultListener(mResultListener)
        mKeyguardLockScreenManager = KeyguardLockScreenManager(inspectionActivity)
    }

    /**
     * Unregisters under the same adapter test that onResume uses to register.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (BluetoothAdapter.getDefaultAdapter() != null) {
            activity!!.unregisterReceiver(stateChangeReceiver)
        }
    }

    /**
     * Starts the check for one item by its list name. An empty or unknown name matches no branch,
     * so the chain stops there after the progress update.
     */
    private fun phoneSelfDetection(currentName: String) {
        Log.e("jaaclccc",currentName.toString())
        // Runs before each check, so the progress includes the item that notifyAdapter has just
        // recorded.
        updateProgress()
        when (currentName) {
            "前置摄像头" -> {
                // The camera page gets status 1 for the front camera, and its reply comes back
                // under request code 303. A denied permission marks the item abnormal and the
                // chain goes on.
                PermissionUtils.permission(PermissionConstants.CAMERA).
                    callback(object : PermissionUtils.FullCallback {
                        override fun onGranted(permissionsGranted: MutableList<String>) {
                            ARouter.getInstance().build("/app/phoneselfcamera")
                                .withInt("status",1)
                                .navigation(activity, 303);
                        }
                        override fun onDenied(permissionsDeniedForever: MutableList<String>, permissionsDenied: MutableList<String>) {
                            notifyAdapter("前置摄像头", 1)
                        }

                    }
                    ).request()

            }

            "后置摄像头" -> {
                // Same page with status 0 for the back camera, answered under request code 404.
                PermissionUtils.permission(PermissionConstants.CAMERA).
                    callback(object : PermissionUtils.FullCallback {
                        override fun onGranted(permissionsGranted: MutableList<String>) {
                            ARouter.getInstance().build("/app/phoneselfcamera")
                                .withInt("status",0)
                                .navigation(activity, 404);
                        }
                        override fun onDenied(permissionsDeniedForever: MutableList<String>, permissionsDenied: MutableList<String>) {
                            notifyAdapter("后置摄像头", 1)
                        }
                    }
                    ).request()
            }

            "按键功能" -> {
                // Two-step key test. The dialog takes key events, volume up changes the title to
                // ask for volume down, and the negative button records the keys as abnormal.
                mVolumeDialog = IosPopupDialog(getHostActivity())
                mVolumeDialog!!.setTitle("请按下音量增大键")
                mVolumeDialog!!.setKeyEnabled(true)
                mVolumeDialog!!.setNegativeButton("异常", object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        notifyAdapter("按键功能", 1)
                    }

                })
                mVolumeDialog!!.setOnKeyEventListener(object : IosPopupDialog.OnKeyEventListener {
                    override fun onKey(keyCode: Int, event: KeyEvent?) {
                        when (keyCode) {
                            KeyEvent.KEYCODE_VOLUME_UP -> {
                                volumeUpPressed = true
                                mVolumeDialog!!.setTitle("请按下音量减小键")
                                mVolumeDialog!!.show()
                            }

                            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                                // Volume down on its own is ignored; it only closes the dialog and
                                // records 0 after volume up was seen in this run.
                                if (volumeUpPressed) {
                                    mVolumeDialog!!.dismiss()
                                    notifyAdapter("按键功能", 0)
                                }
                            }
                        }
                    }
                })
                mVolumeDialog!!.show()
            }

            "屏幕显示" -> {
                // The result returns under request code 202 with a "status" extra, which
                // onActivityResult reads.
                ARouter.getInstance().build("/app/phoneselflcd").navigation(activity, 202)
            }

            "陀螺仪" -> {
                // Answered under 606 with a "gyrosStatus" extra.
                ARouter.getInstance().build("/app/phonegyrossener").navigation(activity, 606)
            }

            "电池" -> {
                // Always recorded as normal without any test, so the chain moves straight on.
                notifyAdapter("电池", 0)
            }

            "无线Wi-fi" -> {
                // When Wi-Fi is already connected the item passes at once. Otherwise settings open
                // with plain startActivity, and onResume records the result on return because
                // wifiPending is set.
                if (PhoneInfoHelper.isWifiConnected(activity)) {
                    notifyAdapter("无线Wi-fi", 0)
                } else {
                    wifiPending = true
                    IosPopupDialog(getHostActivity())
                        .setCancelable(false)
                        .setTitle("请连接WIFI")
                        .setPositiveButton("确认", object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                                startActivity(intent)
                            }
                        })
                        .show()
                }
            }

            "麦克风和喇叭" -> {
                // enableSpeaker changes the speaker state for the test, and restoreSpeaker resets
                // it before the result is judged. Both the microphone and the speaker must succeed
                // for status 0.
                val microphone = PhoneInfoHelper.hasMicrophone(activity)
                val enableSpeaker = PhoneInfoHelper.enableSpeaker(activity)
                PhoneInfoHelper.restoreSpeaker(activity)
                if (microphone && enableSpeaker) {
                    notifyAdapter("麦克风和喇叭", 0)
                } else {
                    notifyAdapter("麦克风和喇叭", 1)
                }
            }

            "蓝牙" -> {
                // With Bluetooth on, the item passes. With it off, the pending flag is set and the
                // prompt is posted as message 3. With no adapter or a denied permission, it is
                // marked abnormal.
                PermissionUtils.permission("android.permission.BLUETOOTH")
                    .callback(object : PermissionUtils.FullCallback {
                        override fun onGranted(permissionsGranted: MutableList<String>) {
                            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                            if (bluetoothAdapter != null) {
                                if (bluetoothAdapter.isEnabled) {
                                    notifyAdapter("蓝牙", 0)
                                } else {
                                    bluetoothPending = true
                                    handler.sendEmptyMessage(3)
                                }
                            } else {
                                notifyAdapter("蓝牙", 1)
                            }
                        }

                        override fun onDenied(permissionsDeniedForever: MutableList<String>, permissionsDenied: MutableList<String>) {
                            notifyAdapter("蓝牙", 1)
                        }

                    }
                    ).request()
            }

            "距离传感器" -> {
                // Presence of the sensor alone decides the result; there is no reading test.
                if (PhoneInfoHelper.hasProximitySensor(context)) {
                    notifyAdapter("距离传感器", 0)
                } else {
                    notifyAdapter("距离传感器", 1)
                }
            }

            "指南针" -> {
                // The result arrives later as handler message 0 or 1, which is why this branch
                // records nothing itself.
                PhoneInfoHelper.checkMotionSensors(activity, handler)
            }

            "通话功能" -> {
                // Declining the call marks the item not checked (3). Accepting asks for the call
                // permission and dials through DualSimDialer with call-state monitoring.
                IosPopupDialog(getHostActivity())
                    .setCancelable(false)
                    .setTitle("拨打114")
                    .setMessage("确认通话功能是否正常")
                    .setNegativeButton("不允许", object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            notifyAdapter("通话功能", 3)
                        }
                    })
                    .setPositiveButton("允许", object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            PermissionUtils.permission("android.permission.CALL_PHONE")
                                .callback(object : PermissionUtils.FullCallback {
                                    override fun onGranted(permissionsGranted: MutableList<String>) {
                                        // Once the call goes off-hook, the user is asked whether
                                        // the voice is audible, and that answer sets status 0 or
                                        // 1. Other call states are ignored.
                                        DualSimDialer.getInstance(inspectionActivity)
                                            .setMonitorCallState(true)
                                            .setPhoneNumber("114")
                                            .setCallStateListener(object : DualSimDialer.CallStateListener {
                                                override fun onCallStateChanged(mode: Int, number: String?) {
                                                    when (mode) {
                                                        TelephonyManager.CALL_STATE_OFFHOOK -> {
                                                            IosPopupDialog(getHostActivity())
                                                                .setTitle("能否听到通话语音")
                                                                .setCancelable(false)
                                                                .setNegativeButton("听不到", object : View.OnClickListener {
                                                                    override fun onClick(v: View?) {
                                                                        notifyAdapter("通话功能", 1)
                                                                    }
                                                                })
                                                                .setPositiveButton("听得到", object : View.OnClickListener {
                                                                    override fun onClick(v: View?) {
                                                                        notifyAdapter("通话功能", 0)
                                                                    }
                                                                })
                                                                .show()
                                                        }
                                                    }
                                                }
                                            })
                                            .dial()
                                    }

                                    override fun onDenied(permissionsDeniedForever: MutableList<String>, permissionsDenied: MutableList<String>) {
                                        notifyAdapter("通话功能", 1)
                                    }

                                }
                                ).request()
                        }
                    })
                    .show()
            }

            "指纹功能" -> {
                // Possible results: no hardware gives 1, a denied permission gives 3, and nothing
                // enrolled or fingerprint turned off offers a trip to settings (skip gives 3).
                // Only the fully ready case goes through the handler to openFinger.
                PermissionUtils.permission("android.permission.USE_FINGERPRINT").
                    callback(object : PermissionUtils.FullCallback {
                        override fun onGranted(permissionsGranted: MutableList<String>) {
                            if (mFingerprintCore!!.isHardwareDetected) {
                                if (!mFingerprintCore!!.hasEnrolledFingerprints()) {
                                    //指纹功能不可用
                                    IosPopupDialog(getHostActivity())
                                        .setCancelable(false)
                                        .setTitle("触控ID不可用")
                                        .setMessage("是否现在添加指纹")
                                        .setNegativeButton("跳过", object : View.OnClickListener {
                                            override fun onClick(v: View?) {
                                                //未检测
                                                notifyAdapter("指纹功能", 3)
                                            }

                                        })
                                        .setPositiveButton("添加", object : View.OnClickListener {
                                            override fun onClick(v: View?) {
                                                fingerPending = true
                                                SettingsLauncher.openSettings(inspectionActivity)
                                            }

                                        })
                                        .show()
                                } else {
                                    if (mFingerprintCore!!.isFingerprintEnabled) {
                                        handler.sendEmptyMessage(2)
                                    } else {
                                        IosPopupDialog(getHostActivity())
                                            .setCancelable(false)
                                            .setTitle("触控ID未开启")
                                            .setMessage("是否现在开启指纹识别")
                                            .setNegativeButton("取消", object : View.OnClickListener {
                                                override fun onClick(v: View?) {
                                                    notifyAdapter("指纹功能", 3)
                                                }

                                            })
                                            .setPositiveButton("开启", object : View.OnClickListener {
                                                override fun onClick(v: View?) {
                                                    fingerPending = true
                                                    SettingsLauncher.openSettings(inspectionActivity)
                                                }

                                            })
                                            .show()
                                    }
                                }
                            } else {
                                notifyAdapter("指纹功能", 1)
                            }
                        }

                        override fun onDenied(permissionsDeniedForever: MutableList<String>, permissionsDenied: MutableList<String>) {
                            notifyAdapter("指纹功能", 3)
                        }

                    }
                    )
                    .request()
            }

            "触摸屏功能" -> {
                // Answered under request code 101 with a "touch_statu" extra.
                ARouter.getInstance().build("/app/phoneselftouch").navigation(activity, 101)
            }

        }
    }

    /**
     * Shows the prompt before authentication starts. Cancelling stops authentication and records
     * 3, and mResultListener handles matches and failures.
     */
    private fun openFinger() {
        mFingerDialog = FingerDialog(getHostActivity())
        mFingerDialog!!.setTopImage(R.drawable.icon_fingerprint_normal)
        mFingerDialog!!.setTitle("“示例应用”的触控ID")
        mFingerDialog!!.setMessage("检测指纹识别功能")
        mFingerDialog!!.setCancelButtonText("取消", object : View.OnClickListener {
            override fun onClick(v: View?) {
                mFingerprintCore!!.cancelAuthenticate()
                notifyAdapter("指纹功能", 3)
            }
        })
        mFingerDialog!!.show()
        mFingerprintCore!!.startAuthenticate()
    }

    /**
     * Records a status and moves the chain on. For items [A, B, C] with detectionNumber 3,
     * notifyAdapter("B", 0) sets B and then checks C; notifyAdapter("C", 1) shows the "完成" toast
     * and leaves nextName empty, so the chain ends.
     */
    private fun notifyAdapter(name: String, status: Int) {
        var nextName = ""
        if (detectionList != null && detectionList!!.size > 0) {
            for (i in 0 until detectionList!!.size) {
                val detectionBean = detectionList!![i]
                if (name == detectionBean.name) {
                    detectionBean.status = status
                    // A duplicated name would set every match, and the last match would pick the
                    // next item.
                    if (i < detectionNumber - 1) {
                        nextName = detectionList!![i + 1].name
                    } else {
                        ToastUtil.show("完成")
                    }
                }
            }
            // The adapter rows are updated by name as well, because the adapter and detectionList
            // were loaded separately.
            val beanList = mSelfAdapter!!.data
            for (i in 0 until beanList.size) {
                val phoneSelfBean = beanList[i]
                if (name == phoneSelfBean.name) {
                    phoneSelfBean.status = status
                }
            }
            mSelfAdapter!!.notifyDataSetChanged()
        }
        // Called even when nothing matched. Checks that finish without waiting call back here at
        // once, so a run of such items nests calls on the stack.
        phoneSelfDetection(nextName)
    }

    /**
     * The host activity forwards results of pages it launched, such as the routed check screens,
     * to this method.
     */
    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        onActivityResult(requestCode, resultCode, data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed returns record nothing, so the chain waits at that item; only the
        // progress refresh at the end runs.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                202 -> {
                    if (data != null) {
                        val status = data.getIntExtra("status", 1)
                        notifyAdapter("屏幕显示", status)
                    } else {
                        notifyAdapter("屏幕显示", 1)
                    }
                }

                101 -> {
                    if (data != null) {
                        // A missing extra counts as not checked (3), but a missing Intent counts
                        // as abnormal (1).
                        val touchScreenStatus = data.getIntExtra("touch_statu", 3)
                        notifyAdapter("触摸屏功能", touchScreenStatus)
                    } else {
                        notifyAdapter("触摸屏功能", 1)
                    }
                }

                303 -> {
                    if (data != null) {
                        // 4 means the extra is absent. The front row always gets the front value,
                        // or 3 when it is absent. For example, front 0 and back 3 go to the last
                        // branch and record 0, and front 4 with back 0 records 3.
                        var front = data.getIntExtra("front", 4)
                        var back = data.getIntExtra("back", 4)
                        if (front == 4 && back != 4) {
                            val f = if (front == 4) {
                                3
                            } else {
                                front
                            }
                            notifyAdapter("前置摄像头", f)
                        } else {
                            if (front != 4 && back == 4) {
                                notifyAdapter("前置摄像头", front)
                            } else {
                                // Both sides reported (the screen gives 3 for the side it did not
                                // test), or neither did: the front row takes its result and the
                                // chain goes on to the back camera, which reports its own side.
                                if (front == 4) {
                                    front = 3
                                }
                                notifyAdapter("前置摄像头", front)
                            }
                        }
                    }
                }

                // With no Intent the gyroscope item is not recorded, and the chain waits.
                606 -> {
                    if (data != null) {
                        notifyAdapter("陀螺仪", data.getIntExtra("gyrosStatus", 3))
                    }
                }

                404 -> {
                    if (data != null) {
                        // A missing extra records 4, which updateProgress does not count and
                        // showUnfinished puts in neither list.
                        val backCamera = data.getIntExtra("back", 4)
                        notifyAdapter("后置摄像头", backCamera)
                    }
                }
            }
        }

        // Runs for every result, including ones with codes not handled above.
        updateProgress()
    }

    // Counts the finished items and posts the detection progress
    private fun updateProgress() {
        val selfList = mSelfAdapter!!.data
        var num = 0
        for (i in selfList.indices) {
            val phoneSelfBean = selfList[i]
            when (phoneSelfBean.status) {
                0, 1 -> {
                    num++
                }
            }
        }
        progressCount = num

        // Only 0 and 1 count as finished. With 12 items all done this posts 96 and then 100. With
        // no items, 0 equals detectionNumber and only the 100 event is posted.
        if (progressCount > 0) {
            EventBus.getDefault().post(ProgressEvent((progressCount * progressStep).toFloat()))
        }
        if (progressCount == detectionNumber) {
            EventBus.getDefault().post(ProgressEvent(100.0f))
        }
    }

    /**
     * Sorts the adapter rows into abnormal (1) and unchecked (3). If any are unchecked it offers
     * to continue; giving up, or having none, posts message 5 for the report.
     */
    private fun showUnfinished() {
        val selfList = mSelfAdapter!!.data
        // New lists are built on each call, so the report shows only the latest sort. showResult
        // reads unusualList.
        unusualList = ArrayList()
        undetectedList = ArrayList()
        if (selfList != null && selfList.size > 0) {
            unusualList!!.clear()
            undetectedList!!.clear()
            for (i in 0 until selfList.size) {
                val phoneSelfBean = selfList[i]
                when (phoneSelfBean.status) {
                    1 -> {
                        unusualList!!.add(phoneSelfBean)
                    }

                    3 -> {
                        undetectedList!!.add(phoneSelfBean)
                    }
                }
            }
            if (undetectedList != null && undetectedList!!.size > 0) {
                val message = "您有" + undetectedList!!.size + "项未检测，是否现在继续？"
                val continueDialog = FingerDialog(getHostActivity())
                continueDialog.setTitle("是否继续")
                    .setMessage(message)
                    .setItems(undetectedList)
                    .setCancelButtonText("放弃", object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            handler.sendEmptyMessage(5)
                        }
                    })
                    .setConfirmButtonText("继续", View.OnClickListener { })
                    .show()
            } else {
                handler.sendEmptyMessage(5)
            }
        }

    }

    /**
     * Reports the abnormal items from showUnfinished. If there are none, it shows the healthy
     * message with its two buttons instead.
     */
    private fun showResult() {
        val resultDialog = FingerDialog(getHostActivity())
        resultDialog.setTitle("检测完成")

        if (unusualList != null) {
            if (unusualList!!.size > 0) {
                val unusual = "检测到您的手机有" + unusualList!!.size + "个异常问题"
                resultDialog.setMessage(unusual)
                resultDialog.setItems(unusualList)
                // A report with abnormal items cannot be dismissed from outside the dialog; it
                // closes only through its confirm button.
                resultDialog.setDismissible(false)
                resultDialog.setConfirmButtonText("我知道了", View.OnClickListener { })
            } else {
                resultDialog.setMessage("您的手机非常健康，没有故障\n识别到手机内存容量较小，建议升级内存")
                resultDialog.setCancelButtonText("取消", View.OnClickListener { })
                resultDialog.setConfirmButtonText("立即升级", View.OnClickListener { })
            }
        } else {
            resultDialog.setMessage("您的手机非常健康，没有故障\n识别到手机内存容量较小，建议升级内存")
            resultDialog.setCancelButtonText("取消", View.OnClickListener { })
            resultDialog.setConfirmButtonText("立即升级", View.OnClickListener { })
        }
        resultDialog.show()
    }

}
