/*
 * Runs a step-by-step phone self-check over the list of PhoneSelfBean items held by the adapter.
 * runStep(n) marks item n as in progress (status 2) and starts its check. updateItemStatus stores
 * the result and starts the next step. In the first pass the steps run in order. In a later pass,
 * nextItem walks the items still marked 3. Checks that leave the screen come back in one of two
 * ways: flags that onResume reads, or request codes that the host activity forwards to
 * onActivityResult. A main-looper Handler carries sensor, fingerprint, Bluetooth and end-of-run
 * messages. Progress is posted over EventBus as the number of finished items times progressStep.
 */
package com.jaltevia.android.webApp.ui.fragment

import android.Manifest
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
import android.telephony.TelephonyManager
import android.util.Log
import android.view.KeyEvent
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.PermissionUtils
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
import com.jaltevia.android.webApp.phone.check.PhoneInfoHelper
import com.jaltevia.android.webApp.utils.phonedetection.finger.FingerDialog
import com.jaltevia.android.webApp.dialog.FingerprintCore
import com.jaltevia.android.webApp.dialog.KeyguardLockScreenManager
import com.jaltevia.android.webApp.dialog.SettingsLauncher
import com.jaltevia.android.webApp.telephony.DualSimDialer
import kotlinx.android.synthetic.main.fragment_phone.*
import org.greenrobot.eventbus.EventBus

/**
 *  手机自检
 */
class PhoneSelfFragment : BaseMvpJkxClientFragment<PhoneSelfContract.View, PhonePresenter>(), PhoneSelfContract.View, HeaderScrollHelper.ScrollableContainer, OnStartClicListener, OnActivityResult {

    /**
     * Adapter positions double as step numbers: runStep(n), updateItemStatus and the receiver all
     * read getItem(n). Every bean is cast to PhoneSelfBean, so the list must hold only non-null
     * beans.
     */
    var selfAdapter: PhoneSelfAdapter? = null
    /**
     * Kept as a field so that the key listener can retitle and dismiss the same dialog that
     * runStep(7) showed.
     */
    var volumeDialog: IosPopupDialog? = null
    /**
     * Set by key 24 in the volume dialog. Key 25 completes the check only after this is true, so
     * pressing down before up does nothing. onClicListener resets it.
     */
    private var volumeUpPressed: Boolean = false
    /**
     * Guards registerBluetoothReceiver, which onResume calls on every resume, so that the receiver
     * is registered only once.
     */
    private var bluetoothReceiverRegistered: Boolean = false
    /**
     * The host activity, cast in onAttach. It is the Context for helper calls and the place where
     * this fragment registers as start listener and result listener.
     */
    private var contexts: PhoneInspectionActivity? = null
    /**
     * Set when the Wi-Fi prompt is shown. onResume clears it and records item 1 from the
     * connection state at that moment.
     */
    private var waitingForWifi = false
    /**
     * Set when Bluetooth is off and the settings prompt is posted. onResume reads it to record the
     * Bluetooth item as 0 or 3.
     */
    private var bluetoothPending = false
    /**
     * Set when a fingerprint prompt sends the user to settings. onResume then re-checks enrolment
     * and availability.
     */
    private var fingerprintPending = false
    /**
     * The dialog created in showFingerDialog. resultListener dismisses it on success or on the
     * second failed attempt.
     */
    var fingerDialog: FingerDialog? = null
    /**
     * Created in initFinger only on API 23 and above, so it stays null on older devices. Every
     * dereference of it sits behind the same version check.
     */
    var fingerprintCore: FingerprintCore? = null
    var keyguardLockScreenManager: KeyguardLockScreenManager? = null
    /**
     * Position in undetectedList during a retry pass. The Continue button resets it to 0, and
     * nextItem increments it after each call.
     */
    private var currentIndex: Int = 0
    /**
     * Rebuilt by classifyResults from the items with status 3. nextItem dereferences it, so
     * classifyResults must have run before any retry pass.
     */
    private var undetectedList: ArrayList<PhoneSelfBean>? = null
    /**
     * Items with status 1, gathered by classifyResults and listed by showResultDialog.
     */
    private var unusualList: ArrayList<PhoneSelfBean>? = null
    private var phoneListSize: Int = 0
    /**
     * Count of items with status 0 or 1 from the last updateProgress. onClicListener zeroes it.
     */
    private var detectedCount:Int = 0
    /**
     * Counts failed fingerprint attempts in onAuthFailed. The second failure ends the check.
     * onClicListener resets it.
     */
    private var volumeDownCount: Int = 0
    /**
     * Taken from the host in initView. It gives a 45 ms pulse on each fingerprint success or
     * failure.
     */
    private var vibrator: Vibrator? = null

    /**
     * Message codes: 0 and 1 come from the motion sensor check (0, a sensor missing, gives item 0
     * status 1; 1, the sensor reporting, gives status 0), 2 opens the fingerprint dialog, 3 asks
     * for Bluetooth, 4 refreshes progress and classifies results, and 5 refreshes progress and
     * shows the final dialog.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                0 -> {
                    // onlyCheck makes only the first sensor message count. That message records
                    // item 0 and starts step 1. Later 0 or 1 messages are ignored until
                    // onClicListener sets the flag to true again.
                    if (onlyCheck)
                        this@PhoneSelfFragment.updateItemStatus(0, 1, 1)
                    onlyCheck = false
                }
                1 -> {
                    if (onlyCheck)
                        this@PhoneSelfFragment.updateItemStatus(0, 0, 1)
                    onlyCheck = false
                }
                // Item 10 is the fingerprint item. Cancelling this dialog marks it 3 and moves on
                // to step 11.
                2 -> this@PhoneSelfFragment.showFingerDialog(10)
                3 ->
                    IosPopupDialog(this@PhoneSelfFragment.mActivity)
                            .setCancelable(false)
                            .setTitle("请连接蓝牙")
                            .setPositiveButton("确认", object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    val enableBtIntent = Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS)
                                    // Request code 505 has no case in onActivityResult. The return
                                    // from Bluetooth settings is handled instead by onResume,
                                    // through bluetoothPending, and by stateChangeReceiver.
                                    this@PhoneSelfFragment.startActivityForResult(enableBtIntent, 505)
                                }
                            }).show()
                4 -> {
                    // Progress is recounted first, so the posted value includes the result that
                    // ended the pass before the lists are built.
                    this@PhoneSelfFragment.updateProgress()
                    this@PhoneSelfFragment.classifyResults()
                }
                5 -> {
                    this@PhoneSelfFragment.updateProgress()
                    this@PhoneSelfFragment.showResultDialog()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Registered on fingerprintCore in initFinger. Success dismisses the dialog, marks fingerprint
     * item 10 as 0 and continues with step 11, the Bluetooth check.
     */
    var resultListener: FingerprintCore.IFingerprintResultListener = object : FingerprintCore.IFingerprintResultListener {
        override fun onAuthError() {
            TODO("not implemented")
        }

        override fun onAvailabilityChanged(isChanged: Boolean) {}

        override fun onAuthStart() {}

        override fun onAuthHelp(helpMsgId: Int) {}

        override fun onAuthSucceeded() {
            fingerDialog!!.dismiss()
            vibrator?.vibrate(45)
            this@PhoneSelfFragment.updateItemStatus(10, 0, 11)
        }

        override fun onAuthFailed(errorCode: Int) {
            // A first failure leaves the dialog open for one more try. When the count reaches
            // exactly 2, item 10 becomes 1 and the run moves on.
            this@PhoneSelfFragment.volumeDownCount++
            vibrator?.vibrate(45)
            if (this@PhoneSelfFragment.volumeDownCount == 2) {
                fingerDialog!!.dismiss()
                this@PhoneSelfFragment.updateItemStatus(10, 1, 11)
            }
        }
    }

    /**
     * Receives ACTION_STATE_CHANGED broadcasts. Only STATE_ON changes a status. It sets the
     * Bluetooth item to 0 and posts message 4 to classify the results. The item is at index 11
     * when fingerprint hardware is present on API 23+ and at 10 otherwise, the same rule
     * runStep(11) uses.
     */
    var stateChangeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Example: on API 21, or on a device without fingerprint hardware, nextStep stays 10
            // and that position is updated.
            var nextStep = 10
            when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                BluetoothAdapter.STATE_ON -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val fingerprintManager = FingerprintCore.getFingerprintManager(contexts)
                        if (fingerprintManager?.isHardwareDetected == true) {
                            nextStep = 11
                        }
                    }
                    val selfBean = selfAdapter!!.getItem(nextStep) as PhoneSelfBean
                    selfBean.status = 0
                    selfAdapter!!.notifyDataSetChanged()
                    handler.sendEmptyMessage(4)
                }
                else -> {
                }
            }
            // Runs for every state change, including turning Bluetooth off, so the progress bar
            // follows the current statuses.
            updateProgress()
        }
    }

    /**
     * Set true at each start and consumed by the first motion-sensor message in the handler.
     */
    var onlyCheck = true
    /**
     * True during the first, sequential pass, where updateItemStatus calls runStep(next). nextItem
     * sets it to false, and after that every result advances through nextItem over the undetected
     * items instead.
     */
    private var stepIdle = true
    /**
     * Percent added per finished item. Example: 5 finished items post 40f. With 12 finished items
     * the product is 96. The separate 100 event in updateProgress is what reaches 100 once every
     * item is finished.
     */
    private var progressStep = 8

    override fun createPresenter(): PhonePresenter {
        return PhonePresenter()
    }

    /**
     * Hands the checklist RecyclerView to the header scroll helper as this page's scrollable view.
     */
    override fun getScrollableView(): View {
        return phoneSelfRecycle
    }

    /**
     * The host must be a PhoneInspectionActivity, or the cast throws. After this, the host's start
     * action calls onClicListener and the host's activity results reach onResult.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        contexts = context as PhoneInspectionActivity
        contexts!!.setmOnActivityResult(this)
        contexts!!.setStartClickListener(this)
    }


    /**
     * Must run before any runStep, because selfAdapter is used with !! throughout. The order of
     * the feature list fixes which step number maps to which check.
     */
    fun initView() {
        selfAdapter = PhoneSelfAdapter()
        phoneSelfRecycle.layoutManager = FullyLinearLayoutManager(contexts)
        phoneSelfRecycle.adapter = selfAdapter
        selfAdapter!!.setNewData(PhoneInfoHelper.getSupportedFeatureItems(contexts))
        vibrator = contexts!!.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }

    /**
     * Fingerprint objects exist only on API 23+. Below that, runStep(10) skips straight to the
     * Bluetooth step.
     */
    override fun initView(view: View?) {
        initView()
        initListener()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initFinger()
        }
    }

    /**
     * Consumes the pending flags set before leaving for a settings screen. Wi-Fi is handled first,
     * then the receiver is registered, then Bluetooth, then fingerprint.
     */
    override fun onResume() {
        super.onResume()
        if (waitingForWifi) {
            waitingForWifi = false
            // Either branch continues the run, with step 2 in the first pass or the next
            // undetected item in a retry pass.
            if (PhoneInfoHelper.isWifiConnected(contexts)) {
                // Wifi is enabled, update progress and item statu
                updateItemStatus(1, 0, 2)
            } else {
                // Wifi is still disabled, show a message or handle accordingly
                updateItemStatus(1, 1, 2)
            }
        }
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        // Devices without a Bluetooth adapter never register the receiver. onDestroy checks the
        // same condition before unregistering.
        if (mBluetoothAdapter != null) {
            registerBluetoothReceiver()
        }
        // Set when the Bluetooth prompt was shown. On return, the Bluetooth item (11, or 10 without
        // fingerprint hardware, as in runStep(11)) becomes 0 if the adapter is now enabled and 3
        // (undetected) if it is not.
        if (bluetoothPending) {
            bluetoothPending = false
            // Bluetooth might be enabled now
            if (mBluetoothAdapter != null) {
                val index = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && FingerprintCore.getFingerprintManager(contexts)?.isHardwareDetected == true) 11 else 10
                val selfBean = selfAdapter!!.getItem(index) as PhoneSelfBean
                if (mBluetoothAdapter.isEnabled) {
                    selfBean.status = 0
                } else {
                    selfBean.status = 3
                }
                // Only the item is updated here and the run does not advance. After Bluetooth
                // turns on, continuation comes from the receiver's message 4.
                selfAdapter!!.setData(index, selfBean)
            }
        }
        if (fingerprintPending) { // Fingerprint might be enabled/supported now
            fingerprintPending = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Re-checks after returning from settings: unavailable hardware gives 1, no
                // enrolled fingerprint or not enabled gives 3, enabled gives 0. An enabled result
                // is accepted without showing the authentication dialog. Each case continues
                // toward step 11.
                if (fingerprintCore!!.isFingerprintAvailable) {
                    if (!fingerprintCore!!.hasEnrolledFingerprints) {
                        updateItemStatus(10, 3, 11)
                        return
                    }
                    if (fingerprintCore!!.isFingerprintEnabled) {
                        updateItemStatus(10, 0, 11)
                    } else {
                        updateItemStatus(10, 3, 11)
                    }
                } else {//手机不支持
                    updateItemStatus(10, 1, 11)
                }
            }
        }
    }

    /**
     * Called by the host's start action. It resets the flags and counters so that a new run starts
     * in first-pass mode. Item statuses are not cleared here; each is set to 2 when its step is
     * reached.
     */
    override fun onClicListener() {
        this.onlyCheck = true
        stepIdle = true
        detectedCount = 0
        volumeDownCount = 0
        volumeUpPressed = false
        runStep(0)
    }

    /**
     * Registers on the host activity rather than on the fragment. onDestroy therefore unregisters
     * from the same activity.
     */
    private fun registerBluetoothReceiver() {
        if (bluetoothReceiverRegistered) return
        bluetoothReceiverRegistered = true
        val mReceiver = stateChangeReceiver
        val filterStart = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        activity!!.registerReceiver(mReceiver, filterStart)
    }

    /**
     * 初始化指纹模块
     */
    private fun initFinger() {
        // Every fingerprint callback is routed to resultListener, so this must run before step 10
        // can show the dialog.
        fingerprintCore = FingerprintCore(contexts)
        fingerprintCore!!.setResultListener(resultListener)
        keyguardLockScreenManager = KeyguardLockScreenManager(contexts)
    }

    /**
     * The unregister is conditioned on the adapter existing, which mirrors the condition onResume
     * uses to register.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (BluetoothAdapter.getDefaultAdapter() != null) {
            activity!!.unregisterReceiver(stateChangeReceiver)
        }
    }

    override fun getContentView(): Int {
        return R.layout.fragment_phone
    }

    fun initListener() {
        selfAdapter!!.setOnItemClickListener { adapter, view, position ->

        }
    }

    /**
     * Each step either finishes at once through updateItemStatus, or waits on something else: a
     * dialog, a permission callback, a settings screen, another activity, a handler message or the
     * Bluetooth receiver. The step then resumes through the matching callback.
     */
    private fun runStep(current: Int) {
        Log.e("selfcheck",current.toString())
        // Recounted before this item is set to 2, so the value reflects the previous step's
        // result.
        updateProgress()
        // Step 11 is Bluetooth, and its position depends on fingerprint hardware. Example: on API
        // 23+ without the hardware, position 10 is marked, matching the index used later in case
        // 11.
        if (current == 11) {
            var index = 10
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val fingerprintManager = FingerprintCore.getFingerprintManager(contexts)
                index = if (fingerprintManager?.isHardwareDetected != true) 10 else 11
            }
            val item = selfAdapter!!.getItem(index) as PhoneSelfBean
            item.status = 2
            selfAdapter!!.setData(index, item)
        } else {
            val item = selfAdapter!!.getItem(current) as PhoneSelfBean
            item.status = 2
            selfAdapter!!.setData(current, item)
        }
        when (current) {
            0 ->
                PhoneInfoHelper.checkMotionSensors(activity,handler)
            1 ->
                if (PhoneInfoHelper.isWifiConnected(activity)) {
                    updateItemStatus(current, 0, 2)
                } else {
                    waitingForWifi = true
                    IosPopupDialog(this@PhoneSelfFragment.mActivity)
                            .setCancelable(false)
                            .setTitle("请连接WIFI")
                            .setPositiveButton("确认", object : View.OnClickListener {
                                override fun onClick(view: View) {
                                    val wifiIntent = Intent(android.provider.Settings.ACTION_WIFI_SETTINGS)
                                    startActivity(wifiIntent)
                                }
                            }).show()
                }
            2 -> {
                // The speaker is restored right after the enable attempt, whatever the outcome.
                // The item passes only when both the microphone check and the speaker check
                // succeed.
                val hasMicrophone = PhoneInfoHelper.hasMicrophone(activity)
                val canEnableSpeaker = PhoneInfoHelper.enableSpeaker(activity)
                PhoneInfoHelper.restoreSpeaker(activity)
                if(hasMicrophone&&canEnableSpeaker)
                    updateItemStatus(current, 0, 3)
                else
                    updateItemStatus(current, 1, 3)
            }
            // Declining the call prompt marks item 3 as 3 (undetected). Allowing it requests
            // CALL_PHONE, dials through DualSimDialer with call-state monitoring, and waits for
            // OFFHOOK.
            3 ->
                IosPopupDialog(this@PhoneSelfFragment.mActivity)
                        .setCancelable(false)
                        .setTitle("拨打114")
                        .setMessage("确认通话功能是否正常")
                        .setNegativeButton("不允许", object : View.OnClickListener {
                            override fun onClick(view: View) {
                                updateItemStatus(current, 3, 4)
                            }
                        })
                        .setPositiveButton("允许", object : View.OnClickListener {
                            override fun onClick(view: View) {
                                PermissionUtils.permission(Manifest.permission.CALL_PHONE)
                                        .callback(object : PermissionUtils.FullCallback {
                                            override fun onGranted(granted: List<String>) {
                                                DualSimDialer.getInstance(this@PhoneSelfFragment.contexts)
                                                        .setMonitorCallState(true)
                                                        .setPhoneNumber("114")
                                                        .setCallStateListener(object : DualSimDialer.CallStateListener {
                                                            override fun onCallStateChanged(callState: Int, incomingNumber: String?) {
                                                                when (callState) {
                                                                    // Only OFFHOOK opens the audio question. Other call
                                                                    // states are ignored, so item 3 stays at 2 until the
                                                                    // user answers.
                                                                    TelephonyManager.CALL_STATE_OFFHOOK -> IosPopupDialog(this@PhoneSelfFragment.mActivity)
                                                                            .setTitle("能否听到通话语音")
                                                                            .setCancelable(false)
                                                                            .setNegativeButton("听不到", object : View.OnClickListener {
                                                                                override fun onClick(view: View) {
                                                                                    updateItemStatus(current, 1, 4)
                                                                                }
                                                                            })
                                                                            .setPositiveButton("听得到", object : View.OnClickListener {
                                                                                override fun onClick(view: View) {
                                                                                    updateItemStatus(current, 0, 4)
                                                                                }
                                                                            })
                                                                            .show()
                                                                }
                                                            }
                                                        })
                                                        .dial()
                                            }

                                            // A denied permission marks the item 1, while
                                            // declining the prompt above marks it 3.
                                            override fun onDenied(permanentDenied: List<String>, denied: List<String>) {
                                                updateItemStatus(current, 1, 4)
                                            }
                                        })
                                        .request()
                            }
                        }).show()
            // The presence of a proximity sensor alone decides the result. No reading is taken.
            4 -> if (PhoneInfoHelper.hasProximitySensor(this.context)) {
                updateItemStatus(current, 0, 5)
            } else {
                updateItemStatus(current, 1, 5)
            }
            // The touch test runs on another screen. Its result returns with request code 101 to
            // onActivityResult.
            5 ->

                ARouter.getInstance().build("/app/phoneselftouch").navigation(this.activity, 101)
            // The LCD test returns with request code 202 and continues with step 7.
            6 ->

                ARouter.getInstance().build("/app/phoneselflcd").navigation(this.activity, 202)
            // Volume-key check. Key 24 (KEYCODE_VOLUME_UP) sets the flag and retitles the dialog.
            // Key 25 (KEYCODE_VOLUME_DOWN) then passes the item. The abnormal button marks it 1.
            // Closing the dialog by touching outside records nothing and does not advance.
            7 -> {
                this@PhoneSelfFragment.volumeDialog = IosPopupDialog(this@PhoneSelfFragment.mActivity)
                this@PhoneSelfFragment.volumeDialog!!.setTitle("请按下音量增大键")
                this@PhoneSelfFragment.volumeDialog!!.setCanceledOnTouchOutside(true)
                volumeDialog!!.setNegativeButton("异常", object : View.OnClickListener {
                    override fun onClick(view: View) {
                        updateItemStatus(current, 1, 8)
                    }
                })
                volumeDialog!!.setOnKeyEventListener(object : IosPopupDialog.OnKeyEventListener {
                    override fun onKey(keyCode: Int, keyEvent: KeyEvent) {
                        when (keyCode) {
                            24 -> {
                                volumeUpPressed = true
                                volumeDialog!!.setTitle("请按下音量减小键")
                                volumeDialog!!.show()
                            }
                            25 -> if (volumeUpPressed) {
                                volumeDialog!!.dismiss()
                                updateItemStatus(current, 0, 8)
                            }
                            else -> {
                            }
                        }
                    }
                })

                volumeDialog!!.show()
            }
            // Camera test with status 1 and request code 303. That result can fill both item 8 and
            // item 9. A denied permission marks item 8 as 1 and moves on to step 9.
            8 ->
                PermissionUtils.permission(Manifest.permission_group.CAMERA)
                        .callback(object : PermissionUtils.FullCallback {
                            override fun onGranted(permissionsGranted: List<String>) {
                                ARouter.getInstance().build("/app/phoneselfcamera").withInt("status", 1).navigation(this@PhoneSelfFragment.activity, 303)
                            }

                            override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
                                updateItemStatus(current, 1, 9)
                            }
                        })
                        .request()
            // Camera test with status 0 and request code 404. The result returns to item 9.
            9 ->
                PermissionUtils.permission(Manifest.permission_group.CAMERA)
                        .callback(object : PermissionUtils.FullCallback {
                            override fun onGranted(permissionsGranted: List<String>) {
                                ARouter.getInstance().build("/app/phoneselfcamera").withInt("status", 0).navigation(this@PhoneSelfFragment.activity, 404)
                            }

                            override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
                                updateItemStatus(current, 1, 10)
                            }
                        })
                        .request()
            // Fingerprint step. Without hardware, or below API 23, the check is skipped: the first
            // pass jumps to Bluetooth and a retry pass moves to the next undetected item.
            10 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val fingerprintManager = FingerprintCore.getFingerprintManager(contexts)
                    if (fingerprintManager?.isHardwareDetected != true) {
                        if (!stepIdle) {
                            nextItem()
                        } else {
                            runStep(11)
                        }
                        return
                    }

                    // Once permission is granted, there are four cases. No enrolled fingerprint
                    // shows a skip-or-add prompt. An enabled fingerprint opens the authentication
                    // dialog through message 2. Otherwise an enable prompt is shown. Unavailable
                    // hardware gives 1. Denying permission gives 3.
                    PermissionUtils.permission(Manifest.permission.USE_FINGERPRINT)
                            .callback(object : PermissionUtils.FullCallback {
                                override fun onGranted(permissionsGranted: List<String>) {
                                    if (fingerprintCore!!.isFingerprintAvailable) {
                                        if (!fingerprintCore!!.hasEnrolledFingerprints) {
                                            IosPopupDialog(this@PhoneSelfFragment.mActivity)
                                                    .setCancelable(false)
                                                    .setTitle("触控ID不可用")
                                                    .setMessage("是否现在添加指纹")
                                                    .setNegativeButton("跳过", object : View.OnClickListener {
                                                        override fun onClick(view: View) {
                                                            updateItemStatus(current, 3, 11)
                                                        }
                                                    })
                                                    .setPositiveButton("添加", object : View.OnClickListener {
                                                        override fun onClick(view: View) {
                                                            // The run waits here. onResume re-checks the
                                                            // fingerprint state when the user comes back from
                                                            // settings.
                                                            fingerprintPending = true
                                                            SettingsLauncher.openSettings(contexts)
                                                        }
                                                    }).show()
                                            return
                                        }
                                        if (fingerprintCore!!.isFingerprintEnabled) {
                                            // Posted through the handler, so the dialog is built
                                            // on the main looper after this callback returns.
                                            handler.sendEmptyMessage(2)
                                        } else {
                                            IosPopupDialog(this@PhoneSelfFragment.mActivity)
                                                    .setCancelable(false)
                                                    .setTitle("触控ID未开启")
                                                    .setMessage("是否现在开启指纹识别")
                                                    .setNegativeButton("取消", object : View.OnClickListener {
                                                        override fun onClick(view: View) {
                                                            updateItemStatus(current, 3, 11)
                                                        }
                                                    })
                                                    .setPositiveButton("开启", object : View.OnClickListener {
                                                        override fun onClick(view: View) {
                                                            fingerprintPending = true
                                                            SettingsLauncher.openSettings(contexts)
                                                        }
                                                    }).show()
                                        }
                                    } else {//手机不支持
                                        updateItemStatus(current, 1, 11)
                                    }
                                }

                                override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
                                    updateItemStatus(current, 3, 11)
                                }
                            })
                            .request()
                } else {
                    if (!stepIdle) {
                        nextItem()
                    } else {
                        runStep(11)
                    }
                }
            }
            // Bluetooth step. It uses the same index rule as the top of runStep.
            11 -> {
                var index = 11
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val fingerprintManager = FingerprintCore.getFingerprintManager(contexts)
                    if (fingerprintManager?.isHardwareDetected != true) {
                        index = 10
                    }
                } else {
                    index = 10
                }

                PermissionUtils.permission(Manifest.permission.BLUETOOTH)
                        .callback(object : PermissionUtils.FullCallback {
                            override fun onGranted(permissionsGranted: List<String>) {
                                val mLocalAdapter = BluetoothAdapter.getDefaultAdapter()
                                if (mLocalAdapter != null) {
                                    if (mLocalAdapter.isEnabled) {
                                        val item = selfAdapter!!.getItem(index) as PhoneSelfBean
                                        item.status = 0
                                        selfAdapter!!.setData(index, item)
                                        // Message 4 ends the sequential pass: the results are
                                        // classified and the user may be offered a retry of
                                        // undetected items.
                                        handler.sendEmptyMessage(4)
                                    } else {
                                        // The run waits for the settings screen. onResume or the
                                        // receiver then records the result.
                                        bluetoothPending = true
                                        handler.sendEmptyMessage(3)
                                    }
                                } else {//暂不支持蓝牙功能
                                    // Without an adapter the item becomes 1 and no message is
                                    // posted, so the run does not continue from here.
                                    val item = selfAdapter!!.getItem(index) as PhoneSelfBean
                                    item.status = 1
                                    selfAdapter!!.setData(index, item)
                                }
                            }

                            override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
                                val item = selfAdapter!!.getItem(index) as PhoneSelfBean
                                item.status = 1
                                selfAdapter!!.setData(index, item)
                            }
                        })
                        .request()
            }
        }
    }

    /**
     * Builds only the prompt. Authentication results arrive through resultListener. Cancelling
     * marks item next, which is 10 when called from the handler, as 3 and continues toward step
     * 11.
     */
    private fun showFingerDialog(next: Int) {
        fingerDialog = FingerDialog(this@PhoneSelfFragment.mActivity)
        fingerDialog!!.setTopImage(R.drawable.icon_fingerprint_normal)
        fingerDialog!!.setTitle("“示例应用”的触控ID")
        fingerDialog!!.setMessage("检测指纹识别功能")
        fingerDialog!!.setCancelButtonText("取消", object : View.OnClickListener {
            override fun onClick(view: View) {
                updateItemStatus(next, 3, 11)
            }
        })
        fingerDialog!!.show()
    }

    /**
     * The single result-and-advance point. The bean's status is set, the list is redrawn, and the
     * run moves on. Example: updateItemStatus(4, 0, 5) in the first pass marks the proximity item
     * 0 and then runs step 5. In a retry pass, next is ignored and nextItem chooses the step.
     */
    private fun updateItemStatus(current: Int, status: Int, next: Int) {
        val item = selfAdapter!!.getItem(current) as PhoneSelfBean
        item.status = status
        selfAdapter!!.notifyDataSetChanged()
        if (!stepIdle) {
            nextItem()
        } else {
            runStep(next)
        }
    }

    /**
     * The host activity forwards its results here, and they go on to the fragment's own handler.
     */
    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        onActivityResult(requestCode, resultCode, data)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results change an item. Any other result code only recounts progress, and
        // the item stays at 2.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                101 -> if (data != null) {
                    // Touch result. A missing extra counts as 3, and a null intent counts as 1.
                    updateItemStatus(5, data.getIntExtra("touch_statu", 3), 6)
                } else {
                    updateItemStatus(5, 1, 6)
                }
                202 -> if (data != null) {
                    // LCD result. Both a missing extra and a null intent count as 1.
                    updateItemStatus(6, data.getIntExtra("status", 1), 7)
                } else {
                    updateItemStatus(6, 1, 7)
                }

                303 -> if (data != null) {
                    // The value 4 means no result for that camera. When only the back result
                    // exists, item 8 becomes 3 and step 9 still runs. When only the front result
                    // exists, it goes to item 8 and step 9 runs. When both are present, or both
                    // are 4, each is stored with 4 mapped to 3, and the run skips to step 10.
                    // Example: front 0 and back 4 gives item 8 the status 0 and then runs step 9.
                    var front = data.getIntExtra("front", 4)
                    var back = data.getIntExtra("back", 4)
                    if (front == 4 && back != 4) {
                        updateItemStatus(8, if (front == 4) 3 else front, 9)
                    } else if (front != 4 && back == 4) {
                        updateItemStatus(8, front, 9)
                    } else {
                        front = if (front == 4) 3 else front
                        back = if (back == 4) 3 else back
                        var item = selfAdapter!!.getItem(8) as PhoneSelfBean
                        item.status = front
                        item = selfAdapter!!.getItem(9) as PhoneSelfBean
                        item.status = back
                        selfAdapter!!.notifyDataSetChanged()
                        if (!stepIdle) {
                            nextItem()
                        } else {
                            runStep(10)
                        }
                    }
                }
                404 -> if (data != null) {
                    // Here a missing extra is stored as 4, without the mapping to 3 used for code
                    // 303. A null intent changes nothing.
                    updateItemStatus(9, data.getIntExtra("back", 4), 10)
                }
                else -> {
                }
            }
        }
        // Runs for every result, including the ones ignored above.
        updateProgress()
    }

    /**
     * Statuses 0 and 1 count as finished. Statuses 2 and 3, and any other value, do not. Example:
     * 7 finished items post 56f. Nothing is posted when no item is finished.
     */
    private fun updateProgress() {
        val sourceList = selfAdapter!!.data as MutableList<PhoneSelfBean?>
        var usableSize = 0
        for (i in 0 until sourceList.size) {
            val bean = sourceList[i] as PhoneSelfBean
            when (bean.status) {
                0 -> usableSize++
                1 -> usableSize++
            }
        }
        detectedCount = usableSize
        if (detectedCount > 0) {
            EventBus.getDefault().post(ProgressEvent((detectedCount * progressStep).toFloat()))
        }
        if (detectedCount == sourceList.size) {
            EventBus.getDefault().post(ProgressEvent(100f))
        }
    }



    /**
     * Both lists are rebuilt on each call: status 1 goes to unusualList and status 3 to
     * undetectedList. When undetected items exist, give-up posts message 5 for the summary, and
     * continue starts a retry pass through nextItem. An empty checklist produces no dialog.
     */
    private fun classifyResults() {
        val sourceList = selfAdapter!!.data as MutableList<PhoneSelfBean?>
        unusualList = ArrayList<PhoneSelfBean>()
        undetectedList = ArrayList<PhoneSelfBean>()
        if (sourceList != null && sourceList.size > 0) {
            if (unusualList != null && unusualList!!.size > 0) {
                unusualList!!.clear()
            }
            if (undetectedList != null && undetectedList!!.size > 0) {
                undetectedList!!.clear()
            }
            for (i in 0 until sourceList.size) {
                // In a retry pass, nextItem uses each bean's id as the step number, so ids must
                // match the items' positions.
                val bean = sourceList[i] as PhoneSelfBean
                when (bean.status) {
                    1 -> unusualList?.add(bean)
                    3 -> undetectedList?.add(bean)
                }
            }
            if (undetectedList != null && undetectedList!!.size > 0) {
                val msg = "您有" + undetectedList!!.size + "项未检测，是否现在继续？"
                FingerDialog(this@PhoneSelfFragment.mActivity)
                        .setTitle("是否继续")
                        .setMessage(msg)
                        .setItems(undetectedList)
                        .setCancelButtonText("放弃", object : View.OnClickListener {
                            override fun onClick(view: View) {
                                handler.sendEmptyMessage(5)
                            }
                        })
                        .setConfirmButtonText("继续", object : View.OnClickListener {
                            override fun onClick(view: View) {
                                this@PhoneSelfFragment.currentIndex = 0
                                this@PhoneSelfFragment.nextItem()
                            }
                        })
                        .show()
            } else {
                handler.sendEmptyMessage(5)
            }
        }
    }

    /**
     * Summarises the unusualList from the last classifyResults. An empty list shows the healthy
     * message instead. The buttons only close the dialog.
     */
    private fun showResultDialog() {
        val dialog = FingerDialog(this@PhoneSelfFragment.mActivity)
        dialog.setTitle("检测完成")
        if (unusualList != null && unusualList!!.size > 0) {
            dialog.setMessage("检测到您的手机有" + unusualList!!.size + "个异常问题")
            dialog.setItems(unusualList)
            dialog.setDismissible(false)
            dialog.setConfirmButtonText("我知道了", object : View.OnClickListener {
                override fun onClick(view: View) {

                }
            })
        } else {
            dialog.setMessage("您的手机非常健康，没有故障\n识别到手机内存容量较小，建议升级内存")
            dialog.setCancelButtonText("取消", object : View.OnClickListener {
                override fun onClick(view: View) {

                }
            })
            dialog.setConfirmButtonText("立即升级", object : View.OnClickListener {
                override fun onClick(view: View) {

                }
            })
        }
        dialog.show()
    }

    /**
     * Retry pass. Example: with undetected ids [5, 6] and currentIndex 0, step 5 starts and the
     * index becomes 1. Its result calls nextItem, step 6 starts and the index becomes 2. The next
     * call finds the index equal to the size and posts message 4, which classifies the results
     * again.
     */
    private fun nextItem() {
        stepIdle = false
        if (currentIndex <= undetectedList!!.size - 1) {
            runStep(undetectedList!![currentIndex].id)
        }
        if (currentIndex == undetectedList!!.size) {
            handler.sendEmptyMessage(4)
        }
        currentIndex++
    }

    /**
     * Returns a new PhoneSelfFragment with default state. Its adapter and fingerprint objects are
     * created only once its view is initialized.
     */
    fun newInstance(scrollableLayouts: HeaderViewPager): PhoneSelfFragment {
        return PhoneSelfFragment()
    }
}
