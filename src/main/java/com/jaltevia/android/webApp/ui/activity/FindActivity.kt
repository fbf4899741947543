/*
 * Hosts FindFragment as the root content and runs a two-step consent flow from the open button.
 * The first dialog leads either to MainActivity or to a second dialog. The second dialog can exit
 * the app, reopen this route for basic service, or go to MainActivity. Both agree paths start
 * MainActivity, run JkxClientApplication.initSdk only while JkxSP reports no earlier agreement,
 * and then finish this activity.
 */
package com.jaltevia.android.webApp.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.company.common.ui.widget.dialog.ThreeButtonDialog
import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.app.JkxClientApplication
import com.jaltevia.android.webApp.base.BaseJkxClientActivity
import com.jaltevia.android.webApp.session.AppPreferences as JkxSP
import com.jaltevia.android.webApp.ui.fragment.FindFragment
import com.jaltevia.android.webApp.ui.launcher.TextHtmlUtils

/**
 * 说明:发现
 */
@Route(path = "/app/finds")
class FindActivity : BaseJkxClientActivity() {

    var mFragment: FindFragment? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agent_web2)
        ARouter.getInstance().inject(this)
        mFragment = FindFragment()
        loadRootFragment(R.id.fl_agent_web_root, mFragment)

        findViewById<TextView>(R.id.open).setOnClickListener(View.OnClickListener {
            showDialog()
        })
        findViewById<LinearLayout>(R.id.close).setOnClickListener(View.OnClickListener {
            // Hides the rootrel view for good; nothing in this class shows it again.
            findViewById<RelativeLayout>(R.id.rootrel).visibility = View.GONE
        })

    }
    private fun showDialog() {
        val dialog = ThreeButtonDialog(this)
        // The dialog cannot be dismissed with back or by touching outside, so the user must press
        // one of its buttons.
        dialog.setCancelable(false)
        dialog.setContentLayout(R.layout.dialog_cozy_tips)
        dialog.setTitleText("温馨提示")
        dialog.setFirstButton("不同意", View.OnClickListener {
            showDialogNo2()
        })
        dialog.setSecondButton("同意并继续", View.OnClickListener {
            startActivity2(MainActivity::class.java)
            // initSdk runs only when the stored preference does not yet record agreement, so a
            // user who agreed before skips it. MainActivity is started before finish, so the task
            // is not left empty.
            if (!JkxSP.getInstance().isAgreed()) {
                JkxClientApplication.initSdk()
            }
            finish()
        })
        // The links go into the cozy_tips TextView from the content layout set above, so this call
        // must come after setContentLayout.
        TextHtmlUtils.showAgreementLinks(this, dialog.findViewById<TextView>(R.id.cozy_tips))
        dialog.show()
    }
    private fun showDialogNo2() {
        val dialog = ThreeButtonDialog(this)
        dialog.setCancelable(false)
        dialog.setContentLayout(R.layout.dialog_cozy_tips)
        dialog.setTitleText("温馨提示")
        dialog.setFirstButton("退出应用", View.OnClickListener {
            finish()
            // finishAllActivities closes every activity on the stack, so exiting here leaves
            // nothing open.
            ActivityUtils.finishAllActivities()
        })
        dialog.setSecondButton("使用基本服务", View.OnClickListener {
            // Opens a fresh instance of this same route and then closes the current one.
            ARouter.getInstance().build("/app/finds").navigation()
            finish()
        })
        dialog.setThirdButton("同意", View.OnClickListener {
            startActivity2(MainActivity::class.java)
            if (!JkxSP.getInstance().isAgreed()) {
                JkxClientApplication.initSdk()
            }
            finish()
        })
        TextHtmlUtils.showAgreementLinks(this, dialog.findViewById<TextView>(R.id.cozy_tips))
        dialog.show()
    }
}
