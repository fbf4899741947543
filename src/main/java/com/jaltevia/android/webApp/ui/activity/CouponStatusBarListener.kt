package com.jaltevia.android.webApp.ui.activity

import com.jaltevia.android.webApp.utils.refresh.PullScrollHelper

/**
 * Passed to PullRefreshHelper by CouponUserActivity for its pull-to-refresh frame.
 */
class CouponStatusBarListener:PullScrollHelper.OffsetListener{
    override fun onChangeStatusBar(currentPos: Int) {
        // this screen does not react to pull position changes
    }

}
