package com.jaltevia.android.webApp.ui.activity

import com.jaltevia.android.webApp.refresh.PullHeaderView

/**
 * Passed to PtrConfig by CouponUserActivity for its pull-to-refresh frame.
 */
class CouponStatusBarListener:PullHeaderView.HeaderListener{
    override fun onChangeStatusBar(currentPos: Int) {
        // this screen does not react to pull position changes
    }

}
