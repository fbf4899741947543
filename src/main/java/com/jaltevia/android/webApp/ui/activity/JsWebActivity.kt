/*
 * Hosts a web page fragment in a routed activity. The router injects url, which is wrapped in a
 * Bundle and handed to the fragment when it is created. Back presses go to the fragment. Share
 * results returning through onActivityResult go to the share SDK, whose listener reports each
 * success or error to the page as JSON.
 */
package com.jaltevia.android.webApp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.company.common.util.Logger
import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.base.BaseJkxClientActivity
import com.jaltevia.android.webApp.ui.bridge.AppJsBridge
import com.jaltevia.android.webApp.ui.home.OrderWebFragment as JsDWebFragment
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import org.json.JSONException
import org.json.JSONObject

@Route(path = "/app/web_js")
class JsWebActivity : BaseJkxClientActivity() {

    var mFragment: JsDWebFragment? = null

    /**
     * Filled by ARouter.inject from the launching route's extras, and stays null if none was
     * given.
     */
    @Autowired
    @JvmField
    var url: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agent_web)

        // Must run before the Bundle is built, otherwise url is still null when passed to the
        // fragment.
        ARouter.getInstance().inject(this)

        val args = Bundle()
        args.putString("url", url)
        mFragment = JsDWebFragment.newInstance(args)
        loadRootFragment(R.id.fl_agent_web_root, mFragment)
    }

    /**
     * Only KEYCODE_BACK is redirected, and only once mFragment is set, since the is-check fails on
     * null. Every other key falls through to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 按键交给网页 Fragment 处理
        if (mFragment is JsDWebFragment && keyCode == KeyEvent.KEYCODE_BACK) {
            (mFragment as JsDWebFragment).onKey(keyCode, event)
            // Once the fragment exists, the back key is consumed here and never
            // reaches super.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands the result to the share SDK so a pending share can finish and trigger
        // umShareListenerH5.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Sends each share outcome to the hosted page's bridge (AppJsBridge) as JSON: code 200 on success, -200 on error.
     */
    var umShareListenerH5: UMShareListener = object : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA?) {}
        override fun onResult(share_media: SHARE_MEDIA?) {

            showToast("分享成功")

            val json = JSONObject()
            try {
                json.put("code", 200)

                // Only these four media get a msg. Any other target sends code 200 with no msg
                // key.
                if (share_media == SHARE_MEDIA.WEIXIN) {
                    json.put("msg", "微信成功")
                } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    json.put("msg", "微信朋友圈成功")
                } else if (share_media == SHARE_MEDIA.QQ) {
                    json.put("msg", "QQ成功")
                } else if (share_media == SHARE_MEDIA.SINA) {
                    json.put("msg", "微博成功")
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Sent even when a put threw, so the page receives whatever was filled before the
            // exception.
            AppJsBridge.notifyShareResult(json, share_media)
        }

        override fun onError(share_media: SHARE_MEDIA?, throwable: Throwable?) {
            showToast("分享失败")
            Logger.log("分享失败:" + throwable!!.message)


            val json = JSONObject()
            try {
                json.put("code", -200)
                // org.json removes the key on a null value, so a throwable without a message
                // leaves only code -200.
                json.put("msg", throwable.message)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            AppJsBridge.notifyShareResult(json, share_media)
        }

        // A cancel shows no toast and sends nothing to the page, so the page gets no result for
        // it.
        override fun onCancel(share_media: SHARE_MEDIA?) {

        }
    }
}
