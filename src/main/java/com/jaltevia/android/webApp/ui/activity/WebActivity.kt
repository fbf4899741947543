/*
 * Opens a URL passed through the ARouter route "/app/web" inside a WebFragment. The url is handed
 * to the fragment in a Bundle under the key "url", and the back key is forwarded to the fragment.
 */
package com.jaltevia.android.webApp.ui.activity

import android.os.Bundle
import android.view.KeyEvent
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.base.BaseJkxClientActivity
import com.jaltevia.android.webApp.ui.fragment.WebFragment
import kotlin.jvm.JvmField

@Route(path = "/app/web")
class WebActivity : BaseJkxClientActivity() {


    /**
     * Filled by ARouter.inject in onCreate, so it is still null before that call.
     */
    @Autowired
    @JvmField
    var url: String? = null

    var mFragment: WebFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agent_web)
        // Must run before the Bundle is built, or the fragment would receive a null url.
        ARouter.getInstance().inject(this)
        val arguments = Bundle()
        arguments.putString("url", url)
        mFragment = WebFragment.newInstance(arguments)
        loadRootFragment(R.id.fl_agent_web_root, mFragment)


    }

    override fun onKeyDown(
            keyCode: Int,
            event: KeyEvent?
    ): Boolean {
        // While a fragment exists, the back key is passed to it and reported as handled, so the
        // default back handling never runs.
        if (mFragment is WebFragment && keyCode == KeyEvent.KEYCODE_BACK) {
            (mFragment as WebFragment).onKey(keyCode, event)
            return true
        }
        // Keys other than back, or any key while no fragment exists, get the default handling.
        return super.onKeyDown(keyCode, event)
    }

}
