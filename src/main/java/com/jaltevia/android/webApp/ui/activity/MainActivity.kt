/*
 * Hosts three fragments (home, discover, mine) in a ViewPager that cannot be swiped, and keeps a
 * bottom row of three indicators in step with the selected page. The selected tab index is saved
 * under AppConstants.KEY_NOW_TAB. onCreate, onResume and onRestart read it back and pass it to
 * setCurrentTab, which saves it again, switches the page, updates the indicators and sets the
 * status bar to dark or light mode. EventBus events, registered in onCreate and unregistered in
 * onDestroy, drive login refreshes, tab jumps, badge service starts and URL opening. URLs from the
 * launch intent, the clipboard or a stored "jkxreiver" preference are opened through
 * CouponUtils.openJkxUrl.
 */
package com.jaltevia.android.webApp.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.text.ClipboardManager
import android.util.SparseArray
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation

import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jpush.android.api.JPushInterface

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.SPUtils
import com.company.common.base.BaseFragment
import com.company.common.util.DimenUtils
import com.company.common.util.Logger
import com.company.common.ui.widget.TopSnackBar.TSnackbar
import com.company.common.ui.widget.window.IosPopupDialog
import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.app.JkxClientApplication
import com.jaltevia.android.webApp.base.BaseMvpJkxClientActivity
import com.jaltevia.android.webApp.config.AppConstants
import com.jaltevia.android.webApp.config.DynamicValues
import com.jaltevia.android.webApp.event.HomeArouterEvent
import com.jaltevia.android.webApp.event.JumpUrlEvent as HuaWeiEvent
import com.jaltevia.android.webApp.event.PushMessageEvent as JkxReceiverEvent
import com.jaltevia.android.webApp.event.LoginRefushEvent
import com.jaltevia.android.webApp.holder.MessageEvent
import com.jaltevia.android.webApp.mvp.contract.IMainContract
import com.jaltevia.android.webApp.mvp.model.response.ApiResponse
import com.jaltevia.android.webApp.mvp.presenter.MainPresenter
import com.jaltevia.android.webApp.session.AppPreferences as JkxSP
import com.jaltevia.android.webApp.ui.fragment.FindFragment
import com.jaltevia.android.webApp.ui.home.MainHomeNewFragment
import com.jaltevia.android.webApp.ui.fragment.MainUserFragment
import com.jaltevia.android.webApp.ui.receiver.BadgeIntentService
import com.jaltevia.android.webApp.ui.widget.NoScrollViewPager
import com.jaltevia.android.webApp.ui.widget.status.DataEmptyStatus
import com.jaltevia.android.webApp.ui.widget.status.LoadFailStatus
import com.jaltevia.android.webApp.ui.widget.status.LoadingStatus
import com.jaltevia.android.webApp.ui.widget.status.NetworkErrorStatus
import com.jaltevia.android.webApp.utils.StringUtils
import com.jaltevia.android.webApp.utils.home.CouponUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.shareboard.ShareBoardConfig
import com.umeng.socialize.shareboard.SnsPlatform
import com.umeng.socialize.utils.ShareBoardlistener
import com.statusbar.util.StatusBarUtil
import com.xiaomi.mipush.sdk.MiPushClient

import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus

/**
 * Registers the activity with ARouter under the path "/app/main" so other screens can start it by
 * path. The presenter comes from createPresenter.
 */
@Route(path = "/app/main")
class MainActivity : BaseMvpJkxClientActivity<IMainContract.View, MainPresenter>(), IMainContract.View {

    /***************** 首页tab  */
    private var mIsExit: Boolean = false// 是否需要退出应用程序

    /**
     * The tab index: 0 is home, 1 is discover and 2 is mine, matching the keys in mCacheContainer.
     * setCurrentTab keeps it equal to the saved KEY_NOW_TAB value.
     */
    private var nowTab = 0                      //记录当前的tab是第几个

    /**
     * Assigned only in initMain, so the non-null assertions in setCurrentTab depend on initMain
     * running first. onCreate calls initMain before anything else uses the pager.
     */
    private var viewPager: NoScrollViewPager? = null      //存放对应的view

    fun setNowTab(nowTab: Int) {
        this.nowTab = nowTab
    }

    fun getNowTab(): Int {
        return nowTab
    }

    /**
     * Set to true by setStatusBar only on API 23 and above. This class only writes it; other code
     * reads it through isSetHomeDark.
     */
    private var isSetHomeDark = false

    fun setSetHomeDark(isSetHomeDark: Boolean) {
        this.isSetHomeDark = isSetHomeDark
    }

    fun isSetHomeDark(): Boolean {
        return isSetHomeDark
    }

    /**
     * Chooses the status bar mode when tab 0 is selected: true gives dark mode and false gives
     * light mode. It defaults to true.
     */
    private var isSetStatusBar = true

    fun setSetStatusBar(isSetStatusBar: Boolean) {
        this.isSetStatusBar = isSetStatusBar
    }

    fun isSetStatusBar(): Boolean {
        return isSetStatusBar
    }

    /***************** fragment  */

    private var mMainHomeFragment = MainHomeNewFragment()       //首页
    /**
     * Each fragment is created once per activity instance and reused through mCacheContainer, so
     * events from EventBus reach the same instance the pager shows.
     */
    private var mMainUserFragment = MainUserFragment()             //我的
    private var mFindFragment = FindFragment()                      //发现

    /***************** cache  */

    private val mCacheContainer = SparseArray<BaseFragment>()// 缓存列表

    override fun createPresenter(): MainPresenter {
        return MainPresenter()
    }

    /**
     * Left empty, so whatever the presenter returns for requestMyPhone changes nothing on this
     * screen.
     */
    override fun onResponseData(isSuccess: Boolean, response: ApiResponse?) {

    }

    /**
     * Runs on the main thread and passes the event's login flag straight to the mine fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEventBus(event: MessageEvent) {
        Logger.debug("接受登录:" + event.isLogin)
        mMainUserFragment.loginChange(event.isLogin)
    }


    /**
     * Lets other screens switch tabs. Because the index goes through setCurrentTab, it is also
     * saved. An index outside 0..2 is saved but matches no branch, so the page and indicators stay
     * as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun homeArouterEventBus(event: HomeArouterEvent) {
        var tab = event.tab
        setCurrentTab(tab)
    }


    /**
     * Starts BadgeIntentService with a fixed badge count of 1 and the event's JSON under the extra
     * "json_notion".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun jkxReceiverEventBus(event: JkxReceiverEvent) {
        startService(Intent(JkxClientApplication.getInstance(), BadgeIntentService::class.java)
                .putExtra("badgeCount", 1)
                .putExtra("json_notion", event.json))

    }

    /**
     * Opens the URL only when it is not empty, then clears the "jkxreiver" preference. Clearing it
     * means onResume finds an empty value and does not open the same URL a second time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun huaweiReceiverEventBus(event: HuaWeiEvent) {
        var jumpUrl = event.url
        if (StringUtils.isNotEmpty(jumpUrl)) {
            CouponUtils.openJkxUrl(JkxClientApplication.getInstance(), jumpUrl)
            SPUtils.getInstance().put("jkxreiver", "")
        }
    }

    /**
     * Asks the mine fragment to refresh its content after a login event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccess(event: LoginRefushEvent) {
        mMainUserFragment?.loginRefush()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Makes the layout draw under a transparent status bar on API 23 and above. This must run
        // after setContentView so the window's decor view exists.
        setStatusBar()

        Logger.e("-----JPushInterface==" + JPushInterface.getRegistrationID(this) + "-----------------MiPushClient==" + MiPushClient.getRegId(applicationContext))

        // Restores the last tab from preferences, defaulting to 0. It runs before initMain so the
        // pager opens on that tab.
        setNowTab(JkxSP.getInstance().prefs.getInt(AppConstants.KEY_NOW_TAB, 0))
        initMain()
        // The presenter's answer arrives in onResponseData, which ignores it.
        presenter.requestMyPhone()
        // This is paired with EventBus.getDefault().unregister(this) in onDestroy. Keep both on the onCreate/onDestroy
        // pair.
        EventBus.getDefault().register(this)

        // Any exception thrown while reading the launch intent is caught, so a bad extra does not
        // stop onCreate. The catch block does nothing with it beyond filling in its stack trace.
        try {
            if (intent != null) {
                // The "mNotionUrl" extra carries a URL that is opened at once when it is not
                // empty.
                val mNotionUrl = intent.getStringExtra("mNotionUrl")
                if (StringUtils.isNotEmpty(mNotionUrl)) {
                    CouponUtils.openJkxUrl(JkxClientApplication.getInstance(), mNotionUrl)
                }
            }
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
        var readClipboard = ClipboardUtils.getText().toString()
        if (StringUtils.isNotEmpty(readClipboard)) {
            if (readClipboard.contains("jkx://")) {
                //剪贴板中存在口令时跳转
                CouponUtils.openJkxUrl(this, readClipboard)
            }
        }

    }


    /**
     * Reads the saved tab again so that a tab written to KEY_NOW_TAB elsewhere is shown when the
     * user returns to this screen.
     */
    override fun onResume() {
        super.onResume()

        setNowTab(JkxSP.getInstance().prefs.getInt(AppConstants.KEY_NOW_TAB, 0))
        setCurrentTab(getNowTab())
        // setCurrentTab already sets light mode for tab 1 on Lollipop and above, so this repeats
        // that call after it.
        if (getNowTab() == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                StatusBarUtil.setLightMode(this@MainActivity)
            }
        }

        // Opens a URL stored under "jkxreiver" only when CouponUtils.canJump() allows it, then
        // clears the value so it opens once. If canJump returns false, the value is kept for a
        // later resume.
        var string = SPUtils.getInstance().getString("jkxreiver", "")
        if (CouponUtils.canJump() && StringUtils.isNotEmpty(string)) {
            CouponUtils.openJkxUrl(JkxClientApplication.getInstance(), string)
            SPUtils.getInstance().put("jkxreiver", "")
        }

        // Starts the verification SDK's pre-login with a 5000 ms timeout. The callback ignores
        // both the code and the message.
        JVerificationInterface.preLogin(this, 5000) { code, message ->

        }

        // Requests a token on every resume. The code, content and operator passed to the callback
        // are not used.
        JVerificationInterface.getToken(this) { code, content, operator ->

        }
    }

    /**
     * Does the same tab restore as onResume. Because onResume follows onRestart, setCurrentTab
     * runs twice on a restart, once from each method.
     */
    override fun onRestart() {
        super.onRestart()
        setNowTab(JkxSP.getInstance().prefs.getInt(AppConstants.KEY_NOW_TAB, 0))
        setCurrentTab(getNowTab())
        if (getNowTab() == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                StatusBarUtil.setLightMode(this@MainActivity)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so events stop reaching this instance once it
        // is destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * On API 23 and above, the fullscreen-layout and stable-layout flags let content extend under
     * a transparent status bar. Below API 23, nothing changes and isSetHomeDark stays false.
     */
    private fun setStatusBar() {
        if (Build.VERSION.SDK_INT >= 23) {
            setSetHomeDark(true)
            val window = window
            val decorView = window.decorView;
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.systemUiVisibility = option;
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    private fun initMain() {
        // Inflates with attachToRoot set to true, so the returned view is mFlMainContainer itself,
        // and vpMain is found inside it.
        val view = layoutInflater.inflate(R.layout.item_main_view_pager, mFlMainContainer, true)
        viewPager = view.findViewById(R.id.vpMain)
        // The keys 0, 1 and 2 are the page positions. getItem looks fragments up by position, so
        // the keys must run from 0 without gaps and match the tab numbers in setCurrentTab.
        mCacheContainer.put(0, mMainHomeFragment)
        mCacheContainer.put(1, mFindFragment)
        mCacheContainer.put(2, mMainUserFragment)

        // With swiping turned off, pages change only through setCurrentTab. An offscreen limit of
        // 3 keeps all three fragments alive once they are created.
        viewPager!!.setScroll(false)
        viewPager!!.setOffscreenPageLimit(3)
        // getItem returns the cached fragments instead of new ones, so the pager and the event
        // handlers share the same fragment instances.
        viewPager!!.setAdapter(object : FragmentPagerAdapter(getSupportFragmentManager()) {
            override fun getItem(position: Int): Fragment {
                return mCacheContainer[position]
            }

            override fun getCount(): Int {
                return mCacheContainer.size()
            }

        })
        // initTab must run before setCurrentTab, because setCurrentTab sets the focus and text
        // state of these indicators.
        initTab()
        setCurrentTab(getNowTab())
    }

    /**
     * Each indicator gets a normal and a selected icon plus a title. A click plays the shrink
     * animation and then switches to the tab at the given index.
     */
    private fun initTab() {
        mHomeIndicator.setTabIcon(R.drawable.ic_main_tab_home_normal, R.drawable.ic_main_tab_home_press)
        mHomeIndicator.setTabTitle("首页")
        mOrderIndicator.setTabIcon(R.drawable.ic_main_tab_find_normal, R.drawable.ic_main_tab_find_select)
        mOrderIndicator.setTabTitle("发现")
        mUserIndicator.setTabIcon(R.drawable.ic_main_tab_mine_normal, R.drawable.ic_main_tab_mine_press)
        mUserIndicator.setTabTitle("我的")
        mHomeIndicator.setOnClickListener { startCenterAnimation(mHomeIndicator, 0) }
        mOrderIndicator.setOnClickListener { startCenterAnimation(mOrderIndicator, 1) }
        mUserIndicator.setOnClickListener { startCenterAnimation(mUserIndicator, 2) }
    }

    /**
     * 底部tab切换动画
     * @param view 点击的view
     * @param position  要切换的位置
     */
    private fun startCenterAnimation(view: View, position: Int) {
        // Shrinks the view from 1.0 to 0.8 of its size around its center over 200 ms. The tab
        // switch happens in onAnimationEnd, so the page changes about 200 ms after the tap.
        val as_set = AnimationSet(true)
        val scaleAnimation = ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.setDuration(200)
        as_set.addAnimation(scaleAnimation)
        view.startAnimation(as_set)
        as_set.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                setCurrentTab(position)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    /**
     * Saves the tab first, then updates nowTab, then the UI. This makes the saved value follow
     * every switch, including the ones made from onResume and onRestart.
     */
    private fun setCurrentTab(tab: Int) {
        val prefs = JkxSP.getInstance()
        prefs.prefs.put(AppConstants.KEY_NOW_TAB, tab)
        setNowTab(tab)
        // Each branch sets the status bar mode, the page, the indicator focus and the text
        // colours. Tab 0 uses dark or light mode depending on isSetStatusBar, tab 1 always uses
        // light mode and tab 2 always uses dark mode.
        when (tab) {
            0 -> {
                /*
            判断5.0及以上版本
             */
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (isSetStatusBar()) {
                        StatusBarUtil.setDarkMode(this@MainActivity)
                    } else {
                        StatusBarUtil.setLightMode(this@MainActivity)
                    }
                }
                viewPager!!.setCurrentItem(0)
                //首页
                mHomeIndicator.setCurrentFocus(true)
                // Only the home branch passes true to setTextGone. The other branches pass false,
                // which brings the home title back.
                mHomeIndicator.setTextGone(true)
                //发现
                mOrderIndicator.setCurrentFocus(false)
                //我的
                mUserIndicator.setCurrentFocus(false)


                // Tab 0 turns off the text colour of discover and mine but does not set the home
                // indicator's text colour.
                var selected = false
                mOrderIndicator.setTextColor(selected)
                mUserIndicator.setTextColor(selected)
            }

            1 -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    StatusBarUtil.setLightMode(this@MainActivity)
                }
                viewPager!!.setCurrentItem(1)
                //首页
                mHomeIndicator.setCurrentFocus(false)
                mHomeIndicator.setTextGone(false)
                //发现
                mOrderIndicator.setCurrentFocus(true)
                // Tab 1 sets discover's text colour as selected and mine's as not selected. It
                // leaves the home indicator's text colour unchanged.
                var selected = true
                mOrderIndicator.setTextColor(selected)
                mUserIndicator.setTextColor(false)
                //我的
                mUserIndicator.setCurrentFocus(false)
            }

            2 -> {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    StatusBarUtil.setDarkMode(this@MainActivity)
                }
                viewPager!!.setCurrentItem(2)
                mHomeIndicator.setCurrentFocus(false)
                mHomeIndicator.setTextGone(false)
                //发现
                mOrderIndicator.setCurrentFocus(false)
                //我的
                mUserIndicator.setCurrentFocus(true)


                // Tab 2 is the only branch that sets the text colour of all three indicators.
                mHomeIndicator.setTextColor(false)
                mOrderIndicator.setTextColor(false)
                mUserIndicator.setTextColor(true)

            }
        }
    }


    /**
     * A public shortcut that switches to tab 0, with the same saving and UI updates as a tap on
     * the home indicator.
     */
    fun goMain() {
        setCurrentTab(0)
    }

    /**
     * A callback shared by the four platform shares started from the share board. Success shows a
     * toast. An error shows a toast and also tells the mine fragment that the share failed.
     */
    var umShareListener: UMShareListener = object : UMShareListener {

        override fun onResult(platform: SHARE_MEDIA?) {
            showToast("分享成功")
            Logger.debug("分享成功:")
        }

        override fun onError(platform: SHARE_MEDIA?, t: Throwable?) {
            showToast("分享失败")
            mMainUserFragment.showShareResult(false)
            Logger.debug("分享失败:" + (t!!.message))
        }

        override fun onStart(platform: SHARE_MEDIA?) {

        }

        override fun onCancel(platform: SHARE_MEDIA?) {
        }


    }

    /**
     * Example: a back press on tab 2 switches to tab 0. The next back press shows a toast and sets
     * mIsExit. A third press within 5 seconds finishes the activity; after 5 seconds the timer
     * clears the flag and the toast shows again.
     */
    override fun onBackPressed() {
        //首页
        if (getNowTab() != 0) {
            setCurrentTab(0)
        } else {
            // 是否需要退出应用程序
            if (mIsExit) {
                finish()
            } else {
                mIsExit = true
                showToast("再按一次退出")
                // The timer runs on an io scheduler thread, and that thread is where mIsExit is
                // set back to false after five seconds.
                Observable.timer(5, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(Consumer<Long> { mIsExit = false })
            }
        }

    }

    /**
     * On any tab except 1, the letter keys A to K trigger actions. A to E show or hide status
     * views on mFlMainContainer and return true. The other keys act and then fall through to
     * super.onKeyDown.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (getNowTab() != 1) {
            when (keyCode) {
                KeyEvent.KEYCODE_A -> {
                    showStatus(mFlMainContainer, DataEmptyStatus(this@MainActivity))
                    return true
                }

                KeyEvent.KEYCODE_B -> {
                    showStatus(mFlMainContainer, LoadFailStatus(this@MainActivity))
                    return true
                }

                KeyEvent.KEYCODE_C -> {
                    showStatus(mFlMainContainer, LoadingStatus(this@MainActivity))
                    return true
                }

                KeyEvent.KEYCODE_D -> {
                    showStatus(mFlMainContainer, NetworkErrorStatus(this@MainActivity, View.OnClickListener {
                        showToast("NetworkErrorStatus")
                    }))
                    return true
                }

                KeyEvent.KEYCODE_E -> {
                    hideStatus(mFlMainContainer)
                    return true
                }

                KeyEvent.KEYCODE_F -> {
                    // Starts LoginActivity in a new task and finishes this activity.
                    val loginIntent = Intent(this, LoginActivity::class.java)
                    loginIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(loginIntent)
                    finish()
                }

                KeyEvent.KEYCODE_G -> {
                    // Shows a dialog that closes when the user touches outside it. Its positive
                    // button listener is empty.
                    val dialog = IosPopupDialog(this).setTitle("提示").setMessage("为保护账户安全请您修改密码，未修改密码不能进入系统。")
                            .setPositiveButton("立即修改", View.OnClickListener {
                            })
                    dialog.setCanceledOnTouchOutside(true)
                    dialog.show()
                }

                KeyEvent.KEYCODE_H -> {
                    // Sets DynamicValues.UesrName and writes the new value to the log.
                    DynamicValues.UesrName = "Jack"
                    Logger.info(DynamicValues.UesrName)
                }

                // Shows a TSnackbar on the content view, with a message and a colour taken from
                // R.color.colorToast.
                KeyEvent.KEYCODE_J -> TSnackbar.make(content, "网络已连接",
                        -1, 0)
                        .setColor(DimenUtils.getColor(R.color.colorToast)).show()

                // Builds a share board with its indicator hidden.
                KeyEvent.KEYCODE_K -> {
                    val config = ShareBoardConfig()
                    config.setIndicatorVisibility(false)

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        var permissionsArray = arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW,
                                Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS)
                        // On API 23 and above, requests the listed permissions with code 123. The
                        // share board then opens right away, without waiting for the permission
                        // results.
                        ActivityCompat.requestPermissions(this@MainActivity, permissionsArray, 123)
                    }
                    ShareAction(this)
                            .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                            .addButton(getString(R.string.share_bottom_refresh), "share_button", "ic_logo", "ic_logo")
                            .setShareboardclickCallback(object : ShareBoardlistener {
                                // A null share_media is treated as the custom "share_button" added
                                // above and is checked by its keyword. Tapping it copies fixed
                                // text to the clipboard.
                                override fun onclick(snsPlatform: SnsPlatform?, share_media: SHARE_MEDIA?) {
                                    if (share_media == null) {
                                        if (snsPlatform?.mKeyword == "share_button") {
                                            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                            cmb.setText("aaa")
                                            showToast("复制成功")
                                        }
                                    } else {
                                        // Each platform branch starts its own text share and
                                        // reports the result through umShareListener.
                                        when (share_media) {
                                            SHARE_MEDIA.QQ -> {
                                                Logger.debug("点击QQ")
                                                ShareAction(this@MainActivity).setPlatform(SHARE_MEDIA.QQ).withText("aaa").setCallback(umShareListener).share()
                                            }

                                            SHARE_MEDIA.WEIXIN -> {
                                                Logger.debug("点击微信")
                                                ShareAction(this@MainActivity).setPlatform(SHARE_MEDIA.WEIXIN).withText("aaa").setCallback(umShareListener).share()
                                            }

                                            SHARE_MEDIA.SINA -> {
                                                Logger.debug("点击微博")
                                                ShareAction(this@MainActivity).setPlatform(SHARE_MEDIA.SINA).withText("aaa").setCallback(umShareListener).share()
                                            }

                                            SHARE_MEDIA.WEIXIN_CIRCLE -> {
                                                Logger.debug("点击朋友圈")
                                                ShareAction(this@MainActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withText("aaa").setCallback(umShareListener).share()
                                            }
                                        }
                                    }
                                }
                            }).open(config)
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes activity results to UMShareAPI so the share SDK can finish shares whose platforms
        // return through this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }


}
