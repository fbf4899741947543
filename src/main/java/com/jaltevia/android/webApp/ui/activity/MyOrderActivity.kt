/*
 * Routed screen that sets its layout, reveals a status-bar view on newer devices and builds a
 * title bar. Its presenter is supplied through createPresenter for the MVP base class.
 */
package com.jaltevia.android.webApp.ui.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.company.common.util.TitleBar
import com.jaltevia.android.webApp.R
import com.jaltevia.android.webApp.base.BaseMvpJkxClientActivity
import com.jaltevia.android.webApp.mvp.contract.IMyOrderContract
import com.jaltevia.android.webApp.mvp.model.response.AppVersionResponse
import com.jaltevia.android.webApp.mvp.presenter.MyOrderPresenter
import kotlinx.android.synthetic.main.activity_my_order.*

@Route(path = "/app/myorder")
class MyOrderActivity : BaseMvpJkxClientActivity<IMyOrderContract.View, MyOrderPresenter>(), IMyOrderContract.View {


    // Called by the MVP base class, and returns a new presenter on each call.
    override fun createPresenter(): MyOrderPresenter {
        return MyOrderPresenter()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_order)

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

            // Below API 23 tvStatusBar keeps whatever visibility the layout declares. From API 23
            // on it is made visible.
            tvStatusBar.visibility = View.VISIBLE
        }

        // Binds the title bar to this activity, and the chain ends with build() once the title is
        // set.
        TitleBar.with(this)
                .setTitle("设置")
                .build()
    }


    override fun onResponseAppUpdateData(isSuccess: Boolean, data: AppVersionResponse?) {

    }
}
