/*
 * Shows a web page for the /app/web_js2 route in OrderWebFragment, imported as JsDWebFragment. The
 * routed url is handed to the fragment in a Bundle under the key url, and the fragment becomes the
 * root of fl_agent_web_root. Back key presses are routed to the fragment.
 */
package com.jaltevia.android.webApp.ui.activity

import android.os.Bundle
import android.view.KeyEvent

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.company.common.util.Logger
import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.base.BaseJkxClientActivity
import com.jaltevia.android.webApp.ui.home.OrderWebFragment as JsDWebFragment

import kotlin.jvm.JvmField

@Route(path = "/app/web_js2")
class JsWebActivity2 : BaseJkxClientActivity() {

    /**
     * Filled by ARouter's inject call in onCreate, so it is null before that call.
     */
    @JvmField
    @Autowired
    var url: String? = null

    var mFragment: JsDWebFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agent_web)
        ARouter.getInstance().inject(this)
        val args = Bundle()
        args.putString("url", url)
        Logger.debug("----------->", url)
        mFragment = JsDWebFragment.newInstance(args)
        loadRootFragment(R.id.fl_agent_web_root, mFragment)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // While the fragment exists, the back key is passed to it and reported handled, so super
        // never sees back presses.
        if (mFragment is JsDWebFragment && keyCode == KeyEvent.KEYCODE_BACK) {
            (mFragment as JsDWebFragment).onKey(keyCode, event)
            // The result of onKey is ignored, so back is reported as handled whether or not the
            // fragment used it.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
