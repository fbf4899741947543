/*
 * Runs the phone login screen. The user first gets an image code, then uses it with a phone number
 * to request an SMS code, and finally logs in with that SMS code after ticking the agreement.
 * Clicks go to LoginPresenter, whose results come back through onResponseImgCode, onResponseCode
 * and onResponseLogin. Those callbacks store the session key each next step needs: imgSessionkey
 * before an SMS code can be requested, and sessionkey before login. Intent extras decide what a
 * successful login does: return a result Intent when the url contains onLaunchNativeLogin, open a
 * web page or a route, and post EventBus events. finish() returns a code-800 result to such
 * callers whenever no login succeeded.
 */
package com.jaltevia.android.webApp.ui.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.company.common.ui.widget.ClickImageView
import com.company.common.ui.widget.RoundImageView
import com.company.common.ui.widget.TopSnackBar.TSnackbar
import com.company.common.util.ActivityHelper
import com.company.common.util.Logger
import com.company.common.util.DimenUtils
import com.company.common.util.image.ImageLoader
import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.base.BaseMvpJkxClientActivity
import com.jaltevia.android.webApp.event.FuntionAllEvent
import com.jaltevia.android.webApp.holder.LoginEvent
import com.jaltevia.android.webApp.login.LoginManager
import com.jaltevia.android.webApp.mvp.contract.ILoginContract
import com.jaltevia.android.webApp.mvp.model.response.LoginCodeResponse
import com.jaltevia.android.webApp.mvp.model.response.LoginImgCodeResponse
import com.jaltevia.android.webApp.mvp.model.response.LoginResponse
import com.jaltevia.android.webApp.mvp.presenter.LoginPresenter
import com.jaltevia.android.webApp.ui.widget.ExtendEditText
import com.jaltevia.android.webApp.ui.widget.PhoneExtendEditText
import com.jaltevia.android.webApp.ui.widget.status.BannerDialog
import com.jaltevia.android.webApp.util.CommonUtil
import com.jaltevia.android.webApp.util.CountDownUtil
import com.jaltevia.android.webApp.util.KeyboardHeightWatcher

import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import kotlin.jvm.JvmField

/**
 * Reached through ARouter at /app/login; the view interface it implements is how LoginPresenter
 * reports back to the screen.
 */
@Route(path = "/app/login")
class LoginActivity : BaseMvpJkxClientActivity<ILoginContract.View, LoginPresenter>(), ILoginContract.View {

    override fun createPresenter() = LoginPresenter()

    /**
     * Set from the SMS-code response in onResponseCode and passed to requestLogin; the login
     * button refuses to log in while it is null or empty.
     */
    var sessionkey: String? = null
    /**
     * Replaced by every image-code response. While it is null, the get-code button does not
     * request an SMS code and fetches a new image instead.
     */
    var imgSessionkey: String? = null

    /**
     * Read from the "url" extra. If it contains onLaunchNativeLogin, the screen answers through
     * setResult with a login_data extra; any other non-empty value is opened in the /app/web_js
     * route after login.
     */
    var otherUrl: String? = null

    /**
     * Read from the "arouteUrl" extra; after a successful login it is parsed as a Uri and
     * navigated to through ARouter.
     */
    var arouteUrl: String? = null

    @JvmField
    @Autowired
    var couponTakenId: String? = null

    /**
     * When non-empty after login, it is posted with funtionParams in a FuntionAllEvent;
     * funtionParams is only ever sent alongside it.
     */
    @JvmField
    @Autowired
    var funtionName: String? = null

    @JvmField
    @Autowired
    var funtionParams: String? = null

    /**
     * 是否同意协议
     */
    private var agreementChecked: Boolean = false

    /**
     * Read by finish(); it stays false on every exit except the success path in onResponseLogin.
     */
    private var loginSucceeded: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_new)

        // Fills the three @Autowired fields from the launching Intent; this must run before any
        // click or response handler reads them.
        ARouter.getInstance().inject(this)
        ActivityHelper.setup(this)
        LoginManager.getInstance().clearLogin()
        // otherUrl and arouteUrl stay null when their extras are missing, and every later use
        // checks them for null or emptiness.
        if (intent != null){
            otherUrl=intent.getStringExtra("url")
            arouteUrl = intent.getStringExtra("arouteUrl")
        }
        setupViews()
        // The first image code is fetched right away, because no SMS code can be requested until
        // imgSessionkey is set.
        presenter.requestImgCode()
        // The logo shrinks and fades while the soft keyboard is open and grows back when it
        // closes.
        KeyboardHeightWatcher.attach(this, object : KeyboardHeightWatcher.KeyboardListener {
            override fun onKeyboardShown(keyboardHeight: Int) {
                //打开键盘
                Logger.log("键盘弹出")
                hideLoginViews(findViewById<ImageView>(R.id.ivLoginLogo))
            }

            override fun onKeyboardHidden(keyboardHeight: Int) {
                //关闭键盘
                Logger.log("键盘收回")
                showLoginViews(findViewById<ImageView>(R.id.ivLoginLogo))
            }
        })
    }

    private fun setupViews() {

        // The light status-bar flag needs API 23. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set
        // for statusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = resources.getColor(R.color.white)
            //将状态栏文字颜色设置为深色
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        // Uses the number stored under HELP_PHONE_SP, or the built-in default if none is stored.
        // ACTION_DIAL only prefills the dialer and places no call.
        findViewById<TextView>(R.id.tv_login_help).setOnClickListener {
            val phone = SPUtils.getInstance().getString("HELP_PHONE_SP", "4000-000-000")
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
            startActivity(intent)

        }
        // Both close views behave the same way. For an onLaunchNativeLogin caller they set a
        // code-800 login_data result, and finish() then sets the same result again because
        // loginSucceeded is still false.
        findViewById<RelativeLayout>(R.id.iv_login_close).setOnClickListener {
            if (otherUrl?.contains("onLaunchNativeLogin") == true) {
                val mIntent = Intent()
                val jObject                  = JSONObject()
                jObject.put("code", 800)
                jObject.put("msg", "未登录")
                mIntent.putExtra("login_data", jObject.toString())
                setResult(Activity.RESULT_OK, mIntent)
            }
            finish()
        }
        findViewById<ClickImageView>(R.id.iv_login_close_image).setOnClickListener {
            if (otherUrl?.contains("onLaunchNativeLogin") == true) {
                val mIntent = Intent()
                val jObject                  = JSONObject()
                jObject.put("code", 800)
                jObject.put("msg", "未登录")
                mIntent.putExtra("login_data", jObject.toString())
                setResult(Activity.RESULT_OK, mIntent)
            }
            finish()
        }

        // Tapping the image fetches a fresh one, which replaces imgSessionkey, and moves focus to
        // the image-code input.
        findViewById<RoundImageView>(R.id.ivLoginPictureVerifyCode).setOnClickListener {
            presenter.requestImgCode()
            requestFocusView(findViewById<ExtendEditText>(R.id.etLoginPictureVerifyCode))
        }

        // Runs its checks in order: phone, image code, then image session key; an SMS code is
        // requested only when all of them pass. Example: a 10-digit phone, or an 11-digit one
        // starting with 2, shows the phone error and an orange border, and the image code is never
        // checked.
        findViewById<TextView>(R.id.btnLoginGetVerificationCode).setOnClickListener {
            val phone = findViewById<PhoneExtendEditText>(R.id.etLoginInnerPhoneNumber).text.toString()
            if (phone.isEmpty()) {
                TSnackbar.make(findViewById<RelativeLayout>(R.id.content), "手机号不正确", -1, 0)
                        .setColor(DimenUtils.getColor(R.color.colorToast))
                        .show()
                findViewById<PhoneExtendEditText>(R.id.etLoginInnerPhoneNumber).setBackgroundResource(R.drawable.shape_round_rec_orage_btn_bg)
            } else if (phone.length != 11 || phone[0].toString() != "1") {
                TSnackbar.make(findViewById<RelativeLayout>(R.id.content), "手机号不正确", -1, 0)
                        .setColor(DimenUtils.getColor(R.color.colorToast))
                        .show()
                findViewById<PhoneExtendEditText>(R.id.etLoginInnerPhoneNumber).setBackgroundResource(R.drawable.shape_round_rec_orage_btn_bg)
            } else {
                val code = findViewById<ExtendEditText>(R.id.etLoginPictureVerifyCode).text.toString()
                if (code.isEmpty()) {
                    requestFocusView(findViewById<ExtendEditText>(R.id.etLoginPictureVerifyCode))
                    TSnackbar.make(findViewById<RelativeLayout>(R.id.content), "请输入图形验证码", -1, 1)
                            .setColor(DimenUtils.getColor(R.color.colorToast))
                            .show()
                    findViewById<LinearLayout>(R.id.ll_login_imgCode).setBackgroundResource(R.drawable.shape_round_rec_orage_btn_bg)
                } else {
                    // Copying the field into a local lets the null check smart-cast it for the
                    // presenter call. A null key means no image code has loaded yet, so a new
                    // image is fetched instead.
                    val key = imgSessionkey
                    if (key == null) {
                        TSnackbar.make(findViewById<RelativeLayout>(R.id.content), "请重新输入图形验证码", -1, 0)
                                .setColor(DimenUtils.getColor(R.color.colorToast))
                                .show()
                        presenter.requestImgCode()
                    } else {
                        presenter.requestCode(code, key, phone)
                        // Focus moves to the SMS field at once, before the response arrives.
                        requestFocusView(findViewById<ExtendEditText>(R.id.etLoginVerificationCode))
                    }
                }
            }

        }

        // The visibility listeners only hint at readiness, so this handler checks everything
        // again: phone format, a non-empty SMS code, a stored sessionkey and the agreement tick.
        // It does not check the SMS code's length.
        findViewById<TextView>(R.id.btnLogin).setOnClickListener {
            val phone = findViewById<PhoneExtendEditText>(R.id.etLoginInnerPhoneNumber).text.toString()
            val code = findViewById<ExtendEditText>(R.id.etLoginVerificationCode).text.toString()
            when {
                phone.isEmpty() -> {
                    TSnackbar.make(findViewById<RelativeLayout>(R.id.content), "手机号不正确", -1, 0)
                            .setColor(DimenUtils.getColor(R.color.colorToast))
                            .show()
                    findViewById<PhoneExtendEditText>(R.id.etLoginInnerPhoneNumber).setBackgroundResource(R.drawable.shape_round_rec_orage_btn_bg)
                    requestFocusView(findViewById<PhoneExtendEditText>(R.id.etLoginInnerPhoneNumber))
                }
                phone.length != 11 || phone[0].toString() != "1" -> {
                    TSnackbar.make(findViewById<RelativeLayout>(R.id.content), "手机号不正确", -1, 0)
                            .setColor(DimenUtils.getColor(R.color.colorToast))
                            .show()
                    findViewById<PhoneExtendEditText>(R.id.etLoginInnerPhoneNumber).setBackgroundResource(R.drawable.shape_round_rec_orage_btn_bg)
                    requestFocusView(findViewById<PhoneExtendEditText>(R.id.etLoginInnerPhoneNumber))
                }
                else -> {

                    when {
                        code.isEmpty() -> {
                            TSnackbar.make(findViewById<RelativeLayout>(R.id.content), "短信验证码不正确", -1, 0)
                                    .setColor(DimenUtils.getColor(R.color.colorToast))
                                    .show()
                            findViewById<LinearLayout>(R.id.ll_login_smsCode).setBackgroundResource(R.drawable.shape_round_rec_orage_btn_bg)
                            requestFocusView(findViewById<ExtendEditText>(R.id.etLoginVerificationCode))
                        }
                        // sessionkey stays empty until onResponseCode succeeds. A code typed
                        // before any successful request is rejected with the same message as an
                        // empty code.
                        sessionkey.isNullOrEmpty() -> {
                            TSnackbar.make(findViewById<RelativeLayout>(R.id.content), "短信验证码不正确", -1, 0)
                                    .setColor(DimenUtils.getColor(R.color.colorToast))
                                    .show()
                            findViewById<LinearLayout>(R.id.ll_login_smsCode).setBackgroundResource(R.drawable.shape_round_rec_orage_btn_bg)
                            requestFocusView(findViewById<ExtendEditText>(R.id.etLoginVerificationCode))
                        }
                        !agreementChecked -> {
                            TSnackbar.make(findViewById<RelativeLayout>(R.id.content), "请阅读并同意用户相关协议", -1, 0)
                                    .setColor(DimenUtils.getColor(R.color.colorToast))
                                    .show()
                        }
                        else -> {

                            // sessionkey was checked above and cannot be empty here; the remaining
                            // two arguments are fixed values.
                            presenter.requestLogin(phone, code, sessionkey, "true", null)
                        }
                    }
                }
            }
        }
        //点击与焦点效果
        findViewById<PhoneExtendEditText>(R.id.etLoginInnerPhoneNumber).onFocusChangeListener =
                object : View.OnFocusChangeListener {
                    // Gaining focus gives the field a dark border and shows its drawable only when
                    // it already has text. Losing focus restores the light border and always hides
                    // the drawable.
                    override fun onFocusChange(view: View?, hasFocus: Boolean) {
                        if (hasFocus) {
                            findViewById<PhoneExtendEditText>(R.id.etLoginInnerPhoneNumber).setBackgroundResource(R.drawable.shape_round_rec_dark_gary_btn_bg)
                            if (findViewById<PhoneExtendEditText>(R.id.etLoginInnerPhoneNumber).text.isNotEmpty()) {
                                findViewById<PhoneExtendEditText>(R.id.etLoginInnerPhoneNumber).setDrawableVisible(true)
                            }
                        } else {
                            findViewById<PhoneExtendEditText>(R.id.etLoginInnerPhoneNumber).setBackgroundResource(R.drawable.shape_round_rec_light_gary_btn_bg)
                            findViewById<PhoneExtendEditText>(R.id.etLoginInnerPhoneNumber).setDrawableVisible(false)
                        }
                    }
                }
        // A click also darkens the border, which covers a tap on a field that already has focus
        // and so gets no focus-change call.
        findViewById<PhoneExtendEditText>(R.id.etLoginInnerPhoneNumber).setOnClickListener {
            findViewById<PhoneExtendEditText>(R.id.etLoginInnerPhoneNumber).setBackgroundResource(R.drawable.shape_round_rec_dark_gary_btn_bg)
        }

        findViewById<ExtendEditText>(R.id.etLoginPictureVerifyCode).onFocusChangeListener =
                object : View.OnFocusChangeListener {
                    // Same focus styling as the phone field, except that the border belongs to the
                    // ll_login_imgCode row, not to the input itself.
                    override fun onFocusChange(view: View?, hasFocus: Boolean) {
                        if (hasFocus) {
                            findViewById<LinearLayout>(R.id.ll_login_imgCode).setBackgroundResource(R.drawable.shape_round_rec_dark_gary_btn_bg)
                        } else {
                            findViewById<LinearLayout>(R.id.ll_login_imgCode).setBackgroundResource(R.drawable.shape_round_rec_light_gary_btn_bg)
                        }
                    }
                }
        findViewById<ExtendEditText>(R.id.etLoginPictureVerifyCode).setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_login_imgCode).setBackgroundResource(R.drawable.shape_round_rec_dark_gary_btn_bg)
        }

        findViewById<ExtendEditText>(R.id.etLoginVerificationCode).onFocusChangeListener =
                object : View.OnFocusChangeListener {
                    // Same styling for the SMS row, ll_login_smsCode.
                    override fun onFocusChange(view: View?, hasFocus: Boolean) {
                        if (hasFocus) {
                            findViewById<LinearLayout>(R.id.ll_login_smsCode).setBackgroundResource(R.drawable.shape_round_rec_dark_gary_btn_bg)
                        } else {
                            findViewById<LinearLayout>(R.id.ll_login_smsCode).setBackgroundResource(R.drawable.shape_round_rec_light_gary_btn_bg)
                        }
                    }
                }
        findViewById<ExtendEditText>(R.id.etLoginVerificationCode).setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_login_smsCode).setBackgroundResource(R.drawable.shape_round_rec_dark_gary_btn_bg)
        }

        // The phone and image-code listeners apply one shared rule, so editing either field
        // refreshes the get-code button colour. It turns primary when the image code has 4
        // characters and the phone has 11 starting with 1, and grey otherwise. Example: a valid
        // phone with a 3-character image code gives grey. While the image code is empty the colour
        // is left as it was. The click handler runs its own checks, so the colour is only a hint.
        findViewById<PhoneExtendEditText>(R.id.etLoginInnerPhoneNumber).setOnTextChange(object : ExtendEditText.OnTextChangeListener {
            override fun onTextChanged() {
                val code = findViewById<ExtendEditText>(R.id.etLoginPictureVerifyCode).text.toString()
                val phone = findViewById<PhoneExtendEditText>(R.id.etLoginInnerPhoneNumber).text.toString()
                if (code.isNotEmpty()) {
                    if (code.length == 4 && phone.length == 11 && phone[0].toString() == "1") {
                        findViewById<TextView>(R.id.btnLoginGetVerificationCode).setTextColor(DimenUtils.getColor(R.color.colorPrimary))
                    } else {
                        findViewById<TextView>(R.id.btnLoginGetVerificationCode).setTextColor(DimenUtils.getColor(R.color.font_999999))
                    }
                }
            }
        })

        // Shows btnLogin in place of btnLoginHint at exactly 6 characters, without looking at the
        // agreement tick; at 5 or 7 characters the hint returns. Emptying the field leaves
        // whichever one was last shown.
        findViewById<ExtendEditText>(R.id.etLoginVerificationCode).setOnTextChange(object : ExtendEditText.OnTextChangeListener {
            override fun onTextChanged() {
                val code = findViewById<ExtendEditText>(R.id.etLoginVerificationCode).text.toString()
                if (code.isNotEmpty()) {
                    if (code.length == 6) {
                        findViewById<TextView>(R.id.btnLogin).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.btnLoginHint).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.btnLogin).visibility = View.GONE
                        findViewById<TextView>(R.id.btnLoginHint).visibility = View.VISIBLE
                    }
                }
            }
        })

        // Applies the same rule as the phone listener, but fires on image-code edits.
        findViewById<ExtendEditText>(R.id.etLoginPictureVerifyCode).setOnTextChange(object : ExtendEditText.OnTextChangeListener {
            override fun onTextChanged() {
                val code = findViewById<ExtendEditText>(R.id.etLoginPictureVerifyCode).text.toString()
                val phone = findViewById<PhoneExtendEditText>(R.id.etLoginInnerPhoneNumber).text.toString()
                if (code.isNotEmpty()) {
                    if (code.length == 4 && phone.length == 11 && phone[0].toString() == "1") {
                        findViewById<TextView>(R.id.btnLoginGetVerificationCode).setTextColor(DimenUtils.getColor(R.color.colorPrimary))
                    } else {
                        findViewById<TextView>(R.id.btnLoginGetVerificationCode).setTextColor(DimenUtils.getColor(R.color.font_999999))
                    }
                }
            }
        })

        // Both text links use the listener objects below, which open fixed pages through
        // /app/web_js.
        findViewById<TextView>(R.id.tv_login_text).setOnClickListener(AgreementClickListener)
        findViewById<TextView>(R.id.tv_login_text2).setOnClickListener(ArticleClickListener)
        // Toggles agreementChecked and its icon, then re-evaluates the login button, but only when
        // an SMS code is present and the phone has 11 characters; the leading 1 is not checked
        // here. The button shows only with a 6-character code and the agreement ticked; otherwise
        // the hint shows. Example: with a 6-character code and an 11-character phone, unticking
        // hides btnLogin.
        findViewById<RelativeLayout>(R.id.mLgSuccessRel).setOnClickListener {
            agreementChecked = !agreementChecked
            if (agreementChecked) {
                findViewById<ImageView>(R.id.mLgSuccess).setImageResource(R.drawable.ic_check)
            } else {
                findViewById<ImageView>(R.id.mLgSuccess).setImageResource(R.drawable.ic_check_no)
            }
            val code = findViewById<ExtendEditText>(R.id.etLoginVerificationCode).text.toString()
            val phone = findViewById<PhoneExtendEditText>(R.id.etLoginInnerPhoneNumber).text.toString()
            if (code.isNotEmpty() && CommonUtil.isNotEmpty(phone) && phone.length == 11) {
                if (code.length == 6 && agreementChecked) {
                    findViewById<TextView>(R.id.btnLogin).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.btnLoginHint).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.btnLogin).visibility = View.GONE
                    findViewById<TextView>(R.id.btnLoginHint).visibility = View.VISIBLE
                }
            }
        }
        // Starts with the unticked icon, matching the initial agreementChecked = false.
        findViewById<ImageView>(R.id.mLgSuccess).setImageResource(R.drawable.ic_check_no)
    }


    /**
     * These singleton listeners hold no reference to the activity; each click builds a new ARouter
     * navigation to the web route with a fixed url.
     */
    object ArticleClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/app/web_js")
                    .withString("url", "https://www.service.example/article/detail/9713")
                    .navigation()
        }

    }

    object AgreementClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/app/web_js")
                    .withString("url", "https://m.service.example/h5/agreement")
                    .navigation()
        }
    }

    /**
     * On success, stores the sessionkey that login needs and hands the get-code button to
     * CountDownUtil. On failure, shows the server's msg if it has one, else a generic prompt. It
     * then clears the image code, marks its row orange and fetches a new image, so the next
     * request uses a fresh image and key.
     */
    override fun onResponseCode(isSuccess: Boolean, response: LoginCodeResponse?) {
        if (isSuccess) {
            // Becomes null if the response has no data; login is then refused with the SMS-code
            // error until a later request succeeds.
            sessionkey = response?.data?.sessionkey
            TSnackbar.make(findViewById<RelativeLayout>(R.id.content), "验证码已发送", -1, 0)
                    .setColor(DimenUtils.getColor(R.color.colorToast))
                    .show()
            CountDownUtil.performCountDown(findViewById<TextView>(R.id.btnLoginGetVerificationCode), this)
        } else {
            if (response != null && !response.msg.isNullOrEmpty()) {
                TSnackbar.make(findViewById<RelativeLayout>(R.id.content), response.msg, -1, 0)
                        .setColor(DimenUtils.getColor(R.color.colorToast))
                        .show()
            } else {
                TSnackbar.make(findViewById<RelativeLayout>(R.id.content), "请重新输入图形验证码", -1, 0)
                        .setColor(DimenUtils.getColor(R.color.colorToast))
                        .show()
            }
            findViewById<ExtendEditText>(R.id.etLoginPictureVerifyCode).setText("")
            requestFocusView(findViewById<ExtendEditText>(R.id.etLoginPictureVerifyCode))
            findViewById<LinearLayout>(R.id.ll_login_imgCode).setBackgroundResource(R.drawable.shape_round_rec_orage_btn_bg)
            presenter.requestImgCode()
        }
    }

    /**
     * The success path runs in this order: result or web page for otherUrl, route for arouteUrl,
     * LoginEvent with couponTakenId, an optional FuntionAllEvent, then teardown and finish.
     */
    override fun onResponseLogin(isSuccess: Boolean, response: LoginResponse?) {
        if (isSuccess) {
            showToast("登录成功")

            // An onLaunchNativeLogin caller receives the whole response as JSON under login_data;
            // any other url opens as a web page. arouteUrl is handled separately below, so a
            // second screen may also open.
            if (!otherUrl.isNullOrEmpty()) {
                if (otherUrl?.contains("onLaunchNativeLogin") == true) {
                    val mIntent = Intent()
                    mIntent.putExtra("login_data", Gson().toJson(response))
                    setResult(Activity.RESULT_OK, mIntent)
                } else {
                    ARouter.getInstance().build("/app/web_js")
                            .withString("url", otherUrl).navigation()
                }

            }
            if (CommonUtil.isNotEmpty(arouteUrl)) {
                ARouter.getInstance().build(Uri.parse(arouteUrl)).navigation()
            }
            val loginEvent = LoginEvent(true)
            loginEvent.couponTaken = couponTakenId
            // Posted on the default bus; couponTaken is null when the launching Intent had no
            // couponTakenId extra.
            EventBus.getDefault().post(loginEvent)
            if (CommonUtil.isNotEmpty(funtionName)) {
                EventBus.getDefault().post(FuntionAllEvent(funtionName, funtionParams))
            }
            // keeps finish() from replacing the login result with the "not logged in" one
            loginSucceeded = true
            ActivityHelper.teardown()
            finish()

        } else {
            // A failed login clears both codes and loads a new image, so the user must pass the
            // image step again to get a new SMS code; focus goes to the image-code field.
            TSnackbar.make(findViewById<RelativeLayout>(R.id.content), "短信验证码错误", -1, 0)
                    .setColor(DimenUtils.getColor(R.color.colorToast))
                    .show()
            findViewById<ExtendEditText>(R.id.etLoginPictureVerifyCode).setText("")
            presenter.requestImgCode()
            findViewById<ExtendEditText>(R.id.etLoginVerificationCode).setText("")
            requestFocusView(findViewById<ExtendEditText>(R.id.etLoginPictureVerifyCode))
        }

    }

    /**
     * On success, clears the status view, loads the image and replaces imgSessionkey. A response
     * without data leaves the key null, which the get-code button answers by fetching a new image.
     * On failure, a BannerDialog status is shown whose click retries the request.
     */
    override fun onResponseImgCode(isSuccess: Boolean, response: LoginImgCodeResponse?) {
        if (isSuccess) {
            hideStatus(findViewById<RelativeLayout>(R.id.content))
            ImageLoader.getInstance()
                    .load(findViewById<RoundImageView>(R.id.ivLoginPictureVerifyCode), response?.data?.img)

            imgSessionkey = response?.data?.sessionkey
        } else {
            showStatus(findViewById<RelativeLayout>(R.id.content), BannerDialog(this, View.OnClickListener { presenter.requestImgCode() }))
        }
    }

    /**
     * The close buttons and the success path all end here. Unless a login succeeded, an
     * onLaunchNativeLogin caller gets the code-800 login_data result. overridePendingTransition
     * follows super.finish so the screen leaves with the bottom slide-out animation pair.
     */
    override fun finish() {
        if (!loginSucceeded && otherUrl?.contains("onLaunchNativeLogin") == true) {
            val mIntent = Intent()
            val jObject                  = JSONObject()
            jObject.put("code", 800)
            jObject.put("msg", "未登录")
            mIntent.putExtra("login_data", jObject.toString())
            setResult(Activity.RESULT_OK, mIntent)
        }
        super.finish()
        overridePendingTransition(R.anim.bottom_slient, R.anim.activity_bottom_out)
    }

    /**
     * 显示登录按钮组面
     */
    private fun showLoginViews(v: View) {
        // The three text views are made visible here, but hideLoginViews never hides them; only v
        // is animated.
        findViewById<TextView>(R.id.tv_login_text).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_login_text2).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_login_text_a).visibility = View.VISIBLE
        // Fades from 0 to 1 and scales from 0 to 1 over 150 ms, pivoting at the horizontal centre
        // and top edge (0.5 and 0.0 relative to itself). AnimationSet(true) makes both parts share
        // the set's interpolator, and fillAfter holds the end state.
        val set = AnimationSet(true)
        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.duration = 150L
        val scaleAnimation = ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f)
        scaleAnimation.duration = 150L
        set.addAnimation(alphaAnimation)
        set.addAnimation(scaleAnimation)
        set.fillAfter = true
        v.startAnimation(set)
    }

    /**
     * 隐藏登录组面
     */
    private fun hideLoginViews(v: View) {
        // Reverses showLoginViews: v fades and shrinks toward its top centre over 150 ms.
        // fillAfter keeps it invisible afterwards, though its visibility flag and layout space do
        // not change.
        val set = AnimationSet(true)
        val alphaAnimation = AlphaAnimation(1f, 0f)
        alphaAnimation.duration = 150L
        val scaleAnimation = ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f)
        scaleAnimation.duration = 150L
        set.addAnimation(alphaAnimation)
        set.addAnimation(scaleAnimation)
        set.fillAfter = true
        v.startAnimation(set)
    }

    /**
     * 让输入框获取焦点
     */
    private fun requestFocusView(view: View) {
        // requestFocus fails on a view that is not focusable, so both flags are set first;
        // focusableInTouchMode is what lets a touch-driven screen give the view focus. The result
        // of findFocus is not used.
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.findFocus()
    }
}
